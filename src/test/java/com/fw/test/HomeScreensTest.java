/*
 * Drives the logged-in app under Robolectric and checks both the screens and the TrackerServer's
 * records. Each test stores a remembered session in AppSettings and launches a Phone, so Loading
 * logs in again. It then works the Main tabs, the Home grid, the device and message lists, the
 * Alert service and the side screens. Tests that need different server data create the Phone
 * first, change TrackerServer.get() data, and only then call the static login. Toasts, dialogs,
 * notifications and started intents are read back through Robolectric shadows.
 */
package com.fw.test;

import static com.fw.host.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fw.abl.gt.R;
import com.fw.abl.gt.service.Alert;
import com.fw.gps.tracker.activity.DeviceInfo;
import com.fw.gps.tracker.activity.DeviceMessage;
import com.fw.gps.tracker.activity.More;
import com.fw.gps.tracker.activity.Password;
import com.fw.gps.tracker.activity.UserInfo;
import com.fw.gps.tracker.activity.VoiceComm;
import com.fw.gps.util.AppSettings;
import com.fw.host.Phone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.TrackerServer;

// the home screen's jobs and the screens beside it, each through the app's screens against the tracker server stand-in
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

	/**
	 * Application context, used to resolve string resources and to reach AppSettings and the
	 * NotificationManager.
	 */
	final Context app = RuntimeEnvironment.getApplication();

	// a remembered session: Loading logs in again and opens Main (account) or Home (device)
	Phone login(int type, String name, String pass) throws Exception {
		// Because the Phone is fresh, any server change a test wants must be made after this
		// returns, or through the static overload with a Phone built beforehand.
		return login(new Phone(), type, name, pass);
	}

	// (a new Phone gives the server the seed's state again)
	static Phone login(Phone phone, int type, String name, String pass) throws Exception {
		// The four settings must be written before launch, because Loading reads them to log in
		// again; type 0 is an account name and 1 a device number, as the callers use them.
		AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
		settings.setLoginType(type);
		settings.setUsername(name);
		settings.setPassword(pass);
		settings.setLoggedIn(true);
		phone.launch(3);
		return phone;
	}

	/**
	 * Starts the screen from whichever activity is in front and returns the Activity that
	 * phone.run gives back, for screens the tests do not reach by tapping a label.
	 */
	static Activity open(Phone phone, Class<? extends Activity> screen) throws Exception {
		phone.screen().startActivity(new Intent(phone.screen(), screen));
		return phone.run(2);
	}

	/**
	 * Reads the newest toast; Robolectric returns null when none has been shown, so toString would
	 * throw; call this only after an action that must toast.
	 */
	String toast() {
		return ShadowToast.getTextOfLatestToast().toString();
	}

	@Test
	public void pickingADeviceBringsHomeBackForIt() throws Exception {
		Phone phone = login(0, "demo", "123456");
		TabHost tabs = ((TabActivity) phone.screen()).getTabHost();
		// Tab indexes as the assertions fix them: 0 Home, 1 device list, 2 Monitoring, 3 Message.
		tabs.setCurrentTab(2);
		assertEquals("Monitoring", phone.tab().getClass().getSimpleName());
		tabs.setCurrentTab(3);
		assertEquals("Message", phone.tab().getClass().getSimpleName());
		tabs.setCurrentTab(1);
		ListView list = (ListView) phone.tab().findViewById(R.id.listView);
		// Clicks position 1 (id 1) with a freshly built row view; in the seed that row is device
		// 2002.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		phone.run(2);
		// Picking a device jumps back to tab 0 and stores its id, so Home now shows that device.
		assertEquals(0, tabs.getCurrentTab());
		assertEquals(2002, AppSettings.getInstance(app).getDeviceId());
		// The title is name, status and time each followed by a space; an offline device has no
		// time, so the text ends with a bare space.
		assertEquals("Watch 2 " + app.getString(R.string.offline) + " ", text(phone.tab(), R.id.textView_Title));
	}

	@Test
	public void homeShowsStatusGridNewsAndOpensScreens() throws Exception {
		Phone phone = login(0, "demo", "123456");
		Activity home = phone.tab();
		assertEquals("Car 1 " + app.getString(R.string.movement) + " 5min", text(home, R.id.textView_Title));
		// The grid is split over two flipper pages.
		assertEquals(2, ((ViewFlipper) home.findViewById(R.id.viewFlipper)).getChildCount());
		assertEquals("New watch straps in stock", text(home, R.id.textView_alarm));
		// The news banner opens a web screen and passes the page address in the "url" extra.
		home.findViewById(R.id.linearlayout_alarm).performClick();
		assertEquals("http://tracker.example/news/1.html", phone.run(1).getIntent().getStringExtra("url"));
		// Finishing and running brings Home back to the front before the next tap.
		phone.screen().finish();
		phone.run(1);
		phone.tap(R.string.instructions);
		assertEquals("http://tracker.example/help/instructions.html", phone.run(1).getIntent().getStringExtra("url"));
		phone.screen().finish();
		phone.run(1);
		((ViewFlipper) home.findViewById(R.id.viewFlipper)).showNext();
		phone.tap(R.string.customer_service);
		assertEquals("http://tracker.example/service.html", phone.run(1).getIntent().getStringExtra("url"));
		phone.screen().finish();
		phone.run(1);
		phone.tap(R.string.Navigation);
		assertEquals("Navigation", phone.run(1).getClass().getSimpleName());
		phone.screen().finish();
		phone.run(1);
		((ViewFlipper) home.findViewById(R.id.viewFlipper)).showPrevious();
		phone.tap(R.string.DeviceMessage);
		Activity messages = phone.run(2);
		assertEquals("DeviceMessage", messages.getClass().getSimpleName());
		// The seeded server holds two messages for the current device.
		assertEquals(2, ((ListView) messages.findViewById(R.id.listView)).getAdapter().getCount());
	}

	@Test
	public void deviceListMarksSelectionAndRefreshes() throws Exception {
		Phone phone = login(0, "demo", "123456");
		((TabActivity) phone.screen()).getTabHost().setCurrentTab(1);
		Activity list = phone.tab();
		ListView view = (ListView) list.findViewById(R.id.listView);
		// Row 0 is the selected device (2001) and is marked with an orange background, rgb(255,
		// 117, 0).
		assertEquals(Color.rgb(0xff, 0x75, 0x00), ((ColorDrawable) view.getAdapter().getView(0, null, view).getBackground()).getColor());
		TextView status = (TextView) view.getAdapter().getView(1, null, view).findViewById(R.id.devicelist_item_textView_status);
		// Row 1's device is offline in the seed, which shows in gray.
		assertEquals(Color.GRAY, status.getCurrentTextColor());
		// Changing the server record to status 2 and pressing refresh proves the list reloads from
		// the server rather than reusing its first answer.
		TrackerServer.get().find("devices", 2002).put("status", 2);
		list.findViewById(R.id.button_refresh).performClick();
		phone.run(2);
		status = (TextView) view.getAdapter().getView(1, null, view).findViewById(R.id.devicelist_item_textView_status);
		// Status 2 is shown as the stationary text plus a space, in green.
		assertEquals(app.getString(R.string.stationary) + " ", status.getText().toString());
		assertEquals(Color.GREEN, status.getCurrentTextColor());
	}

	@Test
	public void longPressThenConfirmDeletesAMessage() throws Exception {
		// The Phone is made before the warning is added, so the change is still there when login
		// runs.
		Phone phone = new Phone();
		JSONArray warnings = TrackerServer.get().list("warnings");
		warnings.put(new JSONObject().put("id", 100).put("deviceId", 2002).put("createDate", "2026/12/10 09:00:00")
				.put("deviceDate", "2026/12/10 09:00:00").put("warn", "Power off"));
		int count = warnings.length();
		login(phone, 0, "demo", "123456");
		((TabActivity) phone.screen()).getTabHost().setCurrentTab(3);
		phone.run(2);
		ListView list = (ListView) phone.tab().findViewById(R.id.listView);
		// The list shows every warning on the server, the added one included.
		assertEquals(count, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		// The added warning is in row 0 although it was appended last, so the list does not keep
		// the server array's order.
		assertEquals("Power off", ((TextView) row.findViewById(R.id.list_item_textView_Status)).getText().toString());
		// The long-click listener is called directly with the built row at position 0; confirming
		// the dialog then deletes that message.
		list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		phone.run(2);
		assertEquals(count - 1, list.getAdapter().getCount());
		// The server array shrinking too shows the delete request reached the server, not only the
		// adapter.
		assertEquals(count - 1, warnings.length());
	}

	@Test
	public void alertNotifiesNewWarningsAndVoices() throws Exception {
		Phone phone = login(0, "demo", "123456");
		// Logging in started the Alert service; its start intent is used to build and run a real
		// Alert instance.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		ServiceController<Alert> alert = Robolectric.buildService(Alert.class, started).create().startCommand(0, 1);
		// The service runs before the records are added, so the warning and voice added next are
		// new to it.
		phone.run(10);
		TrackerServer.get().list("warnings").put(new JSONObject().put("id", 101).put("deviceId", 2001)
				.put("createDate", "2026/12/10 09:30:00").put("deviceDate", "").put("warn", "Overspeed"));
		TrackerServer.get().list("voices").put(new JSONObject().put("id", 9).put("deviceId", 2001).put("type", "1").put("source", "1"));
		phone.run(60);
		Notification warn = null, voice = null;
		for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			// The warning title is the device name joined to the warning text with no separator,
			// e.g. "Car 1" + "Overspeed".
			if ("Car 1Overspeed".equals(String.valueOf(shadowOf(n).getContentTitle())))
				warn = n;
			if (app.getString(R.string.voice).equals(String.valueOf(shadowOf(n).getContentText())))
				voice = n;
		}
		// The content text is the warning's createDate; its deviceDate is empty here.
		assertEquals("2026/12/10 09:30:00", shadowOf(warn).getContentText().toString());
		Intent opens = shadowOf(warn.contentIntent).getSavedIntent();
		assertEquals(DeviceMessage.class.getName(), opens.getComponent().getClassName());
		// Tapping the warning opens DeviceMessage for the device that raised it, 2001.
		assertEquals(2001, opens.getIntExtra("deviceId", 0));
		// The warning must both play a sound and include the default vibration.
		assertTrue(warn.sound != null && (warn.defaults & Notification.DEFAULT_VIBRATE) != 0);
		assertEquals("Car 1", shadowOf(voice).getContentTitle().toString());
		assertEquals(VoiceComm.class.getName(), shadowOf(voice.contentIntent).getSavedIntent().getComponent().getClassName());
		// Alert runs in the foreground, with a notification that has a small icon.
		assertTrue(shadowOf(alert.get()).getLastForegroundNotification().getSmallIcon() != null);
		// a voice from another device: its notification opens that device's chat
		TrackerServer.get().list("voices").put(new JSONObject().put("id", 10).put("deviceId", 2002).put("type", "1").put("source", "1"));
		phone.run(60);
		// Id 2 is read as the voice notification; after the second voice it must name device
		// 2002's "Watch 2" in its intent.
		voice = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2);
		assertEquals("Watch 2", shadowOf(voice.contentIntent).getSavedIntent().getStringExtra("deviceName"));
		// Ends the service's life cycle.
		alert.destroy();
	}

	@Test
	public void passwordChecksThenChangesTheDevicePassword() throws Exception {
		// Type 1 logs in with a device number, which leads to Home.
		Phone phone = login(1, "868120000000013", "654321");
		Activity screen = open(phone, Password.class);
		((EditText) screen.findViewById(R.id.editText_password)).setText("654321");
		((EditText) screen.findViewById(R.id.editText_newpassword)).setText("abc");
		screen.findViewById(R.id.button_save).performClick();
		// Three characters are refused as too short; the six-character "abcdef" is then accepted.
		assertEquals(app.getString(R.string.new_password_length_error), toast());
		((EditText) screen.findViewById(R.id.editText_newpassword)).setText("abcdef");
		screen.findViewById(R.id.button_save).performClick();
		// The confirm field is still empty here, so it does not match the new password.
		assertEquals(app.getString(R.string.confirm_password_error), toast());
		((EditText) screen.findViewById(R.id.editText_newpassword2)).setText("abcdef");
		screen.findViewById(R.id.button_save).performClick();
		phone.run(2);
		assertEquals(app.getString(R.string.change_password_success), toast());
		// Logging in again on the same Phone keeps the server's state, so reaching Home proves the
		// server now accepts the new password.
		assertEquals("Home", login(phone, 1, "868120000000013", "abcdef").screen().getClass().getSimpleName());
	}

	@Test
	public void deviceInfoShowsAndSavesDetails() throws Exception {
		Phone phone = login(0, "demo", "123456");
		Activity info = open(phone, DeviceInfo.class);
		assertEquals("GT155", text(info, R.id.textView_devicemodel));
		assertEquals("B12345", text(info, R.id.textView_devicecarno));
		info.findViewById(R.id.button_save).performClick();
		((EditText) info.findViewById(R.id.editText_devicename)).setText("Watch 2");
		info.findViewById(R.id.button_save).performClick();
		phone.run(2);
		assertEquals(app.getString(R.string.nickname_exists), toast());
		((EditText) info.findViewById(R.id.editText_devicename)).setText("Car One");
		info.findViewById(R.id.button_save).performClick();
		phone.run(2);
		assertEquals(app.getString(R.string.saveSucess), toast());
		assertEquals("Car One", text(info, R.id.textView_devicename));
		// The saved name is in the server's device record, not only on screen.
		assertEquals("Car One", TrackerServer.get().find("devices", 2001).getString("name"));
	}

	@Test
	public void userInfoShowsTheAccount() throws Exception {
		Activity info = open(login(0, "demo", "123456"), UserInfo.class);
		assertEquals("Demo Customer", text(info, R.id.textView_customername));
		assertEquals("demo", text(info, R.id.textView_username));
		assertEquals("demo@tracker.example", text(info, R.id.textView_email));
	}

	@Test
	public void webTrackingPageLocatesAndSwitchesMap() throws Exception {
		Phone phone = login(0, "demo", "123456");
		// The map type is set before the tap, so the web page opened is the one for type 11.
		AppSettings.getInstance(app).setMapType(11);
		phone.tap(R.string.Tracking);
		Activity web = phone.run(1);
		assertEquals(app.getString(R.string.Tracking), text(web, R.id.textView_Title));
		// The page address carries the current device id, 2001.
		assertTrue(web.getIntent().getStringExtra("url").contains("track.html?did=2001"));
		TrackerServer.get().find("devices", 2001).put("status", 0);
		web.findViewById(R.id.button_refresh).performClick();
		phone.run(2);
		// With device 2001 set to status 0, the refresh command fails and the screen says so.
		assertEquals(app.getString(R.string.command_send_failed), toast());
		web.findViewById(R.id.btn_map_switch).performClick();
		// Picking the other map in the dialog stores type 12 and reopens the page with the
		// track-tdt address.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rbtn_tian).performClick();
		Activity tdt = phone.run(2);
		assertEquals(12, AppSettings.getInstance(app).getMapType());
		assertTrue(tdt.getIntent().getStringExtra("url").contains("track-tdt.html?did=2001"));
	}

	@Test
	public void updateDownloadsTheNewVersionOrGoesOn() throws Exception {
		Phone phone = new Phone();
		// A version newer than the app's makes the login path offer an update.
		TrackerServer.get().getRoot().put("version", "2.0");
		login(phone, 0, "demo", "123456");
		assertEquals(app.getString(R.string.find_new_version), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent install = null;
		// The download runs off the main thread, so the loop waits up to 100 × 50 ms of real time,
		// idling the main looper each time, until the install activity starts.
		for (int i = 0; i < 100 && install == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertEquals("application/vnd.android.package-archive", install.getType());
		// 40960 bytes is the size of the file the server hands out.
		assertEquals(40960, new File(install.getData().getPath()).length());
		assertEquals(app.getFilesDir(), new File(install.getData().getPath()).getParentFile()); // no other app can replace it
		// Declining the offer on a second launch lets start-up go on to Main.
		login(phone, 0, "demo", "123456");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals("Main", phone.run(3).getClass().getSimpleName());
	}

	@Test
	public void moreShowsRowsByRoleAndModelAndLogsOut() throws Exception {
		Phone phone = login(0, "demo", "123456");
		Activity more = open(phone, More.class);
		// The account sees the device-list row, while the heart row is hidden for this device's
		// model.
		assertEquals(View.VISIBLE, more.findViewById(R.id.rl_device_list).getVisibility());
		assertEquals(View.GONE, more.findViewById(R.id.rl_heart).getVisibility());
		more.findViewById(R.id.rl_device_msg).performClick();
		assertEquals("DeviceMessage", phone.run(2).getClass().getSimpleName());
		phone.screen().finish();
		phone.run(1);
		more.findViewById(R.id.btn_logout).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		phone.run(1);
		// phone.started records screen names in order, so the last one is the screen opened last.
		assertEquals("Login", phone.started.get(phone.started.size() - 1));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		// A fresh launch shows Login, so logging out cleared the remembered session.
		assertEquals("Login", new Phone().launch(2).getClass().getSimpleName());
	}
}
