/*
 * Opens a dialog on DeviceTracking where the user picks a map type. It inflates the map_switch
 * layout, checks the radio button that matches the saved map type, and hands later changes to
 * MapTypeSelectListener, which reads tracking.dialog to dismiss it.
 */
package com.fw.gps.tracker.activity;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import com.fw.abl.gt.R;
import com.fw.gps.util.AppSettings;

class DeviceTrackingMapTypeDialogListener implements View.OnClickListener {
	final DeviceTracking tracking;

	DeviceTrackingMapTypeDialogListener(DeviceTracking tracking) {
		this.tracking = tracking;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(tracking);
		View view = LayoutInflater.from(tracking).inflate(R.layout.map_switch,
				null);
		// Only one dialog is kept in tracking.dialog, so any earlier one is closed before it is
		// replaced at the end of onClick.
		if (tracking.dialog != null)
			tracking.dialog.dismiss();
		RadioGroup rg = (RadioGroup) view.findViewById(R.id.rg);
		switch (AppSettings.getInstance(tracking).getMapType()) {
		case 1:
			rg.check(R.id.rbtn_google);
			break;
		case 2:
			rg.check(R.id.rbtn_baidu);
			break;
		case 3:
			rg.check(R.id.rbtn_gaode);
			break;
		case 12:
			rg.check(R.id.rbtn_tian);
			break;
		}
		// The listener is set after the pre-check, so restoring the current choice does not itself
		// trigger a map switch.
		rg.setOnCheckedChangeListener(new MapTypeSelectListener(this, rg));
		builder.setTitle(R.string.map_type);
		builder.setView(view);
		tracking.dialog = builder.create();
		tracking.dialog.show();
	}
}
