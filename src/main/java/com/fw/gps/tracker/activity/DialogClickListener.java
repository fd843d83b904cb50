package com.fw.gps.tracker.activity;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {

	final HistoryQueryClickListener dialog;

	DialogClickListener(final HistoryQueryClickListener dialog) {
		this.dialog = dialog;
	}

	public void onClick(DialogInterface d, int which) {
		d.dismiss();
	}
}
