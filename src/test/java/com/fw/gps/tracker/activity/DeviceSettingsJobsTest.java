package com.fw.gps.tracker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.fw.abl.gt.R;
import com.fw.abl.gt.activity.TrackingMode2;
import com.fw.abl.gt.activity.Trackingmode;
import com.fw.gps.util.AppSettings;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;



// the device settings and command jobs through the app's own screens, against the tracker server stand-in
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsJobsTest extends SettingScreens {

	// 1. the items of the device's model, with the values of GetDeviceSetInfo
	@Test
	public void settingShowsModelItemsAndDeviceValues() throws Exception {
		Setting setting = (Setting) open(Setting.class, 2001, 155, null);
		assertEquals(10, setting.<ListView>findViewById(R.id.listView).getAdapter().getCount());
		assertEquals(text(R.string.work_pattern), rowText(setting, 0));
		item(setting, R.string.center_number);
		assertEquals("13800000000", edits(dialog()).get(0).getText().toString());
	}

	// 2. a device command: wait dialog, GetResponse, result toast; the refusals; a checked field
	@Test
	public void commandIsSentPolledAndRefused() throws Exception {
		Setting setting = (Setting) open(Setting.class, 2001, 155, null);
		item(setting, R.string.center_number);
		edits(dialog()).get(0).setText("13811112222");
		confirm(1.5);
		assertTrue(waitShown());
		assertEquals(text(R.string.commandsendsuccess), ShadowToast.getTextOfLatestToast());
		assertEquals("13811112222", device(2001).getString("centerPhone"));
		// The wait dialog is cleared once the result is shown, not only hidden.
		assertTrue(setting.progressDialog == null);
		// Number of recorded commands before the refusals. Later checks show refusals decided on
		// the phone add no record.
		int sent = commands().length();
		// Each row gives the device field to change, its value and the toast expected. The last
		// row moves the device to id 2099, so 2001 no longer exists.
		Object[][] refusals = { { "status", "0", R.string.command_send_failed }, { "status", "3", R.string.commandsave },
				{ "status", "1", R.string.command_invalid }, { "id", 2099, R.string.device_notexist } };
		for (Object[] refusal : refusals) {
			device(2001).put((String) refusal[0], refusal[1]);
			item(setting, R.string.center_number);
			// Only the command_invalid row types a malformed number. The others type one that
			// looks valid, so the device field alone decides the refusal.
			edits(dialog()).get(0).setText(refusal[2].equals(R.string.command_invalid) ? "13x" : "13800000009");
			confirm(1);
			assertEquals(text((Integer) refusal[2]), ShadowToast.getTextOfLatestToast());
		}
		// Gives the device back its id. Status "3" stays set, and for shutdown it now yields
		// device_offline, where for the centre number it gave commandsave.
		device(2099).put("id", 2001).put("status", "3");
		item(setting, R.string.shutdown);
		confirm(1);
		assertEquals(text(R.string.device_offline), ShadowToast.getTextOfLatestToast());
		assertEquals(sent + 1, commands().length()); // only the one kept for later (-5) is recorded
		device(2001).put("status", "1-5min");
		item(setting, R.string.languageAndTimeZone);
		AlertDialog language = dialog();
		confirm(1); // no time zone: asked again, nothing sent
		assertTrue(dialog() != language && dialog().isShowing());
		assertEquals(sent + 1, commands().length());
		// Model 152 is opened here because it lists the intelligent location item.
		setting = (Setting) open(Setting.class, 2001, 152, null);
		item(setting, R.string.intelligent_location);
		edits(dialog()).get(0).setText("1 min"); // no number: refused, nothing sent
		confirm(1);
		assertEquals(text(R.string.wrongmode), ShadowToast.getTextOfLatestToast());
		assertEquals(sent + 1, commands().length());
	}

	// 3. the call-centre number (model 71) is saved and dialled
	@Test
	public void callCentreNumberIsSavedAndDialled() throws Exception {
		Setting setting = (Setting) open(Setting.class, 2001, 71, null);
		item(setting, R.string.callcenternumber);
		edits(dialog()).get(0).setText("4008001234");
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent call = shadowOf(setting.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4008001234", call.getDataString());
		assertEquals("4008001234", AppSettings.getInstance(setting).getCallCenterNumber());
	}

	// 4. the phone book: rows of the device's book, edited, sent back (PHB)
	@Test
	public void phoneBookRowsAreEditedAndSent() throws Exception {
		Setting setting = (Setting) open(Setting.class, 2001, 155, null);
		item(setting, R.string.phonebook);
		PhoneBook book = (PhoneBook) phone.run(1);
		assertEquals("Mum", book.<EditText>findViewById(R.id.et_name2).getText().toString());
		assertEquals("13800000002", book.<EditText>findViewById(R.id.et_phone2).getText().toString());
		book.<EditText>findViewById(R.id.et_name3).setText("Tom");
		book.<EditText>findViewById(R.id.et_phone3).setText("139");
		book.findViewById(R.id.button_confirm).performClick();
		back(book, setting, 0);
		// Ten "number,name" slots joined by "-", each ending in ",", number before name: the third
		// row typed as Tom / 139 is sent as "139,Tom", and the seven empty slots as ",".
		assertEquals("13800000001,Dad-13800000002,Mum-139,Tom-,-,-,-,-,-,-,", last().getString("param"));
		assertEquals("PHB", last().getString("commandName"));
		assertEquals(last().getString("param"), device(2001).getString("dhb"));
	}

	// 5. Clock and EditClock: three reminders, the third on weekdays, sent as REMIND / DRINKREMIND
	@Test
	public void remindersAreEditedAndSent() throws Exception {
		// Only two reminders, with a trailing comma, and an empty drink list, to check that
		// existing slots are kept and missing ones filled.
		device(2001).put("remind", "07:30-1-1,12:00-0-2,").put("drinkremind", "");
		Setting setting = (Setting) open(Setting.class, 2001, 164, null);
		int[] titles = { R.string.clock_remind, R.string.medicine_remind };
		String[] types = { "REMIND", "DRINKREMIND" };
		for (int k = 0; k < 2; k++) {
			item(setting, titles[k]);
			Clock clock = (Clock) phone.run(1);
			assertEquals(text(titles[k]), clock.<TextView>findViewById(R.id.textView_Title).getText().toString());
			clock.findViewById(R.id.tv_time3).performClick();
			EditClock edit = (EditClock) phone.run(1);
			assertEquals(View.VISIBLE, edit.findViewById(R.id.ll_week).getVisibility());
			edit.<TimePicker>findViewById(R.id.tp).setCurrentHour(21);
			for (int day : new int[] { R.id.cb_mon, R.id.cb_tues, R.id.cb_wed, R.id.cb_thu, R.id.cb_fri })
				edit.<CheckBox>findViewById(day).setChecked(true);
			edit.findViewById(R.id.btn_submit).performClick();
			back(edit, clock, 2);
			clock.findViewById(R.id.tbtn_clock3).performClick();
			clock.findViewById(R.id.btn_save).performClick();
			back(clock, setting, k + 1);
			assertEquals(types[k], last().getString("commandName"));
		}
		// The week mask has seven digits and starts on Sunday: Monday to Friday ticked gives
		// 0111110. The two reminders already on the device are kept as they were.
		assertEquals("07:30-1-1,12:00-0-2,21:00-1-3-0111110", device(2001).getString("remind"));
		// With drinkremind empty, the first two slots are sent as "00:00-0-1" and "00:00-0-2", and
		// only the edited third one carries the time and days.
		assertEquals("00:00-0-1,00:00-0-2,21:00-1-3-0111110", device(2001).getString("drinkremind"));
		// a custom reminder opened with no week days: the day ticked is kept
		EditClock edit = Robolectric.buildActivity(EditClock.class, new Intent(setting, EditClock.class)
				.putExtra("type", "2").putExtra("time", "08:00")).setup().get();
		edit.<CheckBox>findViewById(R.id.cb_mon).setChecked(true);
		edit.findViewById(R.id.btn_submit).performClick();
		// Monday alone gives 0100000, with the same Sunday-first mask as above.
		assertEquals("0100000", shadowOf(edit).getResultIntent().getStringExtra("str"));
	}

	// 6. Command: the history of sent commands, 30 a page, more on scrolling, refresh
	@Test
	public void commandHistoryPagesAndRefreshes() throws Exception {
		JSONArray commands = commands();
		// 32 commands, two more than a page, so scrolling has more to load. Ids stay unique
		// because the list grows on each put. Every odd one is sent and answered with "TS:OK".
		for (int i = 0; i < 32; i++)
			commands.put(new JSONObject().put("id", commands.length() + 1000).put("deviceId", 2002).put("commandName", "TS")
					.put("param", "").put("sentAt", 0L).put("sendDate", "2026/12/01 10:00:00").put("isSend", i % 2)
					.put("isResponse", i % 2).put("responseDate", "").put("responseText", i % 2 == 1 ? "TS:OK" : ""));
		Command command = (Command) open(Command.class, 2002, 157, null);
		ListView list = command.findViewById(R.id.listView);
		assertEquals(30, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(text(R.string.commandsendsuccess), ((TextView) row.findViewById(R.id.list_item_textView_Status)).getText().toString());
		assertEquals("TS:OK", ((TextView) row.findViewById(R.id.list_item_textView_Command)).getText().toString());
		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		// First visible 20 and 10 visible of 30 puts the last row on screen; the idle state that
		// follows asks for the next page.
		scroll.onScroll(list, 20, 10, 30);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		phone.run(1);
		// At least 32, since the history may already hold commands of this device besides the ones
		// added here.
		assertTrue(list.getAdapter().getCount() >= 32);
		command.findViewById(R.id.button_refresh).performClick();
		phone.run(1);
		// Refresh drops the extra rows and goes back to the first page of 30.
		assertEquals(30, list.getAdapter().getCount());
		// a command's timeout ends and lets its timer thread go
		Thread timeout = new Thread(new CommandTimeoutTask(command));
		timeout.start();
		timeout.join(2000);
		assertFalse(timeout.isAlive());
	}

	// 7. AlarmSet: the switches are saved with SetWarn and kept
	@Test
	public void alarmSwitchesAreSaved() throws Exception {
		AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
		// Sound starts on and vibration off. The two clicks below swap both, which the last two
		// checks confirm.
		settings.setAlarmEnabled(true);
		settings.setSoundEnabled(true);
		settings.setVibrationEnabled(false);
		AlarmSet alarm = (AlarmSet) open(AlarmSet.class, 2001, 155, null);
		alarm.findViewById(R.id.checkBox_alertSound).performClick();
		// Each switch is saved on its own, so the clock is run after each click.
		phone.run(1);
		alarm.findViewById(R.id.checkBox_alertVibration).performClick();
		phone.run(1);
		assertEquals(text(R.string.saveSucess), ShadowToast.getTextOfLatestToast());
		assertEquals("1-0-1-1-1-1-1-1-1-1-1-1-1", device(2001).getString("warnStr"));
		assertTrue(AppSettings.getInstance(alarm).isVibrationEnabled());
		assertFalse(AppSettings.getInstance(alarm).isSoundEnabled());
	}

	// 8. Love: the current flowers, and a reward sent with its wait and result
	@Test
	public void loveRewardIsSent() throws Exception {
		Love love = (Love) open(Love.class, 2001, 156, null);
		assertTrue(love.flower2Box.isChecked());
		assertFalse(love.flower3Box.isChecked());
		love.flower4Box.performClick();
		love.findViewById(R.id.button_confirm).performClick();
		phone.run(1.5);
		assertTrue(waitShown());
		assertEquals(text(R.string.commandsendsuccess), ShadowToast.getTextOfLatestToast());
		assertEquals("4", device(2001).getString("flower"));
	}

	// 9. the tracking-mode screens: mode and interval read, changed and sent; the wake-up SMS
	@Test
	public void trackingModesAreReadAndSent() throws Exception {
		// The second field is the interval in seconds: 600 s ticks the 10 min box, and 1 min is
		// later sent as "0,60".
		device(2001).put("workModel", "0,600");
		Trackingmode mode = (Trackingmode) open(Trackingmode.class, 2001, 155, 0);
		assertTrue(mode.<CheckBox>findViewById(R.id.cb_gps_10min).isChecked());
		int sent = commands().length();
		// a custom interval too long for a number, always online and long standby: refused, nothing sent
		mode.findViewById(R.id.cb_customer).performClick();
		// 99999999999 has 11 digits, above the int limit of 2147483647.
		mode.<EditText>findViewById(R.id.editText_customer).setText("99999999999");
		mode.findViewById(R.id.button_save).performClick();
		assertEquals(text(R.string.wrongmode), ShadowToast.getTextOfLatestToast());
		mode.findViewById(R.id.cb_longstandby).performClick();
		// Long standby asks for confirmation first; the positive button accepts it.
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		phone.run(0.1);
		mode.findViewById(R.id.cb_customer2).performClick();
		mode.<EditText>findViewById(R.id.editText_customer2).setText("99999999999");
		// Cleared so the check below needs a new toast, not the wrongmode toast left from the
		// first refusal.
		ShadowToast.reset();
		mode.findViewById(R.id.button_save).performClick();
		assertEquals(text(R.string.wrongmode), ShadowToast.getTextOfLatestToast());
		assertEquals(sent, commands().length());
		mode.findViewById(R.id.cb_alwaysonline).performClick();
		mode.findViewById(R.id.ib_wakeup).performClick();
		phone.run(1);
		assertEquals(text(R.string.commandsave), ShadowToast.getTextOfLatestToast());
		mode.findViewById(R.id.cb_gps_1min).performClick();
		mode.findViewById(R.id.button_save).performClick();
		phone.run(1);
		assertEquals(text(R.string.commandsending), ShadowToast.getTextOfLatestToast());
		assertEquals("0,60", last().getString("param"));
		// A save that was sent closes the screen.
		assertTrue(mode.isFinishing());
		TrackingMode2 mode2 = (TrackingMode2) open(TrackingMode2.class, 2001, 175, 175);
		assertTrue(radio(mode2, 2).isChecked());
		radio(mode2, 4).performClick();
		// The custom interval field is the second child of ll_main.
		EditText custom = (EditText) ((ViewGroup) mode2.findViewById(R.id.ll_main)).getChildAt(1);
		// Option 4 on model 175 takes minutes: 5 is sent and stored as 300 s (5 × 60), and on
		// reopening it is shown as 5 again.
		custom.setText("5");
		mode2.findViewById(R.id.btn_ok).performClick();
		// Seven seconds of the app's clock, enough for the response polling to end with a result.
		phone.run(7);
		assertEquals("UPLOAD", last().getString("commandName"));
		assertEquals(text(R.string.commandsendsuccess), ShadowToast.getTextOfLatestToast());
		assertEquals("300", device(2001).getString("uploadTime"));
		mode2 = (TrackingMode2) open(TrackingMode2.class, 2001, 175, 175);
		custom = (EditText) ((ViewGroup) mode2.findViewById(R.id.ll_main)).getChildAt(1);
		assertEquals("5", custom.getText().toString());
		// what the phone keypad lets through, a custom interval of 0 s, and a value no option lists: refused, nothing sent
		sent = commands().length();
		custom.setText("5#");
		mode2.findViewById(R.id.btn_ok).performClick();
		assertEquals(text(R.string.gps_customer_location), ShadowToast.getTextOfLatestToast());
		// model 151's device at 600 s, model 170's first option: shown as custom
		device(2001).put("uploadTime", "600");
		mode2 = (TrackingMode2) open(TrackingMode2.class, 2001, 151, 151);
		custom = (EditText) ((ViewGroup) mode2.findViewById(R.id.ll_main)).getChildAt(1);
		// On model 151 the custom field shows the stored 600 unchanged, not divided into minutes
		// as on model 175.
		assertEquals("600", custom.getText().toString());
		radio(mode2, 3).performClick();
		for (String value : new String[] { "6*", "0" }) {
			// Cleared each time so every value has to raise its own wrongmode toast.
			ShadowToast.reset();
			custom.setText(value);
			mode2.findViewById(R.id.btn_ok).performClick();
			assertEquals(text(R.string.wrongmode), ShadowToast.getTextOfLatestToast());
		}
		device(2001).put("uploadTime", "45");
		mode2 = (TrackingMode2) open(TrackingMode2.class, 2001, 168, 168);
		// 45 matches no option of model 168, so OK is refused without sending.
		mode2.findViewById(R.id.btn_ok).performClick();
		assertEquals(text(R.string.inttrackingmode), ShadowToast.getTextOfLatestToast());
		phone.run(1);
		// No command was recorded since the count taken before the keypad checks.
		assertEquals(sent, commands().length());
	}
}
