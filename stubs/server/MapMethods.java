// Stands in for the tracker web service's map methods (positions, addresses, history, geofences).
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class MapMethods {

	// UserID; the last position of every device of the user
	public static String GetMonitorByUserID(TrackerServer server, Map<String, String> params) throws Exception {
		int userId = Integer.parseInt(params.get("UserID"));
		JSONArray devices = server.list("devices");
		JSONArray result = new JSONArray();
		for (int i = 0; i < devices.length(); i++) {
			JSONObject device = devices.getJSONObject(i);
			JSONObject position = server.find("positions", device.getInt("id"));
			if (device.getInt("userId") != userId || position == null)
				continue;
			result.put(position(device, position).put("id", device.getInt("id")).put("name", device.getString("name")));
		}
		return new JSONObject().put("devices", result).toString();
	}

	// DeviceID; the last position of the device
	public static String GetTracking(TrackerServer server, Map<String, String> params) throws Exception {
		int deviceId = Integer.parseInt(params.get("DeviceID"));
		JSONObject device = server.find("devices", deviceId);
		JSONObject position = server.find("positions", deviceId);
		if (device == null || position == null)
			return TrackerServer.state(TrackerServer.NO_DATA);
		return position(device, position).put("state", 0).toString();
	}

	static JSONObject position(JSONObject device, JSONObject position) throws Exception {
		JSONObject item = new JSONObject();
		item.put("positionTime", position.getString("positionTime"));
		item.put("lat", String.valueOf(position.getDouble("lat")));
		item.put("lng", String.valueOf(position.getDouble("lng")));
		item.put("course", String.valueOf(position.getInt("course")));
		item.put("speed", String.valueOf(position.getDouble("speed")));
		item.put("isGPS", position.getInt("isGPS"));
		item.put("isStop", position.getInt("isStop"));
		item.put("stm", String.valueOf(position.getInt("stm")));
		item.put("status", String.valueOf(device.get("status")));
		return item;
	}

	// Lat, Lng; the address of the nearest known place within 1 km, else ""
	public static String GetAddressByLatlng(TrackerServer server, Map<String, String> params) throws Exception {
		double lat = Double.parseDouble(params.get("Lat"));
		double lng = Double.parseDouble(params.get("Lng"));
		JSONArray places = server.list("places");
		String address = "";
		double best = 1000;
		for (int i = 0; i < places.length(); i++) {
			JSONObject place = places.getJSONObject(i);
			double d = distance(lat, lng, place.getDouble("lat"), place.getDouble("lng"));
			if (d <= best) {
				best = d;
				address = place.getString("address");
			}
		}
		return address;
	}

	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double x = Math.toRadians(lng2 - lng1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
		double y = Math.toRadians(lat2 - lat1);
		return Math.sqrt(x * x + y * y) * 6371000;
	}

	// DeviceID, StartTime, EndTime (yyyy/MM/dd HH:mm:ss), ShowLBS 1/0, SelectCount; the points of the
	// device's daily route (times of day, driven every day) between start and end, oldest first
	public static String GetDevicesHistory(TrackerServer server, Map<String, String> params) throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		SimpleDateFormat day = new SimpleDateFormat("yyyy/MM/dd");
		Date start = format.parse(params.get("StartTime"));
		Date end = format.parse(params.get("EndTime"));
		int count = Integer.parseInt(params.get("SelectCount"));
		JSONObject track = server.find("tracks", Integer.parseInt(params.get("DeviceID")));
		JSONArray result = new JSONArray();
		Calendar date = Calendar.getInstance();
		date.setTime(day.parse(day.format(start)));
		while (track != null && !date.getTime().after(end)) {
			JSONArray points = track.getJSONArray("points");
			for (int i = 0; i < points.length() && result.length() < count; i++) {
				JSONObject point = points.getJSONObject(i);
				Date time = format.parse(day.format(date.getTime()) + " " + point.getString("time"));
				if (time.before(start) || time.after(end) || (point.getInt("g") == 0 && !"1".equals(params.get("ShowLBS"))))
					continue;
				result.put(new JSONObject().put("pt", format.format(time)).put("lat", String.valueOf(point.getDouble("lat")))
						.put("lng", String.valueOf(point.getDouble("lng"))).put("c", String.valueOf(point.getInt("c")))
						.put("s", String.valueOf(point.getDouble("s"))).put("stop", point.getInt("stop"))
						.put("g", point.getInt("g")).put("stm", String.valueOf(point.getInt("stm"))));
			}
			date.add(Calendar.DATE, 1);
		}
		return new JSONObject().put("state", 0).put("devices", result).toString();
	}

	// DeviceID; the geofences of the device
	public static String GetGeofence(TrackerServer server, Map<String, String> params) throws Exception {
		int deviceId = Integer.parseInt(params.get("DeviceID"));
		JSONArray fences = server.list("geofences");
		JSONArray result = new JSONArray();
		for (int i = 0; i < fences.length(); i++) {
			JSONObject fence = fences.getJSONObject(i);
			if (fence.getInt("deviceId") == deviceId)
				result.put(new JSONObject().put("geofenceID", fence.getInt("id")).put("fenceName", fence.getString("name"))
						.put("lat", fence.getString("lat")).put("lng", fence.getString("lng"))
						.put("radius", fence.getString("radius")).put("createTime", fence.getString("createTime")));
		}
		if (result.length() == 0)
			return TrackerServer.state(TrackerServer.NO_DATA);
		return new JSONObject().put("state", 0).put("geofences", result).toString();
	}

	// GeofenceID (0 = new), DeviceID, GeofenceName, Lat, Lng, Radius; the fence id, or 0 if the device is unknown
	public static String SaveGeofence(TrackerServer server, Map<String, String> params) throws Exception {
		int deviceId = Integer.parseInt(params.get("DeviceID"));
		if (server.find("devices", deviceId) == null)
			return "0";
		int id = Integer.parseInt(params.get("GeofenceID"));
		JSONObject fence = server.find("geofences", id);
		if (fence == null) {
			JSONArray fences = server.list("geofences");
			id = 1;
			for (int i = 0; i < fences.length(); i++)
				id = Math.max(id, fences.getJSONObject(i).getInt("id") + 1);
			fence = new JSONObject().put("id", id).put("deviceId", deviceId)
					.put("createTime", TrackerServer.now());
			fences.put(fence);
		}
		fence.put("name", params.get("GeofenceName")).put("lat", params.get("Lat")).put("lng", params.get("Lng"))
				.put("radius", params.get("Radius"));
		return String.valueOf(id);
	}

	// GeofenceID, DeviceID; 1 when the fence was deleted, else 0
	public static String DelGeofence(TrackerServer server, Map<String, String> params) throws Exception {
		JSONArray fences = server.list("geofences");
		for (int i = 0; i < fences.length(); i++) {
			JSONObject fence = fences.getJSONObject(i);
			if (fence.getInt("id") == Integer.parseInt(params.get("GeofenceID"))
					&& fence.getInt("deviceId") == Integer.parseInt(params.get("DeviceID"))) {
				fences.remove(i);
				return "1";
			}
		}
		return "0";
	}
}
