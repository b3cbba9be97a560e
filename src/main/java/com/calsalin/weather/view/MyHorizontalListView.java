/*
 * Horizontal list view whose dragging can be switched off through the public scrollEnabled flag.
 */
package com.calsalin.weather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyHorizontalListView extends BaseHorizontalListView {
	
	public boolean scrollEnabled = true;

	public MyHorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 禁止滚动时拦截移动事件
		if(ev.getAction() == MotionEvent.ACTION_MOVE){
			if(!scrollEnabled){
				// Consuming only ACTION_MOVE keeps taps working, while neither the list nor its
				// children see drags.
				return true;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
	
}
