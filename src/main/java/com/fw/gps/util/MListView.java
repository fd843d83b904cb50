/*
 * Detects a downward pull that ends while the list's first row is visible and reports it once to
 * the listener. The refreshing flag then blocks further reports until onRefreshComplete is called.
 * Only DOWN and UP are inspected, with the pull measured as the UP y minus the DOWN y. Every event
 * still goes to ListView, so normal scrolling keeps working.
 */
package com.fw.gps.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

// list that asks for more (older) items when pulled down at its top
public class MListView extends ListView {
	/**
	 * Measured in dp and scaled by screen density, so at density 2 the finger must travel more
	 * than 160 px.
	 */
	private static final float PULL_DISTANCE = 80;
	private OnRefreshListener refreshListener;
	private float downY;
	/**
	 * Stays true from a reported pull until the owner calls onRefreshComplete.
	 */
	private boolean refreshing;

	public MListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			// A first visible position of 0 only means the first row is at least partly on screen.
			if (!refreshing && refreshListener != null && getFirstVisiblePosition() == 0
					&& event.getY() - downY > PULL_DISTANCE * getResources().getDisplayMetrics().density) {
				refreshing = true;
				refreshListener.onRefresh();
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}
}
