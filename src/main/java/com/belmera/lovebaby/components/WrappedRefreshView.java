/*
 * A RelativeLayout offering all three standard view constructors, each routing through init().
 * Setup placed there therefore runs however the view is created, whether inflated from XML or
 * built in code.
 */
package com.belmera.lovebaby.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

/**
 * 包装PullToRefreshAdapterViewBase
 */
public class WrappedRefreshView extends RelativeLayout {
	private PullToRefreshAdapterViewBase list;
	public WrappedRefreshView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public WrappedRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WrappedRefreshView(Context context) {
		super(context);
		init();
	}
	
	private void init(){
	}
}
