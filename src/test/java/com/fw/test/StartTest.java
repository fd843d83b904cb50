/*
 * Runs the start, log-in and log-out paths through the app's own screens against the
 * TrackerServer. fill launches a fresh Phone, waits until Login shows and types name and password
 * into a chosen tab, and logIn also presses the button. Server outages are simulated by pointing
 * http.proxyPort at a closed or silent local port and restoring it in finally. Saved logins go
 * through LoginStore, and dialogs and toasts are read through Robolectric shadows.
 */
package com.fw.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.fw.abl.db.LoginStore;
import com.fw.abl.gt.R;
import com.fw.abl.gt.service.Alert;
import com.fw.gps.model.SavedLogin;
import com.fw.gps.tracker.activity.Home;
import com.fw.gps.tracker.activity.Loading;
import com.fw.gps.tracker.activity.Login;
import com.fw.gps.tracker.activity.Main;
import com.fw.gps.util.AppSettings;
import com.fw.host.Phone;
import com.fw.map.MapFragment2;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import server.TrackerServer;

// the start, log-in and log-out jobs through the app's own screens against the tracker stand-in
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Shared by fill, logIn and the tests; each fill replaces it with a new Phone.
	 */
	Phone phone;

	// starts the app, and on Login enters name and password on the given tab (0 plate/IMEI, 1 user name)
	Login fill(int tab, String name, String pass) throws Exception {
		phone = new Phone();
		// 1.5 is enough for Loading to hand over to Login; firstStartShowsLoginAfterASecond shows
		// 0.5 is not.
		Login login = (Login) phone.launch(1.5);
		login.getTabHost().getTabWidget().getChildTabViewAt(tab).performClick();
		((EditText) login.findViewById(R.id.editText_UserName)).setText(name);
		((EditText) login.findViewById(R.id.editText_Password)).setText(pass);
		return login;
	}

	Activity logIn(int tab, String name, String pass) throws Exception {
		fill(tab, name, pass).findViewById(R.id.button_login).performClick();
		return phone.run(3);
	}

	@Test
	public void firstStartShowsLoginAfterASecond() throws Exception {
		phone = new Phone();
		assertTrue(phone.launch(0.5) instanceof Loading);
		assertTrue(phone.run(1) instanceof Login);
	}

	@Test
	public void accountLoginShowsHomeOfTheSavedDeviceElseTheFirst() throws Exception {
		Activity main = logIn(1, "demo", "123456");
		assertTrue(main instanceof Main);
		assertTrue(phone.tab() instanceof Home);
		// No device was saved yet, so the account's first device, 2001, is chosen.
		assertEquals(2001, AppSettings.getInstance(main).getDeviceId());
		assertTrue(phone.describe().contains("Car 1"));

		// A saved id makes the next account login open Home on that device instead of the first.
		AppSettings.getInstance(main).setDeviceId(2002); // picked in the device list
		logIn(1, "demo", "123456");
		assertTrue(phone.tab() instanceof Home);
		assertTrue(phone.describe().contains("Watch 2"));
	}

	@Test
	public void deviceLoginShowsHome() throws Exception {
		assertTrue(logIn(0, "868120000000013", "654321") instanceof Home);
		assertEquals(2003, AppSettings.getInstance(phone.screen()).getDeviceId());
		assertTrue(phone.describe().contains("Tracker 3"));
	}

	@Test
	public void wrongPasswordIsRefusedAndEmptyNameSendsNothing() throws Exception {
		// The wrong password keeps Login on screen and toasts the error.
		assertTrue(logIn(1, "demo", "wrong") instanceof Login);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.username_or_password_error),
				ShadowToast.getTextOfLatestToast());

		// Clears the dialogs from the first attempt, so the empty check below sees only the
		// second.
		ShadowDialog.reset();
		fill(1, "", "123456").findViewById(R.id.button_login).performClick();
		assertTrue(phone.run(2) instanceof Login);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.username_cannot_be_null),
				ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getShownDialogs().isEmpty()); // no "logging in" progress: nothing sent
	}

	@Test
	public void loginWithTheServerOutOfReachSaysSo() throws Exception {
		Login login = fill(1, "demo", "123456");
		// The saved value is put back in finally, so later tests reach the server again.
		String port = System.getProperty("http.proxyPort");
		// Opening and closing a socket yields a free local port on which connections are refused.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		try {
			login.findViewById(R.id.button_login).performClick();
			assertTrue(phone.run(2) instanceof Login);
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		assertEquals(login.getString(R.string.waring_internet_error), ShadowToast.getTextOfLatestToast());
		// a server that takes the request and never answers: the request gives up, and says so
		ServerSocket silent = new ServerSocket(0);
		System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
		try {
			ShadowToast.reset();
			// Remembering the newest dialog shows that the click opened a new logging-in dialog.
			Dialog before = ShadowDialog.getLatestDialog();
			login.findViewById(R.id.button_login).performClick();
			phone.run(0.1);
			// Steps 0.1 at a time, at most 30 times, until the dialog closes.
			for (int i = 0; i < 30 && ShadowDialog.getLatestDialog().isShowing(); i++)
				phone.run(0.1);
			assertTrue(ShadowDialog.getLatestDialog() != before);
			assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the logging-in dialog closes
			assertTrue(phone.screen() instanceof Login);
		} finally {
			System.setProperty("http.proxyPort", port);
			silent.close();
		}
		assertEquals(login.getString(R.string.waring_internet_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rememberedLoginWithNoDeviceOrNoServerGoesToLogin() throws Exception {
		phone = new Phone();
		JSONArray devices = TrackerServer.get().list("devices");
		// With every device's userId set to 0, the account owns none.
		for (int i = 0; i < devices.length(); i++)
			devices.getJSONObject(i).put("userId", 0);
		AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
		settings.setLoginType(0);
		settings.setUsername("demo");
		settings.setPassword("123456");
		settings.setLoggedIn(true);
		// The remembered login fails and falls back to Login with the no-device toast.
		assertTrue(phone.launch(3) instanceof Login);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.nodevice), ShadowToast.getTextOfLatestToast());

		phone = new Phone();
		// Second case: a refused connection also ends on Login.
		String port = System.getProperty("http.proxyPort");
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		try {
			assertTrue(phone.launch(3) instanceof Login);
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void rememberedLoginIsListedFilledAndDeleted() throws Exception {
		SavedLogin saved = new SavedLogin();
		saved.username = "demo";
		saved.password = "123456";
		saved.loginType = "1";
		// loginType is stored as the string "1", the account-name tab.
		new LoginStore(RuntimeEnvironment.getApplication()).saveLogin(saved);
		Login login = fill(1, "", "");
		// Clicking the name field opens a popup listing the saved logins.
		login.findViewById(R.id.editText_UserName).performClick();
		phone.run(0.2);
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		list.getChildAt(0).findViewById(R.id.tv).performClick();
		assertEquals("demo", ((EditText) login.findViewById(R.id.editText_UserName)).getText().toString());
		assertEquals("123456", ((EditText) login.findViewById(R.id.editText_Password)).getText().toString());
		list.getChildAt(0).findViewById(R.id.btn_clear).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(login.getString(R.string.sure_to_delete), shadowOf(dialog).getMessage().toString());
		// Cancelling the confirmation keeps the entry, leaving one saved login.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		phone.run(0.2);
		assertEquals(1, new LoginStore(login).loadLogins().size());
		list.getChildAt(0).findViewById(R.id.btn_clear).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		phone.run(0.2);
		assertTrue(new LoginStore(login).loadLogins().isEmpty());
		// Confirming deletes it from the store and from the popup's adapter.
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void nextStartWithRememberedLoginLogsInFromLoading() throws Exception {
		Login login = fill(1, "demo", "123456");
		((CheckBox) login.findViewById(R.id.checkBox_Remember)).setChecked(true);
		login.findViewById(R.id.button_login).performClick();
		assertTrue(phone.run(3) instanceof Main);

		phone = new Phone();
		assertTrue(phone.launch(3) instanceof Main);
		// The second start goes straight to Main without ever showing Login.
		assertFalse(phone.started.contains("Login"));
	}

	@Test
	public void mapChoiceOnLoginIsWhatMapScreensOpenWith() throws Exception {
		Login login = fill(1, "demo", "123456");
		((Spinner) login.findViewById(R.id.spinner_mapType)).setSelection(1); // Baidu
		phone.run(0.2);
		login.findViewById(R.id.button_login).performClick();
		phone.run(3);
		// A map fragment made after login opens with the map type picked on Login, index 1.
		assertEquals(1, MapFragment2.newInstance().getMapType()); // Baidu's map view
	}

	@Test
	public void logoutFromHomeShowsLoginAndStopsAlert() throws Exception {
		Activity main = logIn(1, "demo", "123456");
		phone.tap(R.string.logout);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(phone.run(2) instanceof Login);
		// Logging out also stops the Alert service.
		assertEquals(Alert.class.getName(), shadowOf(main.getApplication()).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void backOnLoginMainOrHomeAsksToExit() throws Exception {
		Activity login = fill(1, "demo", "123456");
		asksToExit(login);
		login.findViewById(R.id.button_login).performClick();
		Activity main = phone.run(3);
		asksToExit(main);
		asksToExit(phone.tab());
	}

	static void asksToExit(Activity screen) {
		// Keys other than back are not consumed, so onKeyDown returns false.
		assertFalse(screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(screen.getString(R.string.sure_to_exit), shadowOf(dialog).getMessage().toString());
		// Dismissed so the next call reads the dialog it opens itself.
		dialog.dismiss();
	}
}
