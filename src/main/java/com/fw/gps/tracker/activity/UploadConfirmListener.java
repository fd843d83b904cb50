/*
 * Applies the upload dialog's choice. The first option sends HRTSTART with 0. The custom option
 * converts the entered minutes to seconds and sends them only when they fall within 300 to 43200.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;

import com.fw.abl.gt.R;

class UploadConfirmListener implements DialogInterface.OnClickListener {
	final UploadOptionClickListener listener;
	private final Spinner spinner;
	private final EditText textInput;

	UploadConfirmListener(UploadOptionClickListener listener, Spinner spinner, EditText textInput) {
		this.listener = listener;
		this.spinner = spinner;
		this.textInput = textInput;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (spinner.getSelectedItemPosition() == 0) {
			listener.dataSheet.pendingHeartStart = spinner.getSelectedItemPosition();
		} else {
			if (textInput.getText().toString().length() > 0) {
				// minutes entered, seconds sent; out-of-range values reopen the dialog
				try {
					listener.dataSheet.pendingHeartStart = Integer.parseInt(textInput.getText().toString()) * 60;
				} catch (NumberFormatException e) {
					// Unparsable text becomes 0, which then fails the range check below.
					listener.dataSheet.pendingHeartStart = 0;
				}
				// Accepts 5 to 720 minutes. Entering 10 stores 600 and is sent, while 4 gives 240
				// and 721 gives 43260, and both are rejected.
				if (listener.dataSheet.pendingHeartStart < 300 || listener.dataSheet.pendingHeartStart > 43200) {
					listener.dataSheet.findViewById(R.id.btn_right).performClick();
					return;
				}
			} else {
				// Empty input takes the same path as an out-of-range value: it clicks btn_right
				// and sends nothing.
				listener.dataSheet.findViewById(R.id.btn_right).performClick();
				return;
			}
		}
		// The value goes out in seconds as text, with 1 as the last argument.
		listener.dataSheet.sendCommand("HRTSTART", String.valueOf(listener.dataSheet.pendingHeartStart), 1);
	}
}
