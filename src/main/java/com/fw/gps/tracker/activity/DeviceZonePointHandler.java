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
			if (point.mapSettings == null) {
				point.mapSettings = new Marker2();
				point.mapSettings.setName("marker");
				point.mapSettings.setItemType(MapItem.MARKER);
			}
			point.mapSettings.setPosition(point.watchLocation);
			point.mapSettings
					.setIcon(CourseUtil.getCourseIcon(Integer.parseInt(point.devicePosition.course),
							point.devicePosition.status));
			point.mapView.addMarker(point.mapSettings);
			// mode 2: follow the device marker, mode 0: fit all points
			if (point.mode == 2) {
				MapStatus status = new MapStatus();
				status.setCenter(point.watchLocation);
				if (point.initialZoom)
					status.setZoom(16.0f);
				point.mapView.setMapStatus(status);
			} else if (point.mode == 0) {
				if (point.initialZoom)
					point.centerOnDevices();
			}

			point.initialZoom = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	};
}
