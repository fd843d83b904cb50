/*
 * Negative-button handler for the delete confirmation dialog; it only dismisses the dialog, so the
 * chosen message stays and no request is sent.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;

class CancelDeleteListener implements android.content.DialogInterface.OnClickListener {
	final DeleteItemLongClickListener owner;

	CancelDeleteListener(DeleteItemLongClickListener listener) {
		owner = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
