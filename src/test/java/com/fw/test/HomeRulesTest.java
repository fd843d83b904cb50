/*
 * Checks rules under the home screens against the server that each new Phone resets: status text
 * and colour in DeviceList and Home's title, grid buttons and pages per device model, alarm flags
 * taken from the user's warnStr at log-in, and the message list's paging and delete. Some tests
 * build activities directly with Robolectric and feed them data; others go through log-in or the
 * server's lists and wait on the main looper until a list holds the expected count.
 */
package com.fw.test;

import static com.fw.host.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fw.abl.gt.R;
import com.fw.gps.tracker.activity.DeviceList;
import com.fw.gps.tracker.activity.Home;
import com.fw.gps.util.AppSettings;
import com.fw.gps.util.Application;
import com.fw.host.Phone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.TrackerServer;

// the rules under the home screens' jobs: status text and colour, grid per model, warning flags, paging
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {

	final Context app = RuntimeEnvironment.getApplication();

	Phone phone;

	// a new Phone gives the server the seed's state again
	@Before
	public void startServer() throws Exception {
		phone = new Phone();
	}

	@Test
	public void statusTextAndColourPerStatus() throws Exception {
		// The three arrays line up by index: status i must read texts[i] followed by after[i],
		// e.g. "1-5min" gives the movement text plus " 5min", "3" the offline text plus a space.
		String[] statuses = { "0", "1-5min", "2-2h", "3", "4" };
		int[] texts = { R.string.notenabled, R.string.movement, R.string.stationary, R.string.offline, R.string.arrears };
		String[] after = { " ", " 5min", " 2h", " ", " " };
		JSONArray devices = new JSONArray();
		for (int i = 0; i < statuses.length; i++)
			devices.put(new JSONObject().put("id", i + 1).put("name", "D" + i).put("model", 155).put("status", statuses[i]));
		((Application) app).saveDevices(devices, new JSONObject().put("arr", devices).toString());
		DeviceList list = Robolectric.buildActivity(DeviceList.class).setup().get();
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		ListView view = (ListView) list.findViewById(R.id.listView);
		for (int i = 0; i < statuses.length; i++) {
			TextView status = (TextView) view.getAdapter().getView(i, null, view).findViewById(R.id.devicelist_item_textView_status);
			assertEquals(app.getString(texts[i]) + after[i], status.getText().toString());
			// Only indices 1 and 2, movement and stationary, are green; the other three are grey.
			assertEquals(i == 1 || i == 2 ? Color.GREEN : Color.GRAY, status.getCurrentTextColor());
			// Home gets the same status as a GetDeviceStatus answer with state 0, passed straight
			// to onResult without the network.
			home.onResult("GetDeviceStatus", 0, new JSONObject().put("state", 0).put("status", statuses[i]).put("url", "").toString());
			// replaceFirst drops the title's first run of non-space characters and the space after
			// it, leaving the status part to compare.
			assertEquals(app.getString(texts[i]) + after[i], text(home, R.id.textView_Title).replaceFirst("^\\S* ", ""));
		}
	}

	@Test
	public void gridFollowsTheModel() throws Exception {
		int[] models = { 150, 155, 156, 158, 160 };
		// Counts line up with models by index; more than 9 buttons means a second flipper page, so
		// 10, 11 and 12 each expect 2 children.
		int[] items = { 10, 11, 12, 11, 10 };
		for (int i = 0; i < models.length; i++) {
			AppSettings settings = AppSettings.getInstance(app);
			settings.setLoginType(1);
			settings.setDeviceModel(models[i]);
			Home home = Robolectric.buildActivity(Home.class).setup().get();
			ViewFlipper flipper = (ViewFlipper) home.findViewById(R.id.viewFlipper);
			assertEquals(items[i] > 9 ? 2 : 1, flipper.getChildCount());
			assertEquals(items[i], buttons(flipper));
		}
	}

	@Test
	public void warningFlagsFromWarnStr() throws Exception {
		// Set on user 1001 before log-in; the assertions below fix the flags the app must take
		// from this string.
		TrackerServer.get().find("users", 1001).put("warnStr", "1-0-1-1-0-1-1-1-1-1-0-1-1");
		HomeScreensTest.login(phone, 0, "demo", "123456");
		AppSettings settings = AppSettings.getInstance(app);
		assertEquals(true, settings.isAlarmEnabled());
		assertEquals(false, settings.isSoundEnabled());
		assertEquals(true, settings.isVibrationEnabled());
		assertEquals("1100", settings.getFilterWarn());
	}

	@Test
	public void messagesLoadPageByPage() throws Exception {
		JSONArray warnings = TrackerServer.get().list("warnings");
		// 35 more warnings for device 2002, more than the 30 rows of a first page, so a second
		// page must load.
		for (int i = 0; i < 35; i++)
			warnings.put(new JSONObject().put("id", 1000 + i).put("deviceId", 2002).put("createDate", "2026/12/11 10:00:00")
					.put("deviceDate", "").put("warn", "Low battery"));
		AppSettings.getInstance(app).setUserId(1001);
		Activity message = Robolectric.buildActivity(com.fw.gps.tracker.activity.Message.class).setup().get();
		ListView list = (ListView) message.findViewById(R.id.listView);
		idle(list, 30);
		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		// Scrolling until row 30 is the last visible one, then going idle, asks for the next page;
		// the list must then hold every warning the server has.
		scroll.onScroll(list, 0, 30, 30);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		idle(list, warnings.length());
		// a long-pressed row goes when the server deletes it, and stays when the server deleted nothing
		int count = list.getAdapter().getCount();
		// Long-pressing row 0 and confirming deletes it on the server, so the count must fall by
		// one.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(list, count - 1);
		// With the server's warnings emptied, the second delete removes nothing there and the list
		// must keep its count.
		TrackerServer.get().getRoot().put("warnings", new JSONArray());
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		phone.run(1);
		assertEquals(count - 1, list.getAdapter().getCount());
	}

	static void idle(ListView list, int count) throws Exception {
		// Polls up to 100 times, 50 ms apart, running the main looper until the count matches; the
		// assert after it makes a timeout fail with the actual count.
		for (int i = 0; i < 100 && list.getAdapter().getCount() != count; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(count, list.getAdapter().getCount());
	}

	/**
	 * Counts every Button in the tree depth-first; other views add nothing.
	 */
	static int buttons(android.view.View v) {
		if (v instanceof android.widget.Button)
			return 1;
		int n = 0;
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++)
			n += buttons(((android.view.ViewGroup) v).getChildAt(i));
		return n;
	}
}
