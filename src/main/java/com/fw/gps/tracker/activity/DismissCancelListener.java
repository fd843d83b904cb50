/*
 * Cancel handler for the delete dialog, run when the dialog is cancelled rather than answered; it
 * only dismisses it, leaving the list untouched.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;

class DismissCancelListener implements android.content.DialogInterface.OnCancelListener {
	final DeleteItemLongClickListener owner;

	DismissCancelListener(DeleteItemLongClickListener listener) {
		owner = listener;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}

}
