// Stands in for the tracker web service's device command and settings methods (SendCommandByAPP, GetResponse, ...).
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * A command sent is kept in the state's "commands" for its device. A device that is moving or stationary (status 1, 2)
 * gets it at once and answers it replyAfter seconds later (device key, default 0; -1 = never); the answer sets the
 * device's keys that GetDeviceSetInfo reads (see EFFECTS). An offline device (3) keeps setting commands for later (-5)
 * and refuses actions (-2); a device not enabled or in arrears (0, 4) cannot be sent to (-3).
 */
public class DeviceMethods {

	// the keys GetDeviceSetInfo answers (strings; "" when never set)
	static final String[] SET_INFO = { "bmd", "sos1", "sos2", "sos3", "dhb", "silencetime", "centerPhone", "remind",
			"drinkremind", "hrtstart", "uploadTime", "workTime", "remove", "flower", "pedo", "buju", "tizhong", "jbqTime",
			"workModel" };

	// command type, then the device keys its parameter sets (a list parameter is split on ',' over several keys)
	static final String[][] EFFECTS = { { "CENTER", "centerPhone" }, { "S2", "centerPhone" },
			{ "SOS", "sos1", "sos2", "sos3" }, { "S8", "sos1", "sos2", "sos3" }, { "UPLOAD", "uploadTime" },
			{ "D1", "uploadTime" }, { "WHITELIST1", "bmd" }, { "PHB", "dhb" }, { "REMIND", "remind" },
			{ "DRINKREMIND", "drinkremind" }, { "SILENCETIME", "silencetime" }, { "REMOVE", "remove" },
			{ "HRTSTART", "hrtstart" }, { "FLOWER", "flower" }, { "PEDO", "pedo" }, { "WALKTIME", "jbqTime" },
			{ "WORKMODEL", "workModel" } };

	// commands that act at once (no setting to keep for later): refused while the device is offline
	static final String ACTIONS = ",FIND,POWEROFF,S81,RESET,TS,rcapture,FACTORY,MONITOR,CR,";

	// commands whose parameter is phone numbers (digits, '+', ',' and empty entries only)
	static final String NUMBERS = ",CENTER,S2,SOS,S8,WHITELIST1,MONITOR,";

	static String[] effect(String commandType) {
		for (String[] effect : EFFECTS) {
			if (effect[0].equals(commandType))
				return effect;
		}
		return null;
	}

	// the device's answers that are due: marks them answered and applies what they set
	static void settle(TrackerServer server, JSONObject device) throws Exception {
		JSONArray commands = server.list("commands");
		int replyAfter = device.optInt("replyAfter", 0);
		for (int i = 0; i < commands.length(); i++) {
			JSONObject command = commands.getJSONObject(i);
			if (command.getInt("deviceId") != device.getInt("id") || command.getInt("isSend") != 1
					|| command.getInt("isResponse") == 1 || replyAfter < 0
					|| System.currentTimeMillis() - command.getLong("sentAt") < replyAfter * 1000L)
				continue;
			command.put("isResponse", 1).put("responseDate", TrackerServer.now()).put("responseText", command.getString("commandName") + ":OK");
			String[] effect = effect(command.getString("commandName"));
			if (effect == null)
				continue;
			String[] values = effect.length > 2 ? command.getString("param").split(",", -1) : new String[] { command.getString("param") };
			for (int k = 1; k < effect.length; k++)
				device.put(effect[k], k - 1 < values.length ? values[k - 1] : "");
		}
	}

	// SN, DeviceID, CommandType, Model, Paramter: the command id, or -1 no device, -2 offline, -3 send failed,
	// -4 invalid, -5 kept until the device is online
	public static String SendCommandByAPP(TrackerServer server, Map<String, String> params) throws Exception {
		JSONObject device = server.find("devices", Integer.parseInt(params.get("DeviceID")));
		if (device == null)
			return "-1";
		String type = params.get("CommandType");
		String param = params.get("Paramter") == null ? "" : params.get("Paramter");
		if (type == null || type.length() == 0 || (NUMBERS.contains("," + type + ",") && !param.matches("[0-9+,]*")))
			return "-4";
		int status = Integer.parseInt(device.get("status").toString().split("-")[0]);
		if (status == 0 || status == 4)
			return "-3";
		if (status == 3 && ACTIONS.contains("," + type + ","))
			return "-2";
		JSONArray commands = server.list("commands");
		int id = commands.length() == 0 ? 1 : commands.getJSONObject(commands.length() - 1).getInt("id") + 1;
		boolean online = status != 3;
		commands.put(new JSONObject().put("id", id).put("deviceId", device.getInt("id")).put("commandName", type)
				.put("param", param).put("sentAt", System.currentTimeMillis()).put("sendDate", online ? TrackerServer.now() : "")
				.put("isSend", online ? 1 : 0).put("isResponse", 0).put("responseDate", "").put("responseText", ""));
		return online ? String.valueOf(id) : "-5";
	}

