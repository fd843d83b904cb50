package com.fw.gps.tracker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.fw.abl.gt.R;
import com.fw.abl.gt.activity.TrackingMode2;
import com.fw.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

// the rules the device settings rest on: items per model, the command each form builds, the end of the response polling
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsRulesTest extends SettingScreens {

	@Test
	public void itemsPerModel() throws Exception {
		Object[][] models = {
				{ 71, R.string.centernumber, R.string.family_number, R.string.work_pattern, R.string.callcenternumber,
						R.string.shutdown, R.string.deviceinfo, R.string.change_password },
				{ 153, R.string.query_status, R.string.devicerestart, R.string.low_power_alarm, R.string.deviceinfo,
						R.string.change_password },
				{ 160, R.string.trajectory_tracking_model, R.string.intelligent_location, R.string.center_number2,
						R.string.family_number2, R.string.whitelist, R.string.voice_monitoring, R.string.Do_Not_Disturb,
						R.string.languageAndTimeZone, R.string.find_the_locator, R.string.shutdown,
						R.string.voice_timekeeping_switch, R.string.deviceinfo, R.string.change_password },
				{ 164, R.string.work_pattern, R.string.center_number, R.string.family_number, R.string.whitelist,
						R.string.phonebook, R.string.clock_remind, R.string.medicine_remind, R.string.voice_monitoring,
						R.string.Do_Not_Disturb, R.string.languageAndTimeZone, R.string.find_watch, R.string.shutdown,
						R.string.deviceinfo, R.string.change_password },
				{ 170, R.string.work_pattern, R.string.intelligent_location, R.string.center_number,
						R.string.voice_monitoring, R.string.find_cattle, R.string.Restore_factory_settings, R.string.shutdown,
						R.string.devicerestart, R.string.deviceinfo, R.string.change_password },
				{ 175 } };
		for (Object[] model : models) {
			Setting setting = (Setting) open(Setting.class, 2001, (Integer) model[0], null);
			// The first element of each row is the model, so the item count is one less than the
			// row length. Model 175 lists no items.
			assertEquals(model.length - 1, setting.<ListView>findViewById(R.id.listView).getAdapter().getCount());
			for (int i = 1; i < model.length; i++)
				assertEquals(text((Integer) model[i]), rowText(setting, i - 1));
		}
	}

	// model, item, texts typed in the dialog's fields, spinner position (-1 none), command, parameter sent
	static final Object[][] FORMS = {
			{ 71, R.string.centernumber, new String[] { "13500000001" }, -1, "S2", "13500000001" },
			{ 71, R.string.family_number, new String[] { "131", "132" }, -1, "S8", "131,132," },
			{ 71, R.string.work_pattern, null, 1, "D1", "600" },
			{ 71, R.string.shutdown, null, -1, "S81", "" },
			{ 150, R.string.family_number, new String[] { "133", "134" }, -1, "SOS", "133,134," },
			{ 150, R.string.removeAlert, null, 0, "REMOVE", "0" },
			{ 150, R.string.work_pattern, null, 2, "UPLOAD", "3600" },
			{ 155, R.string.whitelist, new String[] { "1", "2", "3", "4", "5" }, -1, "WHITELIST1", "1,2,3,4,5" },
			{ 155, R.string.voice_monitoring, new String[] { "139" }, -1, "MONITOR", "139" },
			{ 155, R.string.Do_Not_Disturb, new String[] { "08:00", "12:00", "13:00", "", "21:00", "23:00", "", "" }, -1,
					"SILENCETIME", "08:00-12:00,-,21:00-23:00,-" },
			{ 155, R.string.languageAndTimeZone, new String[] { "8" }, 1, "LZ", "1,8" },
			{ 155, R.string.shutdown, null, -1, "POWEROFF", "" },
			{ 160, R.string.trajectory_tracking_model, null, 0, "UPLOAD", "0" },
			{ 160, R.string.intelligent_location, new String[] { "45" }, -1, "UPLOAD", "45" },
			{ 160, R.string.find_the_locator, null, -1, "FIND", "" },
			{ 160, R.string.voice_timekeeping_switch, null, 1, "CLOCK", "1" },
			{ 162, R.string.photo, null, -1, "rcapture", "" },
			{ 153, R.string.query_status, null, -1, "TS", "" },
			{ 153, R.string.devicerestart, null, -1, "RESET", "" },
			{ 153, R.string.low_power_alarm, null, 1, "LOWBAT", "1" },
			{ 151, R.string.work_pattern, new String[] { "120" }, 3, "UPLOAD", "120" },
			{ 151, R.string.intelligent_location, new String[] { "30" }, -1, "UPLOAD", "30" },
			{ 151, R.string.center_number, new String[] { "137" }, -1, "CENTER", "137" },
			{ 151, R.string.query_status, null, -1, "TS", "" },
			{ 151, R.string.devicerestart, null, -1, "RESET", "" },
			{ 151, R.string.low_power_alarm, null, 0, "LOWBAT", "0" },
			{ 170, R.string.work_pattern, null, 0, "UPLOAD", "600" },
			{ 170, R.string.voice_monitoring, new String[] { "138" }, -1, "MONITOR", "138" },
			{ 170, R.string.find_cattle, null, -1, "FIND", "" },
			{ 170, R.string.Restore_factory_settings, null, -1, "FACTORY", "" },
			{ 170, R.string.shutdown, null, -1, "POWEROFF", "" },
			{ 164, R.string.find_watch, null, -1, "FIND", "" } };

	@Test
	public void commandStringOfEachForm() throws Exception {
		Setting setting = null;
		for (Object[] form : FORMS) {
			// FORMS is grouped by model, so the screen is reopened only when the model changes.
			if (setting == null || setting.deviceModel != (Integer) form[0])
				setting = (Setting) open(Setting.class, 2001, (Integer) form[0], null);
			item(setting, (Integer) form[1]);
			// -1 means the dialog has no spinner to set.
			if ((Integer) form[3] >= 0)
				spinner(dialog()).setSelection((Integer) form[3]);
			List<EditText> edits = edits(dialog());
			for (int i = 0; form[2] != null && i < ((String[]) form[2]).length; i++)
				edits.get(i).setText(((String[]) form[2])[i]);
			confirm(1.5);
			// The model and item title prefix each failure message, so a broken FORMS row can be
			// found.
			String what = form[0] + " " + text((Integer) form[1]);
			assertEquals(what, form[4], last().getString("commandName"));
			// The parameter is built from the fields: Do Not Disturb pairs start and end, and a
			// pair with an empty field is sent as "-". Language puts the spinner position before
			// the zone: 1 and 8 give "1,8".
			assertEquals(what, form[5], last().getString("param"));
			// Power-off commands, POWEROFF and S81, end on the sending toast instead of the
			// success toast.
			boolean powerOff = form[4].equals("POWEROFF") || form[4].equals("S81");
			assertEquals(what, text(powerOff ? R.string.commandsending : R.string.commandsendsuccess),
					ShadowToast.getTextOfLatestToast());
		}
	}

	// the device answers on the third poll (5 s apart): success; it never answers: timeout after three polls
	@Test
	public void responsePollingEnds() throws Exception {
		Setting setting = (Setting) open(Setting.class, 2001, 155, null);
		Object[][] cases = { { 7, R.string.commandsendsuccess }, { -1, R.string.commandsendtimeout } };
		for (Object[] c : cases) {
			// 7 makes the reply ready only by the third poll; -1 means it never comes.
			device(2001).put("replyAfter", c[0]);
			item(setting, R.string.center_number);
			long start = System.currentTimeMillis();
			// Cleared so untilToast waits for this command's toast, not the last one.
			ShadowToast.reset();
			dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			untilToast();
			long seconds = (System.currentTimeMillis() - start) / 1000;
			assertEquals(text((Integer) c[1]), ShadowToast.getTextOfLatestToast());
			// Three polls span two 5 s gaps, so at least 10 s; 9 allows for the one-second steps.
			// Under 20 shows polling stops after the third.
			assertTrue("polled 3 times, 5 s apart: " + seconds, seconds >= 9 && seconds < 20);
			assertTrue(setting.progressDialog == null);
		}
		// The command that timed out stays recorded as unanswered.
		assertEquals(0, last().getInt("isResponse"));
		TrackingMode2 mode2 = (TrackingMode2) open(TrackingMode2.class, 2001, 175, 175);
		// replyAfter is still -1 from the last case, so this 60 s upload command also ends in a
		// timeout.
		radio(mode2, 1).performClick();
		ShadowToast.reset();
		mode2.findViewById(R.id.btn_ok).performClick();
		untilToast();
		assertEquals("60", last().getString("param"));
		assertEquals(text(R.string.commandsendtimeout), ShadowToast.getTextOfLatestToast());
	}

	// lets the app run (a second of its clock each 50 ms) until a toast shows, 30 s at most
	static void untilToast() throws Exception {
		// Bounded at 30 s of real time, so a toast that never shows ends the wait and fails the
		// check after it instead of hanging.
		for (long start = System.currentTimeMillis(); ShadowToast.getTextOfLatestToast() == null
				&& System.currentTimeMillis() - start < 30000;) {
			Phone.idle(Duration.ofSeconds(1));
		}
	}
}
