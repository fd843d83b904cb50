/*
 * Closes the warning dialog from HistoryQueryClickListener when its confirm button is pressed. No
 * other action follows.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;

class DialogDismissClickListener implements DialogInterface.OnClickListener {
	final HistoryQueryClickListener listener;

	DialogDismissClickListener(HistoryQueryClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
