/*
 * Click handler that closes the Message screen by finishing its activity when the view is tapped.
 */
package com.fw.gps.tracker.activity;

import android.view.View;

class FinishMessageClickListener implements View.OnClickListener {
	final Message owner;

	FinishMessageClickListener(Message message) {
		owner = message;
	}

	@Override
	public void onClick(View v) {
		owner.finish();
	}

}
