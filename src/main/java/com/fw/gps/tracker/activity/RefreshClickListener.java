/*
 * Reloads the message list from the first page: clears the loaded messages and resets pageNo
 * before calling loadPage.
 */
package com.fw.gps.tracker.activity;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	final Message owner;

	RefreshClickListener(Message message) {
		owner = message;
	}

	@Override
	public void onClick(View v) {
		owner.messages.clear();
		owner.pageNo = 1;
		owner.loadPage();
	}

}
