/*
 * HorizontalScrollView holding one LinearLayout row. setAdapter clears the row and adds one view
 * per adapter item, each built fresh with no recycled view.
 */
package com.calsalin.weather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A row of an adapter's item views that scrolls sideways.
 */
public class BaseHorizontalListView extends HorizontalScrollView {

	private final LinearLayout row;

	public BaseHorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		row = new LinearLayout(context);
		// A HorizontalScrollView takes only one direct child, so all item views go into this row.
		addView(row);
	}

	public void setAdapter(ListAdapter adapter) {
		row.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			row.addView(adapter.getView(i, null, row));
		}
	}
}
