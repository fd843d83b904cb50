/*
 * Checks the rules beneath the media screens under Robolectric. The calendar model and adapter lay
 * out week rows that cross month and year edges, and the line chart turns values into evenly
 * spaced points. The voice button rejects a press that is too short and stops a long one by
 * itself, and the chat list pages back to older messages on a pull and polls for newer ones. The
 * recording and chat tests pick a device through MediaScreensTest.select and read results back
 * from the server's JSON lists with that class's helpers.
 */
package com.fw.gps.tracker.activity;

import static com.fw.gps.tracker.activity.MediaScreensTest.field;
import static com.fw.gps.tracker.activity.MediaScreensTest.last;
import static com.fw.gps.tracker.activity.MediaScreensTest.touch;
import static com.fw.gps.tracker.activity.MediaScreensTest.waitFor;
import static com.fw.gps.tracker.activity.MediaScreensTest.waitForToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListAdapter;

import com.fw.abl.gt.R;
import com.fw.calendar.CalendarAdapter;
import com.fw.calendar.CalendarModel;
import com.fw.charts.MoreLineView;
import com.fw.gps.model.VoiceMessage;
import com.fw.gps.util.MListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import server.TrackerServer;

// the rules under the media screens: calendar weeks, chart points, recording length, chat paging
@RunWith(RobolectricTestRunner.class)
public class MediaRulesTest {

	@Test
	public void calendarWeeksRunSundayToSaturdayAcrossMonths() {
		CalendarModel model = new CalendarModel();
		// 2024 is divisible by 4, and 1900 is divisible by 100 but not by 400, so February gets 29
		// days and then 28.
		assertEquals(29, model.getDaysOfMonth(model.isLeapYear(2024), 2));
		assertEquals(28, model.getDaysOfMonth(model.isLeapYear(1900), 2));
		// Counting Sunday as 0, a first weekday of 2 leaves two cells before day 1, which is why
		// the first row below opens with 29 and 30 of the month before.
		assertEquals(2, model.getWeekdayOfMonth(2026, 12));
		// This row holds the two padded days and then 1 to 5, so getMonthAt gives 11 at index 1
		// and 12 from index 2 on.
		CalendarAdapter first = new CalendarAdapter(RuntimeEnvironment.getApplication(), null, 2026, 12, 1, 5, 0, true);
		assertArrayEquals(new String[] { "29", "30", "1", "2", "3", "4", "5" }, first.getDayNumbers());
		assertEquals(11, first.getMonthAt(1));
		assertEquals(12, first.getMonthAt(2));
		// This row ends the month at 31 and fills the rest with the next month's days. Index 5,
		// the day 1, therefore belongs to month 1 of the next year, while index 4, the 31, stays
		// in the current year.
		CalendarAdapter last = new CalendarAdapter(RuntimeEnvironment.getApplication(), null, 2026, 12, 5, 5, 0, false);
		assertArrayEquals(new String[] { "27", "28", "29", "30", "31", "1", "2" }, last.getDayNumbers());
		assertEquals(2027, last.getYearAt(5));
		assertEquals(1, last.getMonthAt(5));
		assertEquals(2026, last.getYearAt(4));
	}

	@Test
	public void chartPointsFollowTheRecords() throws Exception {
		MoreLineView chart = new MoreLineView(RuntimeEnvironment.getApplication(), null);
		// Laying the view out first gives it a width and a height, which the point positions
		// depend on.
		chart.layout(0, 0, 400, 300);
		chart.setBottomTextList(new ArrayList<String>(Arrays.asList("08:00", "12:00", "20:00")));
		ArrayList<ArrayList<Integer>> lines = new ArrayList<ArrayList<Integer>>();
		lines.add(new ArrayList<Integer>(Arrays.asList(50, 100, 75)));
		chart.setDataList(lines);
		// dotLists is read by reflection, and its first entry holds the points of the single line,
		// one for each value.
		ArrayList<?> dots = (ArrayList<?>) ((ArrayList<?>) field(chart, "dotLists")).get(0);
		Point a = (Point) dots.get(0), b = (Point) dots.get(1), c = (Point) dots.get(2);
		// Three labels and three values give equal horizontal steps between the points.
		assertEquals(b.x - a.x, c.x - b.x);
		// Screen y grows downwards, so the highest value, 100, gets the smallest y and the lowest
		// value, 50, gets the largest.
		assertTrue(b.y < c.y && c.y < a.y);
		// The vertical scale is linear: 100 minus 50 is 50, which is twice 100 minus 75, so the
		// a-to-b gap is twice the c-to-b gap.
		assertEquals(a.y - b.y, 2 * (c.y - b.y));
	}

