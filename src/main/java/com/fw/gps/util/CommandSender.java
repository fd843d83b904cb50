/*
 * send posts the command, and the same onResult handles both its answer and each poll answer, told
 * apart by resultCode 2, which queryResponse always uses. Any other non-error answer is parsed as
 * a command id. A waiting dialog then opens, and pollHandler calls queryResponse every 5 seconds
 * until the device responds, the server reports another state, or three polls have run. The
 * dialog, command id and retry count are shared fields, so one sender follows one command at a
 * time.
 */
package com.fw.gps.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.widget.Toast;

import com.fw.abl.gt.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

// sends a device command (SendCommandByAPP) and polls GetResponse until the device answers
public class CommandSender implements WebServiceClient.ResultListener {

	public int uploadTime;

	public int commandValue;

	private Activity activity;

	int commandId;

	int retries;

	Dialog progressDialog;

	Handler pollHandler = new CommandPollHandler(this);

	public CommandSender(Activity activity, int model) {
		this.activity = activity;
	}

	public void send(String commandType, String param, int requestCode) {
		WebServiceClient wsc = new WebServiceClient(activity, requestCode, true, "SendCommandByAPP");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("SN", "");
		params.put("DeviceID", AppSettings.getInstance(activity).getDeviceId());
		params.put("CommandType", commandType);
		params.put("Model", 0);
		params.put("Paramter", param);
		wsc.addListener(this);
		wsc.postAsync(params);
	}

	final void queryResponse() {
		WebServiceClient wsc = new WebServiceClient(activity, 2, false, "GetResponse");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("CommandID", commandId);
		params.put("TimeZones", AppSettings.getInstance(activity).getTimeZone());
		wsc.addListener(this);
		wsc.postAsync(params);
	}

	@Override
	public void onResult(String methodName, int resultCode, String result) {
		if (resultCode == 2) {
			int message = R.string.getdataerror;
			try {
				JSONObject json = new JSONObject(result);
				// retries is reset when the command id arrives, so polls 1 and 2 that see no
				// response schedule another one. Poll 3 falls through to the timeout message when
				// isResponse is still 0.
				if (json.getInt("state") == 0 && json.getInt("isResponse") == 0 && ++retries < 3) {
					pollHandler.sendEmptyMessageDelayed(0, 5000);
					return;
				}
				if (json.getInt("state") == 2002) {
					message = R.string.no_result;
				} else if (json.getInt("state") == 0) {
					message = json.getInt("isResponse") == 1 ? R.string.commandsendsuccess : R.string.commandsendtimeout;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
		} else if (result.equals("-1")) {
			Toast.makeText(activity, R.string.device_notexist, Toast.LENGTH_LONG).show();
		} else if (result.equals("-2")) {
			Toast.makeText(activity, R.string.device_offline, Toast.LENGTH_LONG).show();
		} else if (result.equals("-3")) {
			Toast.makeText(activity, R.string.command_send_failed, Toast.LENGTH_LONG).show();
		} else if (result.equals("-4")) {
			Toast.makeText(activity, R.string.command_invalid, Toast.LENGTH_LONG).show();
		} else if (result.equals("-5")) {
			Toast.makeText(activity, R.string.commandsave, Toast.LENGTH_LONG).show();
		} else {
			// A non-numeric answer makes parseInt throw here.
			commandId = Integer.parseInt(result);
			retries = 0;
			progressDialog = WebServiceClient.createProgressDialog(activity,
					activity.getResources().getString(R.string.commandsendwaitresponse));
			progressDialog.show();
			pollHandler.sendEmptyMessageDelayed(0, 5000);
		}
	}
}
