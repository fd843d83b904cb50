package com.fw.gps.tracker.activity;

import android.content.DialogInterface;

class DialogCancelListener2 implements DialogInterface.OnClickListener {
	final UploadOptionClickListener listener;
	
	DialogCancelListener2(UploadOptionClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}	
}
