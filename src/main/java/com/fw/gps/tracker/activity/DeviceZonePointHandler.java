/*
 * Places the device marker on the DeviceZonePoint map when a message arrives. It builds
 * watchLocation from devicePosition, creates the marker once and then reuses it, sets a
 * course-and-status icon, and recenters according to followMode. initialZoom is cleared
 * afterwards, so the zoom to 16 or the fit to all devices happens only on the first successful
 * message.
 */
package com.fw.gps.tracker.activity;

import android.os.Handler;

import com.fw.gps.util.CourseUtil;
import com.fw.map.GeoPoint2;
import com.fw.map.MapItem;
import com.fw.map.MapStatus;
import com.fw.map.Marker2;

class DeviceZonePointHandler extends Handler {
	final DeviceZonePoint point;

	DeviceZonePointHandler(DeviceZonePoint point) {
		this.point = point;
	}

	@Override
	public void handleMessage(android.os.Message msg) {
		try {
			super.handleMessage(msg);
			point.watchLocation = new GeoPoint2(2,
					point.devicePosition.lat, point.devicePosition.lng);
			if (point.deviceMarker == null) {
				point.deviceMarker = new Marker2();
				point.deviceMarker.setName("marker");
				point.deviceMarker.setItemType(MapItem.MARKER);
			}
			point.deviceMarker.setPosition(point.watchLocation);
			point.deviceMarker
					.setIcon(CourseUtil.getCourseIcon(Integer.parseInt(point.devicePosition.course),
							point.devicePosition.status));
			point.mapView.addMarker(point.deviceMarker);
			// mode 2: follow the device marker, mode 0: fit all points
			if (point.followMode == 2) {
				MapStatus status = new MapStatus();
				status.setCenter(point.watchLocation);
				if (point.initialZoom)
					status.setZoom(16.0f);
				point.mapView.setMapStatus(status);
			} else if (point.followMode == 0) {
				if (point.initialZoom)
					point.centerOnDevices();
			}

			point.initialZoom = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	};
}
