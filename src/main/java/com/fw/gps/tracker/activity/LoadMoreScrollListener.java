/*
 * Pages the message list. Scroll events record the row just past the last visible one; when
 * scrolling stops there, the next page is loaded.
 */
package com.fw.gps.tracker.activity;

import android.widget.AbsListView;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {
	final Message owner;

	LoadMoreScrollListener(Message message) {
		owner = message;
	}

	@Override
	public void onScroll(AbsListView view, int first, int count, int total) {
		owner.lastCount = first + count;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		switch (state) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// Example: first 10 and count 10 with 20 adapter rows triggers a load if pageNo <
			// pageCount and no load is running.
			if (owner.lastCount == owner.adapter.getCount()
					&& owner.pageNo < owner.pageCount) {
				if (!owner.loading) {
					owner.pageNo++;
					owner.loadPage();
				}
			}
			break;
		default:
			break;
		}
	}

}