	// CommandID, TimeZones: whether the device has answered the command
	public static String GetResponse(TrackerServer server, Map<String, String> params) throws Exception {
		JSONObject command = server.find("commands", Integer.parseInt(params.get("CommandID")));
		if (command == null)
			return TrackerServer.state(TrackerServer.NO_DATA);
		settle(server, server.find("devices", command.getInt("deviceId")));
		return new JSONObject().put("state", 0).put("isResponse", command.getInt("isResponse")).toString();
	}

	// SN, DeviceID, PageNo, PageCount, TimeZones, Language: the device's commands, newest first
	public static String GetCommandList(TrackerServer server, Map<String, String> params) throws Exception {
		int deviceId = Integer.parseInt(params.get("DeviceID"));
		int pageNo = Integer.parseInt(params.get("PageNo"));
		int pageCount = Integer.parseInt(params.get("PageCount"));
		JSONObject device = server.find("devices", deviceId);
		if (device != null)
			settle(server, device);
		JSONArray commands = server.list("commands");
		JSONArray mine = new JSONArray();
		for (int i = commands.length() - 1; i >= 0; i--) {
			if (commands.getJSONObject(i).getInt("deviceId") == deviceId)
				mine.put(commands.getJSONObject(i));
		}
		if (mine.length() == 0)
			return TrackerServer.state(TrackerServer.NO_DATA);
		JSONArray arr = new JSONArray();
		for (int i = (pageNo - 1) * pageCount; i < mine.length() && i < pageNo * pageCount; i++) {
			JSONObject command = mine.getJSONObject(i);
			arr.put(new JSONObject().put("commandName", command.getString("commandName"))
					.put("sendDate", command.getString("sendDate")).put("responseDate", command.getString("responseDate"))
					.put("isResponse", command.getInt("isResponse")).put("isSend", command.getInt("isSend"))
					.put("responseText", command.getString("responseText")));
		}
		return new JSONObject().put("state", 0).put("resSize", mine.length()).put("commandArr", arr).toString();
	}

	// DeviceID: the device's settings as the commands answered left them
	public static String GetDeviceSetInfo(TrackerServer server, Map<String, String> params) throws Exception {
		JSONObject device = server.find("devices", Integer.parseInt(params.get("DeviceID")));
		if (device == null)
			return TrackerServer.state(TrackerServer.NO_DATA);
		settle(server, device);
		JSONObject result = new JSONObject().put("state", 0);
		for (String key : SET_INFO)
			result.put(key, device.has(key) ? device.get(key).toString() : "");
		result.put("isEnable", device.optString("sim").length() > 0 ? "1" : "0");
		return result.toString();
	}

	// ID (user id for TypeID 0, device id for 1), TypeID, WarnStr: the alert switches
	public static String SetWarn(TrackerServer server, Map<String, String> params) throws Exception {
		JSONObject owner = server.find("0".equals(params.get("TypeID")) ? "users" : "devices", Integer.parseInt(params.get("ID")));
		if (owner == null)
			return TrackerServer.state(TrackerServer.NO_DATA);
		owner.put("warnStr", params.get("WarnStr"));
		return TrackerServer.state(0);
	}

	// DeviceID: wakes the device by SMS to its SIM number; "1" sent, "0" no SIM number
	public static String SendSMS(TrackerServer server, Map<String, String> params) throws Exception {
		JSONObject device = server.find("devices", Integer.parseInt(params.get("DeviceID")));
		if (device == null || device.optString("sim").length() == 0)
			return "0";
		return "1";
	}
}
