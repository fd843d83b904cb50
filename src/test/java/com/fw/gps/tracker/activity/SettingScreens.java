/*
 * Shared base for the settings-screen tests: each test gets a new Phone, and open stores the
 * device's log-in in AppSettings before starting the screen and running the app. Helpers then find
 * list rows, dialogs, edit fields, spinners and radio buttons by walking view trees, tap or
 * confirm them, and let Phone run the clock so the server's answers arrive. device, commands and
 * last read back what the server recorded. Toasts are reset before each confirm or back, so a
 * later check sees only the toast from that step.
 */
package com.fw.gps.tracker.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.fw.abl.gt.R;
import com.fw.gps.util.AppSettings;
import com.fw.host.Phone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.TrackerServer;

// the device settings screens driven as a user would, and the tracker server's state (for the tests of this package)
abstract class SettingScreens {

	/**
	 * Made again before each test; its constructor starts the server and clears the app's static
	 * database helper, so no state carries over between tests.
	 */
	Phone phone;

	@Before
	public void setUp() throws Exception {
		phone = new Phone();
	}

	/**
	 * The server's stored device record, read after a screen has sent its command to check what
	 * changed.
	 */
	static JSONObject device(int id) {
		return TrackerServer.get().find("devices", id);
	}

	static JSONArray commands() {
		return TrackerServer.get().list("commands");
	}

	/**
	 * The most recent command is the last element of the list; with no commands recorded the index
	 * is -1 and getJSONObject throws.
	 */
	static JSONObject last() throws Exception {
		return commands().getJSONObject(commands().length() - 1);
	}

	String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	// logs in as the device (device log-in keeps id and model) and opens the screen
	Activity open(Class<? extends Activity> screen, int deviceId, int model, Integer modelExtra) throws Exception {
		// All settings are written before startActivity, so they are in place when the screen
		// comes up.
		android.app.Application app = RuntimeEnvironment.getApplication();
		AppSettings settings = AppSettings.getInstance(app);
		settings.setLoginType(1);
		settings.setDeviceId(deviceId);
		settings.setDeviceModel(model);
		settings.setTimeZone("China Standard Time");
		Intent intent = new Intent(app, screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// A null modelExtra leaves the intent with no MODEL extra at all.
		if (modelExtra != null)
			intent.putExtra("MODEL", modelExtra.intValue());
		app.startActivity(intent);
		// Phone.run picks up the started intent, builds the activity and returns the one on top
		// after 1.5 s of looper time (15 steps of 100 ms).
		return phone.run(1.5);
	}

	static String rowText(Setting setting, int i) {
		ListView list = setting.findViewById(R.id.listView);
		// Builds a new row view from the adapter rather than reading the ListView's children, so
		// rows not laid out or off screen can still be read.
		View row = list.getAdapter().getView(i, null, list);
		return ((TextView) row.findViewById(R.id.textView_name)).getText().toString();
	}

	// taps the row of Setting's list with that text
	static void item(Setting setting, int stringId) {
		ListView list = setting.findViewById(R.id.listView);
		// The first row whose text matches is clicked; performItemClick gets no view and i as both
		// position and id.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (rowText(setting, i).equals(setting.getString(stringId))) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no item " + setting.getString(stringId));
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Resetting toasts first ties any toast checked afterwards to this click; seconds sets how
	 * long the app runs, e.g. 2 gives 20 steps of 100 ms.
	 */
	void confirm(double seconds) throws Exception {
		ShadowToast.reset();
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		phone.run(seconds);
	}

	static List<EditText> edits(AlertDialog dialog) {
		List<EditText> found = new ArrayList<EditText>();
		// Depth-first over the whole dialog window, so index 0 is the first EditText in layout
		// order.
		collect(dialog.getWindow().getDecorView(), found);
		return found;
	}

	static void collect(View v, List<EditText> found) {
		if (v instanceof EditText)
			found.add((EditText) v);
		// The instanceof check sits in the loop condition, so a plain View ends the recursion
		// without a separate branch.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			collect(((ViewGroup) v).getChildAt(i), found);
	}

	static Spinner spinner(AlertDialog dialog) {
		return spinnerIn(dialog.getWindow().getDecorView());
	}

	/**
	 * Returns the first Spinner in depth-first order, or null when the tree has none.
	 */
	static Spinner spinnerIn(View v) {
		if (v instanceof Spinner)
			return (Spinner) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			Spinner s = spinnerIn(((ViewGroup) v).getChildAt(i));
			if (s != null)
				return s;
		}
		return null;
	}

	// whether the wait dialog ("commandsendwaitresponse") was shown
	static boolean waitShown() {
		// Every dialog shown so far is searched, not only the latest, so a wait dialog already
		// closed again still counts.
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			TextView tip = d.findViewById(R.id.tipTextView);
			if (tip != null && tip.getText().toString().equals(d.getContext().getString(R.string.commandsendwaitresponse)))
				return true;
		}
		return false;
	}

	static RadioButton radio(Activity screen, int id) {
		// The lookup is limited to ll_main, so a view with the same id elsewhere in the window is
		// not picked.
		return (RadioButton) screen.findViewById(R.id.ll_main).findViewById(id);
	}

	// hands the finished screen's result to the screen that started it (as the system does), then lets the app run
	void back(Activity child, Activity parent, int requestCode) throws Exception {
		ShadowToast.reset();
		// Phone.run never delivers results itself; the child's code and intent, as set by
		// setResult, are read from its shadow and passed on with the test's request code.
		shadowOf(parent).callOnActivityResult(requestCode, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		phone.run(2);
	}
}