	@Test
	public void recordingIsDroppedUnderOneSecondAndStoppedAtFifteen() throws Exception {
		MediaScreensTest.select(2003, 156);
		// The number of voice records before the test, so that the one new upload can be spotted.
		final int sent = TrackerServer.get().list("voices").length();
		VoiceComm chat = Robolectric.buildActivity(VoiceComm.class).setup().get();
		// A press and release at the same moment is well under one second, so the recording is
		// dropped and the too-short toast shows.
		touch(chat.recordButton, MotionEvent.ACTION_DOWN, 10, 10, SystemClock.uptimeMillis());
		touch(chat.recordButton, MotionEvent.ACTION_UP, 10, 10, SystemClock.uptimeMillis());
		waitForToast(R.string.record_too_short);

		touch(chat.recordButton, MotionEvent.ACTION_DOWN, 10, 10, SystemClock.uptimeMillis());
		// The recording is taken from this file under the activity's files directory, so the file
		// has to exist while the button is still held.
		FileOutputStream amr = new FileOutputStream(new File(chat.getFilesDir(), "TestRecord/SendVoice.amr"));
		amr.write("#!AMR\n0123456789".getBytes());
		amr.close();
		// recordTime is pushed to 14.8 seconds by reflection, so the button's own timer soon
		// reaches the limit and ends the recording without any ACTION_UP. The stored length is
		// then 15.
		java.lang.reflect.Field time = chat.recordButton.getClass().getDeclaredField("recordTime");
		time.setAccessible(true);
		time.setFloat(chat.recordButton, 14.8f);
		waitFor(new MediaScreensTest.Condition() {
			boolean met() throws Exception {
				return TrackerServer.get().list("voices").length() == sent + 1;
			}
		});
		assertEquals("15", last("voices").getString("length"));
		// The upload is tied to device 2003, the one selected for this test.
		assertEquals(2003, last("voices").getInt("deviceId"));
	}

	@Test
	public void chatPagesOlderByPageAndPollsNewerById() throws Exception {
		MediaScreensTest.select(2001, 155);
		JSONArray voices = TrackerServer.get().list("voices");
		// Thirty-five records with ids 1 to 35 and rising times go straight into the server's list
		// before the chat opens.
		for (int id = 1; id <= 35; id++)
			voices.put(new JSONObject().put("id", id).put("deviceId", 2001).put("type", "1").put("source", "1").put("length", "2")
					.put("createTime", "2026/12/02 10:" + (10 + id)).put("path", "http://api.tracker.example:8090/files/voice/" + id + ".amr"));
		VoiceComm chat = Robolectric.buildActivity(VoiceComm.class).setup().get();
		final MListView list = (MListView) chat.findViewById(R.id.listview);
		// The first load shows 30 rows, the newest thirty, from id 6 up to id 35 with the oldest
		// first.
		waitFor(new MediaScreensTest.Condition() {
			boolean met() {
				return list.getAdapter().getCount() == 30;
			}
		});
		assertEquals("6", id(list.getAdapter(), 0));
		assertEquals("35", id(list.getAdapter(), 29));

		// scrolled back to the top, the pull itself (not a tap on the row under the finger)
		list.setSelection(0);
		// Idling lets the selection take effect before the first visible position is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.getFirstVisiblePosition());
		// A press near the top and a release 595 pixels lower counts as a pull down. It loads the
		// page before: ids 1 to 5, giving 35 rows with id 1 first.
		list.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 50, 5, 0));
		list.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 50, 600, 0));
		waitFor(new MediaScreensTest.Condition() {
			boolean met() {
				return list.getAdapter().getCount() == 35;
			}
		});
		assertEquals("1", id(list.getAdapter(), 0));

		// Id 36 is newer than any row shown. The next record reuses id 1, as type 2 with a picture
		// path.
		voices.put(new JSONObject().put("id", 36).put("deviceId", 2001).put("type", "1").put("source", "1").put("length", "3")
				.put("createTime", "2026/12/02 11:00").put("path", "http://api.tracker.example:8090/files/voice/36.amr"));
		voices.put(new JSONObject().put("id", 1).put("deviceId", 2001).put("type", "2").put("source", "1").put("length", "0")
				.put("createTime", "2026/12/02 11:01").put("path", "http://api.tracker.example:8090/files/img/1.png"));
		// Message 0 on the chat's handler starts the poll for newer records. Both records are
		// appended, so there are 37 rows: id 36 at position 35 and the type 2 row at position 36.
		chat.handler.sendEmptyMessage(0);
		waitFor(new MediaScreensTest.Condition() {
			boolean met() {
				return list.getAdapter().getCount() == 37;
			}
		});
		assertEquals("36", id(list.getAdapter(), 35));
		assertEquals("2", ((VoiceMessage) list.getAdapter().getItem(36)).getType());
	}

	/**
	 * Gives the string id of the VoiceMessage at a list position.
	 */
	static String id(ListAdapter adapter, int position) {
		return ((VoiceMessage) adapter.getItem(position)).getId();
	}
}
