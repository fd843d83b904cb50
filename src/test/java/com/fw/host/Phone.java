package com.fw.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fw.abl.db.DbHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.TrackerServer;

/** The host's part: runs the app as a phone would, bringing up each activity a screen starts. */
public class Phone {

	final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Controllers of the live activities. The last one is the screen on top.
	 */
	final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();

	/** The activities started so far, by simple name. */
	public final List<String> started = new ArrayList<String>();

	public Phone() throws Exception {
		TrackerServer.start();
		// the app keeps one database helper for its process: each test's application gets its own
		Field dbHelper = DbHelper.class.getDeclaredField("instance");
		dbHelper.setAccessible(true);
		dbHelper.set(null, null);
	}

	/** Starts the manifest's launcher activity and lets the app run for the given seconds. */
	public Activity launch(double seconds) throws Exception {
		show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		return run(seconds);
	}

	/** The activity on top. */
	public Activity screen() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** The activity of the tab shown, when the screen on top is a TabActivity. */
	public Activity tab() {
		return ((TabActivity) screen()).getLocalActivityManager().getCurrentActivity();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Lets the clock, the main looper and the network run; follows started and finished activities. */
	public Activity run(double seconds) throws Exception {
		// Steps of 100 ms, seconds * 10 of them: 1.5 gives 15 steps and 2 gives 20. Zero seconds
		// runs no step.
		for (int i = 0; i < seconds * 10; i++) {
			idle(Duration.ofMillis(100));
			// Only one started activity is taken per step. The old top is paused and stopped
			// before the new one comes up.
			Intent next = shadowOf(app).getNextStartedActivity();
			// Intents without a component are not followed.
			if (next != null && next.getComponent() != null) {
				if (!stack.isEmpty())
					stack.get(stack.size() - 1).pause().stop();
				show(next);
			}
			// Goes from the top down, so removing index j does not skip the entries still to
			// check.
			for (int j = stack.size() - 1; j >= 0; j--) {
				if (stack.get(j).get().isFinishing()) {
					ActivityController<? extends Activity> c = stack.remove(j);
					// The activity below is restarted and resumed only when the finished one was
					// on top.
					if (j == stack.size() && !stack.isEmpty())
						stack.get(j - 1).restart().resume();
					c.pause().stop().destroy();
				}
			}
		}
		return screen();
	}

	/** Lets the app's web requests on their way come back, then moves the main looper's clock on by time. */
	public static void idle(Duration time) throws Exception {
		// Always sleeps once for 10 ms. After that it keeps waiting while a request runs, up to
		// 500 × 10 ms = 5 s, and only then moves the looper.
		for (int wait = 0; wait < 500 && (wait == 0 || requesting()); wait++)
			Thread.sleep(10);
		shadowOf(Looper.getMainLooper()).idleFor(time);
	}

	// a web request of the app is still on its way (its answer comes back through the main looper)
	static boolean requesting() {
		// A request counts as running while any thread has RequestTask on its stack. If that class
		// were renamed, nothing would ever be waited for.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
			for (StackTraceElement e : stack)
				if (e.getClassName().equals("com.fw.gps.util.RequestTask"))
					return true;
		return false;
	}

	void show(Intent intent) throws Exception {
		Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() takes the activity through create, start and resume before it joins the stack.
		stack.add(Robolectric.buildActivity(c, intent).setup());
		started.add(c.getSimpleName());
		System.out.println("started " + c.getSimpleName());
	}

	/** The screen showing: its activity, visible texts, and the dialog or toast over it. */
	public String describe() {
		// Throws a NullPointerException when no activity has been started.
		StringBuilder b = new StringBuilder("screen: " + screen().getClass().getSimpleName() + "\n");
		texts(screen().getWindow().getDecorView(), b);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing())
			b.append("dialog: ").append(shadowOf(dialog).getMessage()).append("\n");
		if (ShadowToast.getLatestToast() != null)
			b.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append("\n");
		return b.toString();
	}

	/** Taps the shown view with the given text (or its nearest clickable parent), in the screen or its tab. */
	public void tap(int stringId) throws Exception {
		View v = find(screen().getWindow().getDecorView(), app.getString(stringId));
		// A text that is not shown gives a null view and a NullPointerException here.
		while (!v.hasOnClickListeners())
			v = (View) v.getParent();
		v.performClick();
	}

	static View find(View v, String text) {
		// Only shown views match, and the first one in depth-first order wins.
		if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText()))
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	static void texts(View v, StringBuilder b) {
		// A hidden view is skipped together with all its children.
		if (!v.isShown())
			return;
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			// Empty text falls back to the hint in parentheses. A view with neither text nor hint
			// is left out.
			String s = t.getText().length() > 0 ? t.getText().toString() : t.getHint() == null ? "" : "(" + t.getHint() + ")";
			if (s.length() > 0)
				b.append("  ").append(v.getClass().getSimpleName()).append(": ").append(s).append("\n");
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), b);
		}
	}
}
