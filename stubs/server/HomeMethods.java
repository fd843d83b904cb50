// Stands in for the tracker web service's home, message, alert, password, device info and user info methods, and the APK and file downloads.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeMethods {

	// UpdateDevice states
	public static final int NAME_EXISTS = 2003;
	public static final int SAVED = 2005;

	// DeviceID; the device's status ("n" or "n-text") and the instructions page
	public static String GetDeviceStatus(TrackerServer server, Map<String, String> params) throws Exception {
		JSONObject device = server.find("devices", Integer.parseInt(params.get("DeviceID")));
		if (device == null)
			return TrackerServer.state(TrackerServer.NO_DATA);
		return new JSONObject().put("state", 0).put("status", String.valueOf(device.get("status")))
				.put("url", server.getRoot().optString("instructionsUrl")).toString();
	}

	// the news banner: title (empty: none), its page and the customer service page
	public static String GetNews(TrackerServer server, Map<String, String> params) throws Exception {
		JSONObject news = server.getRoot().getJSONObject("news");
		return new JSONObject().put("state", 0).put("title", news.getString("title")).put("newsUrl", news.getString("newsUrl"))
				.put("serviceUrl", news.getString("serviceUrl")).toString();
	}

	// ID, TypeID (0 user, 1 device), PageNo, PageCount; newest first, resSize = all of them
	public static String GetWarnList(TrackerServer server, Map<String, String> params) throws Exception {
		List<JSONObject> all = warnings(server, params.get("TypeID"), Integer.parseInt(params.get("ID")));
		int pageNo = Integer.parseInt(params.get("PageNo"));
		int pageCount = Integer.parseInt(params.get("PageCount"));
		if (all.isEmpty())
			return TrackerServer.state(TrackerServer.NO_DATA);
		JSONArray arr = new JSONArray();
		for (int i = all.size() - 1 - (pageNo - 1) * pageCount; i >= 0 && arr.length() < pageCount; i--) {
			JSONObject w = all.get(i);
			arr.put(new JSONObject().put("id", w.getInt("id")).put("createDate", w.getString("createDate"))
					.put("deviceDate", w.getString("deviceDate"))
					.put("name", server.find("devices", w.getInt("deviceId")).getString("name"))
					.put("warn", w.getString("warn")));
		}
		return new JSONObject().put("state", 0).put("resSize", all.size()).put("arr", arr).toString();
	}

	// ExceptionID; the message is gone from every list
	public static String ClearExceptionMessageByID(TrackerServer server, Map<String, String> params) throws Exception {
		if (server.remove("warnings", Integer.parseInt(params.get("ExceptionID"))))
			return TrackerServer.state(0);
		return TrackerServer.state(TrackerServer.NO_DATA);
	}

	// ID, TypeID, LastID; the newest warning after LastID
	public static String GetNewWarn(TrackerServer server, Map<String, String> params) throws Exception {
		List<JSONObject> all = warnings(server, params.get("TypeID"), Integer.parseInt(params.get("ID")));
		if (all.isEmpty() || all.get(all.size() - 1).getInt("id") <= Integer.parseInt(params.get("LastID")))
			return TrackerServer.state(TrackerServer.NO_DATA);
		JSONObject w = all.get(all.size() - 1);
		return new JSONObject().put("state", 0).put("id", w.getInt("id")).put("deviceID", w.getInt("deviceId"))
				.put("warnTxt", w.getString("warn")).put("warnTime", w.getString("createDate")).toString();
	}

	// ID, TypeID, LastID; the voice messages the devices sent after LastID
	public static String GetVoiceNewAlter(TrackerServer server, Map<String, String> params) throws Exception {
		JSONArray voices = server.list("voices");
		int lastId = Integer.parseInt(params.get("LastID"));
		JSONArray arr = new JSONArray();
		for (int i = 0; i < voices.length(); i++) {
			JSONObject voice = voices.getJSONObject(i);
			if (voice.getString("type").equals("1") && voice.getString("source").equals("1") && voice.getInt("id") > lastId
					&& owns(server, params.get("TypeID"), Integer.parseInt(params.get("ID")), voice.getInt("deviceId")))
				arr.put(new JSONObject().put("VoiceId", voice.getInt("id")).put("DeviceId", voice.getInt("deviceId")));
		}
		if (arr.length() == 0)
			return TrackerServer.state(TrackerServer.NO_DATA);
		return new JSONObject().put("state", 0).put("arr", arr).toString();
	}

	// UserID, OldPass, NewPass; plain "1" when changed, "0" when the old password is wrong
	public static String UpdateUserPass(TrackerServer server, Map<String, String> params) throws Exception {
		return changePassword(server.find("users", Integer.parseInt(params.get("UserID"))), params);
	}

	// DeviceID, OldPass, NewPass; as UpdateUserPass
	public static String UpdateDevicePass(TrackerServer server, Map<String, String> params) throws Exception {
		return changePassword(server.find("devices", Integer.parseInt(params.get("DeviceID"))), params);
	}

	static String changePassword(JSONObject owner, Map<String, String> params) throws Exception {
		if (owner == null || !owner.getString("password").equals(params.get("OldPass")))
			return "0";
		owner.put("password", params.get("NewPass"));
		return "1";
	}

	// DeviceID; the device's details
	public static String GetDeviceDetail(TrackerServer server, Map<String, String> params) throws Exception {
		JSONObject device = server.find("devices", Integer.parseInt(params.get("DeviceID")));
		if (device == null)
			return TrackerServer.state(TrackerServer.NO_DATA);
		JSONObject result = new JSONObject().put("state", 0);
		for (String key : new String[] { "name", "sn", "hireExpireTime", "type", "phone", "userName", "cellPhone", "carNum",
				"isLBS", "isWifi" })
			result.put(key, device.optString(key));
		return result.toString();
	}

	// DeviceID, DeviceName, CarNum, PhoneNumbe, CarUserName, CellPhone, IsLBS, IsWifi; 2003 when another device of the user has the name
	public static String UpdateDevice(TrackerServer server, Map<String, String> params) throws Exception {
		JSONObject device = server.find("devices", Integer.parseInt(params.get("DeviceID")));
		JSONArray devices = server.list("devices");
		for (int i = 0; i < devices.length(); i++) {
			JSONObject other = devices.getJSONObject(i);
			if (other != device && other.getInt("userId") == device.getInt("userId")
					&& other.getString("name").equals(params.get("DeviceName")))
				return TrackerServer.state(NAME_EXISTS);
		}
		device.put("name", params.get("DeviceName")).put("carNum", params.get("CarNum")).put("phone", params.get("PhoneNumbe"))
				.put("userName", params.get("CarUserName")).put("cellPhone", params.get("CellPhone"))
				.put("isLBS", params.get("IsLBS")).put("isWifi", params.get("IsWifi"));
		return TrackerServer.state(SAVED);
	}

	// UserID; the account's details
	public static String GetUserInfo(TrackerServer server, Map<String, String> params) throws Exception {
		JSONObject user = server.find("users", Integer.parseInt(params.get("UserID")));
		if (user == null)
			return TrackerServer.state(TrackerServer.NO_DATA);
		JSONObject result = new JSONObject().put("state", 0);
		for (String key : new String[] { "name", "loginName", "contact", "phone", "email", "address" })
			result.put(key, user.optString(key));
		return result.toString();
	}

	// the warnings of the user's devices (TypeID 0) or of one device, oldest first
	static List<JSONObject> warnings(TrackerServer server, String typeId, int id) throws Exception {
		JSONArray list = server.list("warnings");
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (int i = 0; i < list.length(); i++) {
			if (owns(server, typeId, id, list.getJSONObject(i).getInt("deviceId")))
				result.add(list.getJSONObject(i));
		}
		return result;
	}

	static boolean owns(TrackerServer server, String typeId, int id, int deviceId) throws Exception {
		if (!"0".equals(typeId))
			return deviceId == id;
		JSONObject device = server.find("devices", deviceId);
		return device != null && device.getInt("userId") == id;
	}

	/** GET of the APK named by the state's apkUrl (apkSize bytes), or of a file under /files/ (MediaMethods.file, 404 if none). */
	static class DownloadHandler implements HttpHandler {
		private final TrackerServer server;

		DownloadHandler(TrackerServer server) {
			this.server = server;
		}

		@Override
		public void handle(HttpExchange exchange) {
			try {
				String path = exchange.getRequestURI().getPath();
				boolean apk = path.startsWith("/download/");
				// In this stub the APK body is apkSize zero bytes, not an installable package as a
				// real download would be, and the file name after /download/ is ignored.
				byte[] file = apk ? new byte[server.getRoot().getInt("apkSize")] : MediaMethods.file(server, path);
				exchange.getResponseHeaders().set("Content-Type", apk ? "application/vnd.android.package-archive" : "application/octet-stream");
				exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
				OutputStream out = exchange.getResponseBody();
				if (file != null)
					out.write(file);
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				exchange.close();
			}
		}
	}
}
