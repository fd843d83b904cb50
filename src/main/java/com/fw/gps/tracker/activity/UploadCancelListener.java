/*
 * Cancel button of the upload dialog. It does nothing itself, since AlertDialog closes on any
 * button press.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;

class UploadCancelListener implements DialogInterface.OnClickListener {
	final UploadOptionClickListener listener;
	
	UploadCancelListener(UploadOptionClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}	
}
