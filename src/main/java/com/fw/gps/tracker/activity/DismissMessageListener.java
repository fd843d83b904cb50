/*
 * Dialog button handler for the Message screen that just dismisses the dialog and performs no
 * other action.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;

class DismissMessageListener implements
		android.content.DialogInterface.OnClickListener {
	final Message owner;

	DismissMessageListener(Message message) {
		owner = message;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
