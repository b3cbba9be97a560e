/*
 * Runnable that refreshes the countdown label: when not visible it only clears the text, otherwise
 * it fills the template with the seconds left and positions the label.
 */
package com.obrorio.android.views.videocontainer;

import android.graphics.Point;

final class CountdownTextUpdate implements Runnable
{
	private VideoContainerActivity.CountdownViews holder;

	private boolean visible;

	private int seconds;

	private float x;

	private Point anchor;

	private float bottomOffset;

	CountdownTextUpdate(VideoContainerActivity.CountdownViews holder, boolean visible, int seconds, float x, Point anchor, float bottomOffset)
	{
		this.holder = holder;
		this.visible = visible;
		this.seconds = seconds;
		this.x = x;
		this.anchor = anchor;
		this.bottomOffset = bottomOffset;
	}

	@Override
	public final void run()
	{
		if (!visible)
		{
			holder.countdownText.setText("");
		}
		else
		{
			// Every %time% in the template is replaced: "Close in %time%" with 5 gives "Close in
			// 5".
			holder.countdownText.setText(holder.messageTemplate.replace("%time%", String.valueOf(seconds)));
			holder.countdownText.setX(x);
			// Puts the label's bottom edge bottomOffset above anchor.y.
			holder.countdownText.setY(anchor.y - bottomOffset - holder.countdownText.getHeight());
		}
	}
}
