/*
 * Opens the heart upload dialog: a spinner with two options and a numeric field, preset from
 * DataSheet's startHeartRate. SpinnerSelectionListener toggles the field as the option changes.
 * UploadConfirmListener validates and sends the choice. UploadCancelListener leaves everything
 * unchanged.
 */
package com.fw.gps.tracker.activity;

import android.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.fw.abl.gt.R;

class UploadOptionClickListener implements View.OnClickListener {
	final DataSheet dataSheet;

	UploadOptionClickListener(DataSheet dataSheet) {
		this.dataSheet = dataSheet;
	}

	@Override
	public void onClick(View v) {
		LinearLayout layout = new LinearLayout(dataSheet);
		layout.setOrientation(LinearLayout.VERTICAL);
		String[] data = new String[] { dataSheet.getResources().getString(R.string.close_upload), dataSheet.getResources().getString(R.string.custom_upload) };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(dataSheet, android.R.layout.simple_spinner_item, data);
		Spinner modeSpinner = new Spinner(dataSheet);
		modeSpinner.setAdapter(adapter);
		EditText edit = new EditText(dataSheet);
		edit.setHint(R.string.notice_heart);
		// A number input type limits the keyboard to digits, which UploadConfirmListener later
		// parses.
		edit.setInputType(InputType.TYPE_CLASS_NUMBER);
		layout.addView(modeSpinner);
		layout.addView(edit);
		// A rate of 0 selects the first option with the field disabled. Any other value selects
		// the custom option, so a stored 600 shows as 10. Integer division drops leftover seconds,
		// so 630 also shows as 10.
		switch (dataSheet.startHeartRate) {
		case 0:
			modeSpinner.setSelection(0);
			edit.setEnabled(false);
			break;
		default:
			modeSpinner.setSelection(1);
			edit.setEnabled(true);
			// stored in seconds, edited in minutes
			edit.setText(String.valueOf(dataSheet.startHeartRate / 60));
			break;
		}
		modeSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, edit));
		AlertDialog.Builder builder = new AlertDialog.Builder(dataSheet);
		builder.setTitle(R.string.heart_demand).setView(layout).setNegativeButton(dataSheet.getString(R.string.cancel), new UploadCancelListener(this))
				.setPositiveButton(dataSheet.getString(R.string.confirm), new UploadConfirmListener(this, modeSpinner, edit));
		builder.create();
		builder.show();
	}
}
