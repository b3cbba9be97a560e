/*
 * Runnable that shows the countdown's close button and places it at height y, with its right edge
 * rightMargin to the left of anchor.x.
 */
package com.obrorio.android.views.videocontainer;

import android.graphics.Point;
import android.view.View;

final class CloseButtonUpdate implements Runnable
{
	private VideoContainerActivity.CountdownViews holder;
	private Point anchor;
	private float rightMargin;
	private float y;

	CloseButtonUpdate(VideoContainerActivity.CountdownViews holder, Point anchor, float rightMargin, float y)
	{
		this.holder = holder;
		this.anchor = anchor;
		this.rightMargin = rightMargin;
		this.y = y;
	}

	@Override
	public final void run()
	{
		holder.closeButton.setVisibility(View.VISIBLE);
		// Subtracting the button's own width aligns its right edge: anchor.x 1080, margin 20 and
		// width 60 give x 1000.
		holder.closeButton.setX(anchor.x - rightMargin - holder.closeButton.getWidth());
		holder.closeButton.setY(y);
	}
}
