/*
 * Closes the warning dialog opened by HistoryQueryClickListener when it is cancelled, for example
 * by the back key.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;

class DialogDismissCancelListener implements DialogInterface.OnCancelListener {
	final HistoryQueryClickListener listener;
	
	DialogDismissCancelListener(HistoryQueryClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}
}
