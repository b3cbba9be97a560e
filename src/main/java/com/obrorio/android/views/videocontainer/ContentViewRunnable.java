/*
 * Runnable that swaps the activity's content to its webView, so the swap can be posted as a task.
 */
package com.obrorio.android.views.videocontainer;

final class ContentViewRunnable implements Runnable
{
	private VideoContainerActivity activity;

	ContentViewRunnable(VideoContainerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.setContentView(activity.webView);
	}
}
