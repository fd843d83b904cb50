/*
 * Dialog button handler for the Main screen that only dismisses the dialog, unlike the
 * kill-process variant.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;

class DismissOkListener implements android.content.DialogInterface.OnClickListener {
	final Main owner;

	DismissOkListener(Main main) {
		owner = main;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
