/*
 * Acts on the choice from the long-press Options list: index 0 edits and index 1 deletes the
 * geofence at DeviceZone's selectedIndex. Editing repeats the tap path, where map types 11 and 12
 * open a fence web page in Web with request code 1 and other types pass the stored fence values to
 * DeviceZonePoint with request code 0. Deleting replaces the list with a confirmation dialog. Its
 * cancel, Cancel-button and Confirm-button listeners each get this object as their parent, and the
 * confirm listener reaches the activity through it.
 */
package com.fw.gps.tracker.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.fw.abl.gt.R;
import com.fw.gps.util.AppSettings;

class DeviceZoneOptionsListener implements DialogInterface.OnClickListener {
	final DeviceZoneItemLongClickListener parent;

	DeviceZoneOptionsListener(DeviceZoneItemLongClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the index in the items array built by DeviceZoneItemLongClickListener, so
		// reordering those strings means changing these checks too.
		if (which == 0) {// Edit
			Intent intent = new Intent();
			if (AppSettings.getInstance(parent.zone).getMapType() == 11) {
				String url = "http://tracker.example/webapp/fence.html?uid="
						+ AppSettings.getInstance(parent.zone).getUserId() + "&did="
						+ AppSettings.getInstance(parent.zone).getDeviceId() + "&fenceid="
						+ parent.zone.zones.get(parent.zone.selectedIndex).id
						+ "&t=zh-Cn&key=YOUR_API_KEY";
				intent.putExtra("url", url);
				intent.putExtra(
						"title",
						parent.zone.getResources().getString(R.string.selectpoint));
				intent.setClass(parent.zone, Web.class);
				parent.zone.startActivityForResult(intent, 1);
			} else if (AppSettings.getInstance(parent.zone).getMapType() == 12) {
				String url = "http://tracker.example/webapp/fence-tdt.html?uid="
						+ AppSettings.getInstance(parent.zone).getUserId() + "&did="
						+ AppSettings.getInstance(parent.zone).getDeviceId() + "&fenceid="
						+ parent.zone.zones.get(parent.zone.selectedIndex).id
						+ "&t=zh-Cn&key=YOUR_API_KEY";
				intent.putExtra("url", url);
				intent.putExtra(
						"title",
						parent.zone.getResources().getString(R.string.selectpoint));
				intent.setClass(parent.zone, Web.class);
				parent.zone.startActivityForResult(intent, 1);
			} else {
				intent.putExtra("id",
						parent.zone.zones.get(parent.zone.selectedIndex).id);
				intent.putExtra("New", false);
				intent.putExtra("name",
						parent.zone.zones.get(parent.zone.selectedIndex).name);
				intent.putExtra("lat",
						parent.zone.zones.get(parent.zone.selectedIndex).lat);
				intent.putExtra("lng",
						parent.zone.zones.get(parent.zone.selectedIndex).lng);
				intent.putExtra("radius",
						parent.zone.zones.get(parent.zone.selectedIndex).radius);
				intent.setClass(parent.zone, DeviceZonePoint.class);
				parent.zone.startActivityForResult(intent, 0);
			}
		} else if (which == 1) {// Delete
			// The Options list is closed first, so only the confirmation dialog stays on screen.
			dialog.dismiss();

			AlertDialog confirmDialog = new AlertDialog.Builder(parent.zone)
					.setTitle(R.string.notice)
					.setMessage(R.string.sure_to_delete)
					.setOnCancelListener(new DeviceZoneDeleteCancelListener(
							this)).create();
			// setButton maps Confirm to DeviceZoneDeleteConfirmListener, which posts DelGeofence;
			// setButton2 maps Cancel to a listener that only closes the dialog.
			confirmDialog
					.setButton(parent.zone.getResources().getString(
							R.string.confirm),
							new DeviceZoneDeleteConfirmListener(this));
			confirmDialog.setButton2(parent.zone.getResources().getString(
					R.string.cancel), new DeviceZoneDeleteDismissListener(this));
			confirmDialog.show();
		}
	}
}
