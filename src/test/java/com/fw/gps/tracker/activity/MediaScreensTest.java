/*
 * Drives the step, step setting, health data sheet, photo, voice chat and image screens under
 * Robolectric against TrackerServer. Each test checks both what a screen shows and what the screen
 * writes back into the server's JSON lists. Each test starts from select, which starts the server
 * and stores a device id, name, model and time zone in AppSettings; some tests then call select
 * again for another device. Screens update only after server replies, so most steps are followed
 * by waitFor, which idles the main looper and polls a Condition. MediaRulesTest imports the static
 * helpers in this class too.
 */
package com.fw.gps.tracker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.fw.abl.gt.R;
import com.fw.charts.MoreLineView;
import com.fw.gps.model.VoiceMessage;
import com.fw.gps.util.AppSettings;
import com.fw.gps.util.MListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import server.TrackerServer;

// the steps, health, photo and voice-chat screens against the tracker server stand-in
@RunWith(RobolectricTestRunner.class)
public class MediaScreensTest {

	/**
	 * A check that waitFor polls. An exception thrown by met ends the wait at once and passes up
	 * through waitFor.
	 */
	static abstract class Condition {
		abstract boolean met() throws Exception;
	}

	/**
	 * Tries up to 400 times with 50 ms sleeps, which is about 20 seconds plus the time spent
	 * idling. Each round first runs the main looper's pending tasks, so posted UI updates land
	 * before the check. If the condition is never met, the test fails with the message timed out.
	 */
	static void waitFor(Condition condition) throws Exception {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.met())
				return;
			Thread.sleep(50);
		}
		fail("timed out");
	}

	/**
	 * The view must be a TextView, or met throws ClassCastException; the wait needs an exact match
	 * of the whole text.
	 */
	static void waitForText(final View view, final String text) throws Exception {
		waitFor(new Condition() {
			boolean met() {
				return text.equals(((TextView) view).getText().toString());
			}
		});
	}

	/**
	 * ShadowToast.showedToast matches any toast shown so far in the test, not only the newest, so
	 * an earlier toast with the same text also ends the wait.
	 */
	static void waitForToast(final int text) throws Exception {
		waitFor(new Condition() {
			boolean met() {
				return ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(text));
			}
		});
	}

	/**
	 * getDeclaredField finds only fields declared on the object's own class, not inherited ones.
	 */
	static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/**
	 * Run before an activity is built, so that the screen opens on this device, model and time
	 * zone.
	 */
	static void select(int deviceId, int model) {
		TrackerServer.start();
		AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
		settings.setDeviceId(deviceId);
		settings.setDeviceName("Watch " + deviceId);
		settings.setDeviceModel(model);
		settings.setTimeZone("China Standard Time");
	}

	/**
	 * Formats the current moment in the default locale and time zone, so test data keyed by today
	 * lines up with the day the screens show.
	 */
	static String today(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/**
	 * A single event with down time 0 is sent through dispatchTouchEvent, as a finger would send
	 * it; a press and its release need two calls.
	 */
	static void touch(View view, int action, float x, float y, long time) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
	}

	@Before
	public void selectWatch() {
		select(2002, 163);
	}

	@Test
	public void stepNewShowsTheChosenDayAndSavesSettings() throws Exception {
		StepNew stepNew = Robolectric.buildActivity(StepNew.class).setup().get();
		stepNew.findViewById(R.id.ll_date).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so 11 picks the twelfth month. For that day the screen
		// shows 5234 steps, 210 energy and 3.6 distance from the server.
		picker.updateDate(2026, 11, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForText(stepNew.findViewById(R.id.tv_walk), "5234");
		assertEquals("210", ((TextView) stepNew.findViewById(R.id.tv_energy)).getText().toString());
		assertEquals("3.6", ((TextView) stepNew.findViewById(R.id.tv_distance)).getText().toString());
		// a day the server has no figures for shows 0, not the day before's
		TrackerServer.get().list("steps").put(new JSONObject().put("deviceId", 2002).put("date", "2026/12/02")
				.put("step", "").put("ka", "").put("distance", ""));
		stepNew.findViewById(R.id.ll_date).performClick();
		picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2026, 11, 2);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForText(stepNew.findViewById(R.id.tv_walk), "0");
		assertEquals("0", ((TextView) stepNew.findViewById(R.id.tv_energy)).getText().toString());

		stepNew.findViewById(R.id.button_setting).performClick();
		// The settings screen is built from the exact intent StepNew started, so it receives
		// whatever extras StepNew put there.
		final StepNewSetting setting = Robolectric.buildActivity(StepNewSetting.class, shadowOf(stepNew).getNextStartedActivity()).setup().get();
		// weightValue stays null until the screen's load finishes, and only then is the weight
		// typed.
		waitFor(new Condition() {
			boolean met() {
				return setting.weightValue != null;
			}
		});
		((EditText) setting.findViewById(R.id.et_weight_kg)).setText("57");
		// Counting toasts before the click lets the wait notice a new toast whatever its text
		// says.
		final int toasts = ShadowToast.shownToastCount();
		setting.findViewById(R.id.cb_pace).performClick();
		waitFor(new Condition() {
			boolean met() {
				return ShadowToast.shownToastCount() > toasts;
			}
		});
		setting.findViewById(R.id.rl_period).performClick();
		// The period dialog's start and end fields hold its current times, and OK joins them with
		// a dash into periodText.
		TextView start = (TextView) setting.periodDialog.findViewById(R.id.btn_start_a);
		TextView end = (TextView) setting.periodDialog.findViewById(R.id.btn_end_a);
		setting.periodDialog.findViewById(R.id.btn_OK).performClick();
		assertEquals(start.getText() + "-" + end.getText(), setting.periodText.getText().toString());
		// Going back finishes the screen, and the server's device record then holds 57 under
		// tizhong.
		setting.findViewById(R.id.button_back).performClick();
		assertTrue(setting.isFinishing());
		waitFor(new Condition() {
			boolean met() throws Exception {
				return "57".equals(TrackerServer.get().find("devices", 2002).optString("tizhong"));
			}
		});
	}

	@Test
	public void stepShowsTodaysStepsAndSwitchesThePedometer() throws Exception {
		select(2001, 155);
		// A step record dated today for device 2001, with its figures as strings, is what the
		// screen shows on opening.
		TrackerServer.get().list("steps").put(new JSONObject().put("deviceId", 2001).put("date", today("yyyy/MM/dd")).put("step", "321")
				.put("ka", "12").put("distance", "0.2"));
		final Step step = Robolectric.buildActivity(Step.class).setup().get();
		waitForText(step.findViewById(R.id.textView_step), "321");
		CheckBox pedometer = (CheckBox) step.findViewById(R.id.checkBox_jbq);
		// Ticking the box sends a command, and once the success toast shows, the server's device
		// holds pedo as 1.
		pedometer.performClick();
		waitForToast(R.string.commandsendsuccess);
		assertEquals("1", TrackerServer.get().find("devices", 2001).getString("pedo"));
	}

	@Test
	public void dataSheetChartsTheDayAndMovesByWeek() throws Exception {
		select(2001, 158);
		String day = today("yyyy/MM/dd");
		JSONArray records = TrackerServer.get().list("healthRecords");
		// Two records on today's date, morning and evening, give the chart one line of the diya
		// values 70 and 85.
		records.put(new JSONObject().put("deviceId", 2001).put("time", day + " 07:00:00").put("diya", 70).put("gaoya", 115).put("maibo", 66));
		records.put(new JSONObject().put("deviceId", 2001).put("time", day + " 19:00:00").put("diya", 85).put("gaoya", 131).put("maibo", 72));
		final DataSheet sheet = Robolectric.buildActivity(DataSheet.class).setup().get();
		// The chart view may not exist yet, hence the null check; the wait ends once dataList
		// holds one line.
		waitFor(new Condition() {
			boolean met() throws Exception {
				View chart = sheet.findViewById(R.id.more_line_view);
				return chart != null && ((ArrayList<?>) field(chart, "dataList")).size() == 1;
			}
		});
		MoreLineView chart = (MoreLineView) sheet.findViewById(R.id.more_line_view);
		assertEquals("[[70, 85]]", field(chart, "dataList").toString());
		assertEquals(today("yyyy/MM/dd"), sheet.dateText.getText().toString());

		Calendar week = Calendar.getInstance();
		// today plus seven days is the date iv_next should show; no records exist for that day, so
		// a no_result toast follows.
		week.add(Calendar.DAY_OF_MONTH, 7);
		sheet.findViewById(R.id.iv_next).performClick();
		assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(week.getTime()), sheet.dateText.getText().toString());
		waitForToast(R.string.no_result);
		long t = SystemClock.uptimeMillis();
		// A swipe to the right, from x 100 to x 400, moves the sheet back one week, to today
		// again.
		sheet.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		sheet.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 250, 300, 0));
		sheet.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 400, 300, 0));
		assertEquals(today("yyyy/MM/dd"), sheet.dateText.getText().toString());
		// back a week at a time over more than a year: every week is shown, a month ending on Saturday too
		week = Calendar.getInstance();
		// 64 steps of 7 days cover 448 days, more than a year. Each step is compared with
		// Calendar's own arithmetic.
		for (int i = 0; i < 64; i++) {
			week.add(Calendar.DAY_OF_MONTH, -7);
			sheet.findViewById(R.id.iv_before).performClick();
			assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(week.getTime()), sheet.dateText.getText().toString());
		}

		sheet.findViewById(R.id.btn_right).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The dialog's custom view holds a layout whose first child is the mode Spinner and whose
		// second is the minutes EditText, reached by index.
		Spinner mode = (Spinner) ((android.view.ViewGroup) ((android.view.ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(0);
		// Mode 1 with 10 minutes is sent as a command, and startHeartRate then holds 600, which is
		// 10 times 60.
		mode.setSelection(1);
		EditText minutes = (EditText) ((android.view.ViewGroup) mode.getParent()).getChildAt(1);
		minutes.setText("10");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast(R.string.commandsendsuccess);
		waitFor(new Condition() {
			boolean met() {
				return sheet.startHeartRate == 600;
			}
		});
	}

	@Test
	public void picPagesShowsAndDeletesPhotos() throws Exception {
		final Pic pic = Robolectric.buildActivity(Pic.class).setup().windowFocusChanged(true).get();
		waitFor(new Condition() {
			boolean met() {
				return pic.thumbs != null;
			}
		});
		// The number of photos at first load, kept to check paging and the count after deleting.
		final int count = pic.thumbs.length;
		// the photos and thumbnails come from the server's blank 4x3 file, in place of the placeholder shapes
		waitFor(new Condition() {
			boolean met() {
				return shows(pic.mainImage, 4) && shows(pic.thumbs[0], 4) && shows(pic.thumbs[count - 1], 4);
			}
		});
		// Thumbnails sit three to a flipper page, so count photos need (count + 2) / 3 pages; 7
		// photos, for example, give 3 pages.
		assertEquals((count + 2) / 3, pic.flipper.getChildCount());
		pic.findViewById(R.id.button_next).performClick();
		assertEquals(1, pic.flipper.getDisplayedChild());
		pic.findViewById(R.id.button_pre).performClick();
		assertEquals(0, pic.flipper.getDisplayedChild());
		// Tapping the second thumbnail selects photo 1, and that photo's createTime shows in
		// textView_Time.
		pic.thumbs[1].performClick();
		assertEquals(pic.photos.getJSONObject(1).getString("createTime"), ((TextView) pic.findViewById(R.id.textView_Time)).getText().toString());

		// The id is read before deleting, because index 1 holds another photo afterwards.
		final int deleted = pic.photos.getJSONObject(1).getInt("id");
		pic.findViewById(R.id.button_del).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast(R.string.deleteSuccess);
		waitFor(new Condition() {
			boolean met() {
				return pic.thumbs.length == count - 1;
			}
		});
		// find returns null once the server has removed the photo.
		assertEquals(null, TrackerServer.get().find("photos", deleted));
		// The old array is kept so that the wait after refresh can tell a newly built array from
		// the old one of the same length.
		final ImageView[] shown = pic.thumbs;
		pic.findViewById(R.id.button_refresh).performClick();
		waitFor(new Condition() {
			boolean met() {
				return pic.thumbs != shown && pic.thumbs.length == count - 1;
			}
		});
	}

	@Test
	public void voiceCommListsRecordsSendsAndOpens() throws Exception {
		final VoiceComm chat = Robolectric.buildActivity(VoiceComm.class).setup().get();
		final MListView list = (MListView) chat.findViewById(R.id.listview);
		waitFor(new Condition() {
			boolean met() {
				// Device 2002 opens with at least three messages; shown is the count before
				// anything is sent.
				return list.getAdapter().getCount() >= 3;
			}
		});
		final int shown = list.getAdapter().getCount();

		// the microphone: the recorder's file is written by the test while the button is held
		touch(chat.recordButton, MotionEvent.ACTION_DOWN, 10, 10, SystemClock.uptimeMillis());
		FileOutputStream amr = new FileOutputStream(new File(chat.getFilesDir(), "TestRecord/SendVoice.amr"));
		amr.write("#!AMR\n0123456789".getBytes());
		amr.close();
		// After 1.3 seconds the recording dialog's countdown has ticked, so tv_remain reads
		// Remaining and a number of seconds.
		Thread.sleep(1300);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_remain)).getText().toString().matches("Remaining \\d+ s"));
		// Releasing sends the recording. The new row is marked as sent by me and carries the same
		// path as the server's newest voice record.
		touch(chat.recordButton, MotionEvent.ACTION_UP, 10, 10, SystemClock.uptimeMillis());
		waitFor(new Condition() {
			boolean met() {
				return list.getAdapter().getCount() == shown + 1;
			}
		});
		VoiceMessage sent = (VoiceMessage) list.getAdapter().getItem(shown);
		assertTrue(sent.isSentByMe());
		assertEquals(sent.getPath(), last("voices").getString("path"));

		// the camera and the crop app: their output files are written by the test
		chat.findViewById(R.id.btn_photo).performClick();
		// buttonA starts the camera for a result, and the camera intent's output extra names the
		// file to write.
		chat.photoDialog.buttonA.performClick();
		Intent capture = shadowOf(chat).getNextStartedActivityForResult().intent;
		File photo = new File(((android.net.Uri) capture.getParcelableExtra("output")).getPath());
		writePng(photo);
		// A camera result of OK makes the chat start the crop app, also for a result.
		shadowOf(chat).receiveResult(capture, android.app.Activity.RESULT_OK, null);
		Intent crop = shadowOf(chat).getNextStartedActivityForResult().intent;
		writePng(new File(((android.net.Uri) crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath()));
		// The crop is answered with an empty intent once its output file exists, and the chat then
		// sends the cropped picture as a type 2 row.
		shadowOf(chat).receiveResult(crop, android.app.Activity.RESULT_OK, new Intent());
		waitFor(new Condition() {
			boolean met() {
				return list.getAdapter().getCount() == shown + 2;
			}
		});
		assertEquals("2", ((VoiceMessage) list.getAdapter().getItem(shown + 1)).getType());
		// the picture sent (40 wide) is fetched back from the path the server gave
		final ImageView picture = (ImageView) list.getAdapter().getView(shown + 1, null, list).findViewById(R.id.iv_image);
		waitFor(new Condition() {
			boolean met() {
				return shows(picture, 40);
			}
		});

		// a voice row plays its path (the speaker: a media info for the URL), a picture row opens ImageShow
		ListAdapter adapter = list.getAdapter();
		// The media info gives the player a 1000 ms clip for the sent path, so tapping the length
		// takes the adapter's player to STARTED.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sent.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		adapter.getView(shown, null, list).findViewById(R.id.tv_length).performClick();
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf((android.media.MediaPlayer) field(adapter, "player")).getState());
		// Tapping the picture row starts ImageShow with the row's path as the url extra.
		adapter.getView(shown + 1, null, list).findViewById(R.id.iv_image).performClick();
		Intent show = shadowOf(chat).getNextStartedActivity();
		assertEquals(ImageShow.class.getName(), show.getComponent().getClassName());
		assertEquals(((VoiceMessage) adapter.getItem(shown + 1)).getPath(), show.getStringExtra("url"));
	}

	@Test
	public void imageShowClosesOnTapOrBack() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageShow.class).putExtra("url", "http://api.tracker.example:8090/files/img/2002_1.png");
		// Tapping the image finishes the screen. A second activity built from the same intent is
		// not finishing until its back button is clicked.
		ImageShow show = Robolectric.buildActivity(ImageShow.class, intent).setup().get();
		show.findViewById(R.id.iv).performClick();
		assertTrue(show.isFinishing());
		show = Robolectric.buildActivity(ImageShow.class, intent).setup().get();
		assertFalse(show.isFinishing());
		show.findViewById(R.id.button_back).performClick();
		assertTrue(show.isFinishing());
	}

	// the view shows a fetched bitmap of that width
	static boolean shows(ImageView view, int width) {
		// A placeholder drawable that is not a BitmapDrawable fails the check whatever its size.
		return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == width;
	}

	/**
	 * The entry appended last to the named server list; on an empty list getJSONObject(-1) throws.
	 */
	static JSONObject last(String list) throws Exception {
		JSONArray array = TrackerServer.get().list(list);
		return array.getJSONObject(array.length() - 1);
	}

	static void writePng(File file) throws Exception {
		// Parent folders are created first because the camera and crop output paths may not exist
		// yet. The width of 40 is what shows looks for on the sent picture.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		android.graphics.Bitmap.createBitmap(40, 60, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
