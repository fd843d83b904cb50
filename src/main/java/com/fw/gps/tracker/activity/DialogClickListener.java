package com.fw.gps.tracker.activity;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {

	final DialogShowListener dialog;

	DialogClickListener(final DialogShowListener dialog) {
		this.dialog = dialog;
	}

	public void onClick(DialogInterface d, int which) {
		d.dismiss();
	}
}
