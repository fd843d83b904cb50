// Stands in for the tracker web service's log-in and device list methods (Login2, GetDeviceList).
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

public class AccountMethods {

	// state when the name (or IMEI) and password do not match
	public static final int WRONG_LOGIN = 1001;

	// Name, Pass, LoginType (0 account, 1 device IMEI)
	public static String Login2(TrackerServer server, Map<String, String> params) throws Exception {
		JSONObject result = new JSONObject();
		String name = params.get("Name");
		String pass = params.get("Pass");
		if ("1".equals(params.get("LoginType"))) {
			JSONObject device = findBy(server.list("devices"), "sn", name);
			if (device == null || !device.getString("password").equals(pass))
				return result.put("state", WRONG_LOGIN).toString();
			JSONObject info = loginInfo(server, device);
			info.put("deviceID", device.getInt("id"));
			info.put("deviceName", device.getString("name"));
			info.put("model", device.getInt("model"));
			info.put("showDw", device.getString("showDw"));
			return result.put("state", 0).put("deviceInfo", info).toString();
		}
		JSONObject user = findBy(server.list("users"), "loginName", name);
		if (user == null || !user.getString("password").equals(pass))
			return result.put("state", WRONG_LOGIN).toString();
		JSONObject info = loginInfo(server, user);
		info.put("userID", user.getInt("id"));
		return result.put("state", 0).put("userInfo", info).toString();
	}

	// ID (user id); answers every device of the user, without its password
	public static String GetDeviceList(TrackerServer server, Map<String, String> params) throws Exception {
		int userId = Integer.parseInt(params.get("ID"));
		JSONArray devices = server.list("devices");
		JSONArray arr = new JSONArray();
		for (int i = 0; i < devices.length(); i++) {
			JSONObject device = devices.getJSONObject(i);
			if (device.getInt("userId") != userId)
				continue;
			JSONObject item = new JSONObject(device.toString());
			item.remove("password");
			arr.put(item);
		}
		JSONObject result = new JSONObject();
		if (arr.length() == 0)
			return TrackerServer.state(TrackerServer.NO_DATA);
		return result.put("state", 0).put("arr", arr).toString();
	}

	// what both kinds of log-in answer: the app's newest version and the owner's alarm flags and time zone
	static JSONObject loginInfo(TrackerServer server, JSONObject owner) throws Exception {
		JSONObject info = new JSONObject();
		info.put("version", server.getRoot().getString("version"));
		info.put("url", server.getRoot().getString("apkUrl"));
		info.put("warnStr", owner.getString("warnStr"));
		info.put("timeZone", owner.getString("timeZone"));
		return info;
	}

	static JSONObject findBy(JSONArray array, String key, String value) throws Exception {
		for (int i = 0; i < array.length(); i++) {
			if (array.getJSONObject(i).getString(key).equals(value))
				return array.getJSONObject(i);
		}
		return null;
	}
}
