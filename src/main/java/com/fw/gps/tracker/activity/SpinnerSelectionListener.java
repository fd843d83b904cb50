/*
 * Enables the minutes field only while position 1 is selected. Position 0 disables it, and any
 * other position leaves it as it is.
 */
package com.fw.gps.tracker.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
	final UploadOptionClickListener listener;
	private final EditText textInput;

	SpinnerSelectionListener(UploadOptionClickListener listener, EditText textInput) {
		this.listener = listener;
		this.textInput = textInput;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
		case 0:
			textInput.setEnabled(false);
			break;
		case 1:
			textInput.setEnabled(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Nothing happens when the selection is cleared, so the field keeps its current state.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
