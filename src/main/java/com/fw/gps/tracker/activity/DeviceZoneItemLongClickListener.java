/*
 * Handles a long press on a geofence row. It records the row as selectedIndex, paints only that
 * visible row orange, and shows an Options list of edit and delete entries handled by
 * DeviceZoneOptionsListener.
 */
package com.fw.gps.tracker.activity;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.fw.abl.gt.R;

class DeviceZoneItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final DeviceZone zone;

	DeviceZoneItemLongClickListener(DeviceZone zone) {
		this.zone = zone;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		zone.selectedIndex = position;
		for (int i = 0; i < parent.getCount(); i++) {
			// getChildAt takes an index among visible children, so the adapter position is shifted
			// by the first visible position. For example, first visible 5 and i 7 give child 2;
			// rows off screen return null and are skipped.
			View v = parent.getChildAt(i - parent.getFirstVisiblePosition());
			if (v != null) {
				if (position == i)
					v.setBackgroundColor(Color.rgb(255, 117, 0));
				else
					v.setBackgroundColor(Color.WHITE);
			}

		}

		new AlertDialog.Builder(zone)
				.setTitle(R.string.Options)
				.setItems(
						new String[] {
								zone.getResources().getString(
										R.string.editelEctronic),
								zone.getResources().getString(
										R.string.deleteElectronic) },
						new DeviceZoneOptionsListener(this))
				.setNegativeButton(
						zone.getResources().getString(R.string.cancel), null)
				.create().show();
		// Returning true consumes the press, so the item-click listener does not also fire.
		return true;
	}
}
