// Stands in for the tracker web service's steps, health, photo and voice-chat methods, and the files they point at.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class MediaMethods {

	static final String FILES = "http://api.tracker.example:8090/files/";

	static String today() {
		return new SimpleDateFormat("yyyy/MM/dd").format(new Date());
	}

	// the steps record of a device on a day (yyyy/MM/dd), or null
	static JSONObject steps(TrackerServer server, int deviceId, String date) throws Exception {
		JSONArray steps = server.list("steps");
		for (int i = 0; i < steps.length(); i++) {
			JSONObject item = steps.getJSONObject(i);
			if (item.getInt("deviceId") == deviceId && item.getString("date").equals(date))
				return item;
		}
		return null;
	}

	// DeviceID, SearchTime (yyyy/MM/dd), TimeZones
	public static String GetSteps2(TrackerServer server, Map<String, String> params) throws Exception {
		JSONObject item = steps(server, Integer.parseInt(params.get("DeviceID")), params.get("SearchTime"));
		JSONObject result = new JSONObject().put("state", 0);
		if (item == null)
			return result.put("step", "0").put("ka", "0").put("distance", "0").toString();
		return result.put("step", item.getString("step")).put("ka", item.getString("ka"))
				.put("distance", item.getString("distance")).toString();
	}

	// DeviceID, TimeZones: today's step count as plain text
	public static String GetSteps(TrackerServer server, Map<String, String> params) throws Exception {
		JSONObject item = steps(server, Integer.parseInt(params.get("DeviceID")), today());
		return item == null ? "0" : item.getString("step");
	}

	// DeviceID, Tizhong (kg), Buju (cm): kept on the device, read back by GetDeviceSetInfo
	public static String UpdateStep(TrackerServer server, Map<String, String> params) throws Exception {
		JSONObject device = server.find("devices", Integer.parseInt(params.get("DeviceID")));
		if (device == null)
			return "0";
		device.put("tizhong", params.get("Tizhong")).put("buju", params.get("Buju"));
		return "1";
	}

	// DeviceID, StartTime, EndTime (yyyy/M/d HH:mm:ss), TimeZones: the health records in that time, oldest first
	public static String GetJiankang(TrackerServer server, Map<String, String> params) throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy/M/d HH:mm:ss");
		Date start = format.parse(params.get("StartTime"));
		Date end = format.parse(params.get("EndTime"));
		int deviceId = Integer.parseInt(params.get("DeviceID"));
		JSONArray records = server.list("healthRecords");
		JSONArray arr = new JSONArray();
		for (int i = 0; i < records.length(); i++) {
			JSONObject record = records.getJSONObject(i);
			Date time = format.parse(record.getString("time"));
			if (record.getInt("deviceId") == deviceId && !time.before(start) && !time.after(end))
				arr.put(new JSONObject().put("time", record.getString("time")).put("diya", record.getInt("diya"))
						.put("gaoya", record.getInt("gaoya")).put("maibo", record.getInt("maibo")));
		}
		return new JSONObject().put("state", 0).put("arr", arr).toString();
	}

	// DeviceID, TimeZones: the device's photos, newest first
	public static String GetDevicePhoto(TrackerServer server, Map<String, String> params) throws Exception {
		int deviceId = Integer.parseInt(params.get("DeviceID"));
		JSONArray photos = server.list("photos");
		JSONArray arr = new JSONArray();
		for (int i = photos.length() - 1; i >= 0; i--) {
			JSONObject photo = photos.getJSONObject(i);
			if (photo.getInt("deviceId") == deviceId)
				arr.put(new JSONObject().put("id", photo.getInt("id")).put("photoName", photo.getString("photoName"))
						.put("createTime", photo.getString("createTime")));
		}
		if (arr.length() == 0)
			return TrackerServer.state(TrackerServer.NO_DATA);
		return new JSONObject().put("state", 0).put("imgUrl", FILES + "photo/").put("smallUrl", FILES + "photo/small/")
				.put("photos", arr).toString();
	}

	// PhotoID: "1" when deleted
	public static String DelDevicePhoto(TrackerServer server, Map<String, String> params) throws Exception {
		return server.remove("photos", Integer.parseInt(params.get("PhotoID"))) ? "1" : "0";
	}

	// a chat item as the app reads it
	static JSONObject chatItem(JSONObject voice) throws Exception {
		return new JSONObject().put("ID", String.valueOf(voice.getInt("id"))).put("Path", voice.getString("path"))
				.put("CreateTime", voice.getString("createTime")).put("Length", voice.getString("length"))
				.put("Source", voice.getString("source")).put("Type", voice.getString("type"));
	}

	// the largest id of a type ("1" voice, "2" picture) in a device's chat, 0 if none
	static int maxId(JSONArray voices, int deviceId, String type) throws Exception {
		int max = 0;
		for (int i = 0; i < voices.length(); i++) {
			JSONObject voice = voices.getJSONObject(i);
			if (voice.getInt("deviceId") == deviceId && voice.getString("type").equals(type))
				max = Math.max(max, voice.getInt("id"));
		}
		return max;
	}

	// DeviceID, PageNo, PageCount: one page of the chat, newest first (page 1 = the newest)
	public static String GetVoiceImgList(TrackerServer server, Map<String, String> params) throws Exception {
		int deviceId = Integer.parseInt(params.get("DeviceID"));
		int pageNo = Integer.parseInt(params.get("PageNo"));
		int pageCount = Integer.parseInt(params.get("PageCount"));
		JSONArray voices = server.list("voices");
		JSONArray arr = new JSONArray();
		int skip = (pageNo - 1) * pageCount;
		for (int i = voices.length() - 1; i >= 0 && arr.length() < pageCount; i--) {
			JSONObject voice = voices.getJSONObject(i);
			if (voice.getInt("deviceId") != deviceId)
				continue;
			if (skip-- <= 0)
				arr.put(chatItem(voice));
		}
		if (arr.length() == 0)
			return TrackerServer.state(TrackerServer.NO_DATA);
		return new JSONObject().put("state", 0).put("arr", arr).put("maxVoiceID", maxId(voices, deviceId, "1"))
				.put("maxImgID", maxId(voices, deviceId, "2")).toString();
	}

	// DeviceID, VoiceId, ImgID: what the device sent after those ids, oldest first (the app adds its own sends itself)
	public static String GetVoiceImgNew(TrackerServer server, Map<String, String> params) throws Exception {
		int deviceId = Integer.parseInt(params.get("DeviceID"));
		int voiceId = Integer.parseInt(params.get("VoiceId"));
		int imgId = Integer.parseInt(params.get("ImgID"));
		JSONArray voices = server.list("voices");
		JSONArray arr = new JSONArray();
		for (int i = 0; i < voices.length(); i++) {
			JSONObject voice = voices.getJSONObject(i);
			int after = voice.getString("type").equals("1") ? voiceId : imgId;
			if (voice.getInt("deviceId") == deviceId && voice.getString("source").equals("1") && voice.getInt("id") > after)
				arr.put(chatItem(voice));
		}
		return new JSONObject().put("state", 0).put("arr", arr).toString();
	}

	// what GET of a path under /files/ serves: what the app sent there, or for a photo (or its small/ copy) or chat item
	// the blank file of its kind (stubs/server/blank.jpg, .png, .amr); null if there is none
	static byte[] file(TrackerServer server, String path) throws Exception {
		synchronized (server) {
			String url = FILES + path.substring("/files/".length());
			if (server.files.containsKey(url))
				return server.files.get(url);
			boolean known = false;
			JSONArray photos = server.list("photos");
			for (int i = 0; i < photos.length(); i++) {
				String name = photos.getJSONObject(i).getString("photoName");
				known |= url.equals(FILES + "photo/" + name) || url.equals(FILES + "photo/small/" + name);
			}
			JSONArray voices = server.list("voices");
			for (int i = 0; i < voices.length(); i++)
				known |= url.equals(voices.getJSONObject(i).getString("path"));
			return known ? Files.readAllBytes(new File("stubs/server/blank" + url.substring(url.lastIndexOf('.'))).toPath()) : null;
		}
	}

	// adds a chat item sent by the app and keeps its file (hex) under the path handed back
	static JSONObject addChat(TrackerServer server, int deviceId, String type, String length, String hex) throws Exception {
		JSONArray voices = server.list("voices");
		int id = maxId(voices, deviceId, type) + 1;
		JSONObject voice = new JSONObject().put("id", id).put("deviceId", deviceId).put("type", type).put("source", "0")
				.put("length", length).put("createTime", TrackerServer.now())
				.put("path", FILES + (type.equals("1") ? "voice/" + deviceId + "_" + id + ".amr" : "img/" + deviceId + "_" + id + ".png"));
		voices.put(voice);
		byte[] file = new byte[hex.length() / 2];
		for (int i = 0; i < file.length; i++)
			file[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		server.files.put(voice.getString("path"), file);
		return voice;
	}

	// DeviceID, Type, Voice (hex of the AMR file), Length (seconds)
	public static String SendVoice(TrackerServer server, Map<String, String> params) throws Exception {
		if (params.get("Voice").length() == 0)
			return TrackerServer.state(-1);
		JSONObject voice = addChat(server, Integer.parseInt(params.get("DeviceID")), "1", params.get("Length"), params.get("Voice"));
		return new JSONObject().put("state", 0).put("Path", voice.getString("path")).toString();
	}

	// DeviceID, ImgHex (hex of the PNG)
	public static String SendImg(TrackerServer server, Map<String, String> params) throws Exception {
		if (params.get("ImgHex").length() == 0)
			return TrackerServer.state(-1);
		JSONObject img = addChat(server, Integer.parseInt(params.get("DeviceID")), "2", "0", params.get("ImgHex"));
		return new JSONObject().put("state", 0).put("imgID", String.valueOf(img.getInt("id"))).put("Path", img.getString("path"))
				.toString();
	}
}
