/*
 * Runs a foreground service that polls a web service every five seconds for new warnings and voice
 * messages, and turns the replies into notifications. AlertPollRunnable runs on its own thread and
 * sends an empty message to handler. AlertCheckHandler handles that message on the looper that
 * created it, checks the alarm setting and calls requestWarnAlerts and requestVoiceAlerts. Both
 * requests post asynchronously with this service as listener. onResult parses each reply, advances
 * lastWarnId or lastVoiceId and builds the notification. The last-seen ids, notifyCount, deviceId
 * and firstVoiceSync live in fields across polls, so they start over whenever the service is
 * recreated.
 */
package com.fw.abl.gt.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.fw.abl.gt.R;
import com.fw.gps.tracker.activity.DeviceMessage;
import com.fw.gps.tracker.activity.Main;
import com.fw.gps.tracker.activity.VoiceComm;
import com.fw.gps.util.Application;
import com.fw.gps.util.AppSettings;
import com.fw.gps.util.WebServiceClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Alert extends Service implements WebServiceClient.ResultListener {
	/**
	 * Id of the newest warning reported so far. requestWarnAlerts sends it as LastID, and each
	 * successful warning reply replaces it.
	 */
	private int lastWarnId = 0;
	/**
	 * Id of the last voice entry in the latest successful voice reply. requestVoiceAlerts sends it
	 * as LastID.
	 */
	private int lastVoiceId = 0;
	/**
	 * Counts warning notifications. Each warning posts under notification id 2 + notifyCount, so
	 * the first warning gets id 3, above the foreground id 1 and the voice id 2.
	 */
	private int notifyCount = 0;

	/**
	 * Kind codes handed to WebServiceClient. onResult compares its kind argument with them to tell
	 * warning replies from voice replies.
	 */
	private final int kindWarn = 0;
	private final int kindVoice = 1;
	/**
	 * Device of the last entry in the latest voice reply. onResult writes it and
	 * showVoiceNotification reads it.
	 */
	int deviceId;
	private boolean firstVoiceSync = true;

	private Thread pollThread = null;

	/**
	 * Created together with the service, so messages from the poll thread are handled on the
	 * looper of the thread that builds the service, which for a service is the main thread.
	 */
	Handler handler = new AlertCheckHandler(this);

	@Override
	public IBinder onBind(Intent intent) {
		// Returns no binder, so clients cannot bind to this service.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The thread is only created here and is started on the first start request.
		pollThread = new Thread(new AlertPollRunnable(this));
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		try {
			// Thread.start throws IllegalThreadStateException when called a second time on the
			// same thread. The catch swallows it, so repeated start requests keep a single poll
			// loop.
			pollThread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("Service.Alert", "onStartCommand");
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, Main.class), 0);
		Notification.Builder builder = new Notification.Builder(this);
		builder.setSmallIcon(R.drawable.icon);
		builder.setAutoCancel(true);
		builder.setContentIntent(contentIntent);
		builder.setWhen(System.currentTimeMillis());
		Notification notification = builder.build();
		// Foreground notification id 1 keeps the service in the foreground, and tapping it opens
		// Main.
		startForeground(1, notification);
		if (pollThread != null) {
			try {
				// The default super.onStartCommand below calls onStart, whose own start attempt
				// then fails into its catch, so only one poll loop runs.
				pollThread.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Posts the voice notification under the fixed id 2, so a newer voice message replaces the
	 * previous one instead of stacking. For account type 0, the title and the deviceName extra
	 * come from the device-list entry whose id equals deviceId. If no entry matches, the title
	 * stays empty and no deviceName extra is added. Other account types take the title from the
	 * stored device name.
	 */
	private void showVoiceNotification() {
		String notifyTitle = "";
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder notificationbuilder = new Notification.Builder(this);
		notificationbuilder.setSmallIcon(R.drawable.icon).setWhen(System.currentTimeMillis()).setAutoCancel(true);
		Intent intent = new Intent();
		Application application = (Application) getApplication();
		if (AppSettings.getInstance(this).accountType() == 0) {
			intent.setClass(this, VoiceComm.class);
			intent.putExtra("deviceId", deviceId);
			for (int i = 0; i < Application.getDeviceList().length(); i++) {
				try {
					JSONObject deviceJson = Application.getDeviceList().getJSONObject(i);
					if (deviceId == deviceJson.getInt("id")) {
						notifyTitle = deviceJson.getString("name");
						intent.putExtra("deviceName", notifyTitle);
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			intent.setClass(this, VoiceComm.class);
			notifyTitle = AppSettings.getInstance(this).deviceName();
		}
		intent.setClass(this, VoiceComm.class);
		// FLAG_UPDATE_CURRENT with request code 0 replaces the extras of any pending intent still
		// held by an earlier voice notification.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notificationbuilder.setContentIntent(contentIntent);
		notificationbuilder.setContentTitle(notifyTitle);
		notificationbuilder.setContentText(application.getAppContext().getResources().getString(R.string.voice));
		Notification notification = notificationbuilder.getNotification();
		// Vibration and the bundled notice sound are added only when the matching setting is on.
		if (AppSettings.getInstance(this).vibrateEnabled()) {
			notification.defaults |= Notification.DEFAULT_VIBRATE;
		}
		if (AppSettings.getInstance(this).soundEnabled()) {
			notification.sound = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.notice);
		}
		notificationManager.notify(2, notification);
	}

	/**
	 * ID is the user id for account type 0 and the device id otherwise. LastID carries
	 * lastVoiceId, which starts at 0.
	 */
	final void requestVoiceAlerts() {
		WebServiceClient client = new WebServiceClient(this, kindVoice, false, "GetVoiceNewAlter");
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("DeviceID", AppSettings.getInstance(Alert.this).deviceId());
		if (AppSettings.getInstance(Alert.this).accountType() == 0) {
			parameters.put("ID", AppSettings.getInstance(Alert.this).userId());
		} else {
			parameters.put("ID", AppSettings.getInstance(Alert.this).deviceId());
		}
		parameters.put("TypeID", AppSettings.getInstance(Alert.this).accountType());
		parameters.put("LastID", lastVoiceId);
		parameters.put("TimeZones", AppSettings.getInstance(Alert.this).timeZones());
		parameters.put("Language", getResources().getConfiguration().locale.getLanguage());
		client.addListener(this);
		client.postAsync(parameters);
	}

	/**
	 * Sends the same parameters as the voice request except DeviceID, with lastWarnId as LastID,
	 * and passes kindWarn as the kind.
	 */
	final void requestWarnAlerts() {
		WebServiceClient client = new WebServiceClient(this, kindWarn, false, "GetNewWarn");
		Map<String, Object> parameters = new HashMap<String, Object>();
		if (AppSettings.getInstance(Alert.this).accountType() == 0) {
			parameters.put("ID", AppSettings.getInstance(Alert.this).userId());
		} else {
			parameters.put("ID", AppSettings.getInstance(Alert.this).deviceId());
		}
		parameters.put("TypeID", AppSettings.getInstance(Alert.this).accountType());
		parameters.put("LastID", lastWarnId);
		parameters.put("TimeZones", AppSettings.getInstance(Alert.this).timeZones());
		parameters.put("Language", getResources().getConfiguration().locale.getLanguage());
		client.addListener(this);
		client.postAsync(parameters);
	}

	@Override
	public void onDestroy() {
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		if (pollThread != null) {
			pollThread.interrupt();
		}
		super.onDestroy();
	}

	@Override
	public void onResult(String method, int kind, String result) {
		try {
			JSONObject json = new JSONObject(result);
			if (kind == kindWarn) {
				// Only state 0 counts as a new warning. Any other state changes nothing.
				if (json.getInt("state") == 0) {
					lastWarnId = json.getInt("id");
					NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					Notification.Builder notificationbuilder = new Notification.Builder(this);
					notificationbuilder.setSmallIcon(R.drawable.icon).setWhen(System.currentTimeMillis()).setAutoCancel(true);
					String notifyTitle = "";
					Intent intent = new Intent();
					if (AppSettings.getInstance(this).accountType() == 0) {
						intent.setClass(this, DeviceMessage.class);
						intent.putExtra("deviceId", json.getInt("deviceID"));
						// The title prefix is the name of the listed device whose id equals the
						// warning's deviceID. Other account types leave the prefix empty, so the
						// title is just warnTxt.
						for (int i = 0; i < Application.getDeviceList().length(); i++) {
							try {
								JSONObject deviceJson = Application.getDeviceList().getJSONObject(i);
								if (json.getInt("deviceID") == deviceJson.getInt("id")) {
									notifyTitle = deviceJson.getString("name");
									break;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					} else {
						intent.setClass(this, DeviceMessage.class);
					}
					// distinct request codes keep each warning's pending intent apart
					notifyCount++;
					PendingIntent contentIntent = PendingIntent.getActivity(this, notifyCount, intent, 0);
					notificationbuilder.setContentIntent(contentIntent);
					// Device name and warnTxt are joined with no separator.
					notificationbuilder.setContentTitle(new StringBuilder().append(notifyTitle).append(json.getString("warnTxt")).toString());
					notificationbuilder.setContentText(json.getString("warnTime"));
					Notification notification = notificationbuilder.getNotification();
					if (AppSettings.getInstance(this).vibrateEnabled()) {
						notification.defaults |= Notification.DEFAULT_VIBRATE;
					}
					if (AppSettings.getInstance(this).soundEnabled()) {
						notification.sound = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.notice);
					}
					notificationManager.notify(2 + notifyCount, notification);
				}
			} else if (kind == kindVoice) {
				if (json.getInt("state") == 0) {
					JSONArray arry = json.getJSONArray("arr");
					// After the loop, lastVoiceId and deviceId hold the values of the last array
					// entry. An empty array leaves both unchanged.
					for (int i = 0; i < arry.length(); i++) {
						JSONObject voiceJson = arry.getJSONObject(i);
						if (i == arry.length() - 1) {
							lastVoiceId = voiceJson.getInt("VoiceId");
						}
						deviceId = voiceJson.getInt("DeviceId");
					}
					// the first poll only records the last voice id without notifying
					if (!firstVoiceSync) {
						// No notification is shown when the voice came from the device stored in
						// settings as the voice device.
						if (deviceId != AppSettings.getInstance(this).getVoiceDeviceId()) {
							showVoiceNotification();
						}
					} else {
						firstVoiceSync = false;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
