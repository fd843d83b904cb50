/*
 * Syncs the Monitoring map with its device list each time a message arrives. Each device is
 * compared with its cached copy in deviceMap; new or changed ones get a marker kept in markerMap,
 * a course-and-status icon and a multi-line snippet, and are then cached. Afterwards the map
 * follows the selected device or refreshes overlays, and the created flag is cleared so first-pass
 * steps run once.
 */
package com.fw.gps.tracker.activity;

import android.os.Handler;

import com.fw.abl.gt.R;
import com.fw.gps.util.AppSettings;
import com.fw.gps.util.CourseUtil;
import com.fw.map.GeoPoint2;
import com.fw.map.MapItem;
import com.fw.map.MapStatus;
import com.fw.map.Marker2;

class MarkerUpdateHandler extends Handler {
	final Monitoring owner;

	MarkerUpdateHandler(Monitoring monitor) {
		owner = monitor;
	}

	@Override
	public void handleMessage(android.os.Message msg) {
		try {
			super.handleMessage(msg);
			for (int i = 0; i < owner.devices.size(); i++) {
				// deviceId keys both caches, so a device keeps one marker across updates.
				int deviceId = owner.devices.get(i).id;
				// only devices that are new or whose state or position changed are redrawn
				if (!owner.deviceMap.containsKey(deviceId)
						|| owner.deviceMap.get(deviceId).status != owner.devices
								.get(i).status
						|| !owner.deviceMap.get(deviceId).course.equals(owner.devices
								.get(i).course)
						|| owner.deviceMap.get(deviceId).lat != owner.devices
								.get(i).lat
						|| owner.deviceMap.get(deviceId).lng != owner.devices
								.get(i).lng) {
					GeoPoint2 point = new GeoPoint2(2,
							owner.devices.get(i).lat, owner.devices.get(i).lng);
					Marker2 marker = owner.markerMap.get(deviceId);
					// Created only on a device's first sighting; later passes move and restyle
					// this same instance.
					if (marker == null) {
						marker = new Marker2();
						marker.setId(String.valueOf(deviceId));
						marker.setIcon(MapItem.DEFAULT_ICON);
						marker.setOnMarkerClickListener(owner);
						marker.setTitle(owner.devices.get(i).name);
						owner.markerMap.put(deviceId, marker);
					}
					marker.setPosition(point);
					// course is parsed as an int; a non-numeric value throws, the outer catch
					// swallows it, and the rest of the pass is skipped.
					marker.setIcon(CourseUtil.getCourseIcon(
							Integer.parseInt(owner.devices.get(i).course),
							owner.devices.get(i).status));
					// The device chosen in settings becomes selectedLocation; its marker becomes
					// selectedMarker only on the first pass.
					if (AppSettings.getInstance(owner).getDeviceId() == owner.devices.get(i).id) {
						owner.selectedLocation = point;
						if (owner.created)
						owner.selectedMarker = marker;
					}

					String overlayTxt = "";
					String statusTxt = "";
					// Status codes 0 to 4 get a localized word plus statusText; other codes leave
					// the status empty.
					switch (owner.devices.get(i).status) {
					case 0:
						statusTxt = owner.getResources().getString(
								R.string.notenabled);
						statusTxt += " " + owner.devices.get(i).statusText;
						break;
					case 1:
						statusTxt = owner.getResources().getString(
								R.string.movement);
						statusTxt += " " + owner.devices.get(i).statusText;
						break;
					case 2:
						statusTxt = owner.getResources().getString(
								R.string.stationary);
						statusTxt += " " + owner.devices.get(i).statusText;
						break;
					case 3:
						statusTxt = owner.getResources().getString(
								R.string.offline);
						statusTxt += " " + owner.devices.get(i).statusText;
						break;
					case 4:
						statusTxt = owner.getResources().getString(
								R.string.arrears);
						statusTxt += " " + owner.devices.get(i).statusText;
						break;
					default:
						break;
					}
					String accessType = "";
					// Position type 3 and unlisted values leave the source label empty.
					switch (owner.devices.get(i).positionType) {
					case 0:
						accessType = "LBS";
						break;
					case 1:
						accessType = "GPS";
						break;
					case 2:
						accessType = "WIFI";
						break;
					case 4:
						accessType = "北斗";
						break;
					case 5:
						accessType = "GLONASS";
						break;
					}
					overlayTxt = owner.devices.get(i).name + " " + accessType
							+ " " + statusTxt + "\n" + owner.devices.get(i).address;

					overlayTxt += "\n" + owner.getResources().getString(R.string.speed) + ":"
							+ owner.devices.get(i).speed + "Km/h  "
							+ owner.getResources().getString(R.string.course) + ":"
							+ owner.getResources().getString(
									CourseUtil.getCourseName(Integer
											.parseInt(owner.devices.get(i).course)));
					// Only stopped devices with a non-empty minute count get a parking line.
					if (owner.devices.get(i).isStop
							&& owner.devices.get(i).stopMinutes != null
							&& owner.devices.get(i).stopMinutes.length() > 0) {
						// parking time is given in minutes
						int day = Integer.parseInt(owner.devices.get(i).stopMinutes)
								/ (24 * 60);
						// Example: 1500 minutes gives day 1, hour (1500 - 1440) / 60 = 1, minute
						// 0.
						int hour = (Integer.parseInt(owner.devices.get(i).stopMinutes)
								- day * 24 * 60)
								/ 60;
						int minute = Integer.parseInt(owner.devices.get(i).stopMinutes)
								- day * 24 * 60 - hour * 60;
						// Days show only if positive, hours if hours or days are positive, and
						// minutes always; 45 minutes shows just the minutes.
						overlayTxt += "\n"
								+ owner.getResources().getString(R.string.parkingTime)
								+ ":"
								+ (day > 0 ? (day + owner.getResources()
										.getString(R.string.day)) : "")
								+ ((hour > 0 || day > 0) ? hour
										+ owner.getResources().getString(
												R.string.hour) : "") + minute
								+ owner.getResources().getString(R.string.minute);
					}
					marker.setSnippet(overlayTxt);
					// Reused markers are added again too; caching the device afterwards makes an
					// unchanged next update skip it.
					owner.mapFragment.addMarker(marker);
					owner.deviceMap
							.put(owner.devices.get(i).id, owner.devices.get(i));
				}
			}
			// In device-follow mode the map recentres on each update, with zoom 16 set only on the
			// first pass.
			if (owner.followMode == 2 && owner.selectedLocation != null) {
				MapStatus mapStatus = new MapStatus();
				mapStatus.setCenter(owner.selectedLocation);
				if (owner.created) {
					mapStatus.setZoom(16.0F);
				}
				owner.mapFragment.setMapStatus(mapStatus);
			} else if (owner.followMode == 0 && owner.created) {
				owner.updateOverlays();
			}
			if (owner.selectedMarker != null) {
				owner.mapFragment.setSelectedMarker(owner.selectedMarker);
			}
			// From here on the first-pass-only branches above are skipped.
			owner.created = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
