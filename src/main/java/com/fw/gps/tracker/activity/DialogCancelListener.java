package com.fw.gps.tracker.activity;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {

	final DialogShowListener dialog;

	DialogCancelListener(final DialogShowListener dialog) {
		this.dialog = dialog;
	}

	public void onCancel(DialogInterface d) {
		d.dismiss();
	}
}
