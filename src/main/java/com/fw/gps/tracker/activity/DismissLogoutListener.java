/*
 * Dialog button handler on the More screen that only closes the dialog, leaving the session and
 * services as they are.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;

class DismissLogoutListener implements
		android.content.DialogInterface.OnClickListener {
	final More owner;

	DismissLogoutListener(More more) {
		owner = more;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
