/*
 * On confirming deletion, posts an asynchronous DelGeofence request for the zone at DeviceZone's
 * selectedIndex and the saved device id. It registers the DeviceZone activity as the reply
 * listener and closes the dialog at once, without waiting for the reply.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;

import com.fw.gps.util.AppSettings;
import com.fw.gps.util.WebServiceClient;

class DeviceZoneDeleteConfirmListener implements
		DialogInterface.OnClickListener {
	final DeviceZoneOptionsListener parent;

	DeviceZoneDeleteConfirmListener(DeviceZoneOptionsListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		WebServiceClient webServiceClient = new WebServiceClient(
				parent.parent.zone, 1,
				true, "DelGeofence");
		java.util.HashMap<String, Object> parameters = new java.util.HashMap<String, Object>();
		// selectedIndex must still point into zones when Confirm is pressed. It was set by the
		// long press that opened the options.
		parameters.put("GeofenceID",
				parent.parent.zone.zones.get(parent.parent.zone.selectedIndex).id);
		parameters.put("DeviceID", AppSettings.getInstance(parent.parent.zone)
				.getDeviceId());
		webServiceClient.addListener(parent.parent.zone);
		webServiceClient.postAsync(parameters);
		dialog.dismiss();
	}
}
