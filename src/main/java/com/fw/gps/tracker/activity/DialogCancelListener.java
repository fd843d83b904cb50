package com.fw.gps.tracker.activity;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {

	final HistoryQueryClickListener dialog;

	DialogCancelListener(final HistoryQueryClickListener dialog) {
		this.dialog = dialog;
	}

	public void onCancel(DialogInterface d) {
		d.dismiss();
	}
}
