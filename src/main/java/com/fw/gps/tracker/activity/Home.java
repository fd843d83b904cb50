/*
 * Builds the home screen for the selected tracker. It shows a grid of menu buttons spread over two
 * swipeable pages, a title with the device name and status, and a news banner. Each onResume
 * rebuilds the grid only if the selected device or user type changed, requests news, and starts a
 * fresh polling thread that onPause interrupts. Web replies arrive through onResult, which handles
 * status replies (requestCode 0) and news replies (requestCode 1) and updates the title or the
 * banner. A horizontal fling switches pages, and the back key asks before leaving.
 */
package com.fw.gps.tracker.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fw.abl.gt.R;
import com.fw.abl.gt.service.Alert;
import com.fw.gps.model.DeviceInfo;
import com.fw.gps.model.MenuItem;
import com.fw.gps.util.AppSettings;
import com.fw.gps.util.Application;
import com.fw.gps.util.WebServiceClient;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own gesture listener and web result listener. menuItems is the shared list
 * that refreshMenu fills and then lays out into the two page tables.
 */
@TargetApi(26)
public class Home extends Activity implements GestureDetector.OnGestureListener, WebServiceClient.ResultListener {
	private List<MenuItem> menuItems;
	private GestureDetector gestureDetector;
	private ViewFlipper flipper;
	LinearLayout leftPage, rightPage;
	/**
	 * Together with userType, records what the grid was last built for. Both start at 0, so the
	 * first rebuild happens only once settings hold a nonzero device id or user type.
	 */
	private int deviceId = 0;
	private int deviceModel;
	int userType = 0;
	TextView titleView;
	LinearLayout alarmLayout;
	TextView alarmTextView;
	private final int mode = 1;
	/**
	 * Replaced on every resume, and onPause interrupts the current one.
	 */
	private Thread refreshThread = null;
	private int permissionRequestCode = 1;
	Handler handler = new HomeStatusHandler(this);
	/**
	 * Instructions address from the latest successful status reply, also saved to AppSettings.
	 */
	String url;
	/**
	 * Set, together with serviceUrl, only when a news reply carries a non-empty title.
	 */
	String newsUrl;
	String serviceUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home);
		// Touch events the activity receives are passed to this detector in onTouchEvent, which
		// calls back onFling and the other gesture methods.
		gestureDetector = new GestureDetector(this);

		titleView = (TextView) findViewById(R.id.textView_Title);
		alarmLayout =(LinearLayout) findViewById(R.id.linearlayout_alarm);
		// The banner stays hidden until a news reply with a non-empty title shows it.
		alarmLayout.setVisibility(View.GONE);
		alarmTextView = (TextView) findViewById(R.id.textView_alarm);

		findViewById(R.id.linearlayout_alarm).setOnClickListener(new HomeNewsClickListener(this));

		flipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		// Both pages are inflated without a parent and are attached to the flipper only when
		// refreshMenu rebuilds the grid.
		leftPage = (LinearLayout) getLayoutInflater().inflate(
				R.layout.home_left, null);
		rightPage = (LinearLayout) getLayoutInflater().inflate(
				R.layout.home_right, null);

		menuItems = new LinkedList<MenuItem>();
		Intent intent = new Intent(this, Alert.class);
		// From API 26 a service started this way must call startForeground promptly, while older
		// versions use a plain start.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			startForegroundService(intent);
		} else {
			startService(intent);
		}
	}

	/**
	 * Rounds to the nearest pixel: at density 2.0, 60 dip gives 60*2+0.5 = 120.5, cast to 120; at
	 * density 1.5, 5 dip gives 7.5+0.5 = 8.
	 */
	public static int dipToPx(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * Items keep insertion order, which is also their grid order, left to right and then top to
	 * bottom.
	 */
	private void addMenuItem(int iconId, int titleId, View.OnClickListener listener) {
		MenuItem item;
		item = new MenuItem();
		item.iconRes = iconId;
		item.titleRes = titleId;
		item.listener = listener;

		menuItems.add(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// refreshMenu skips the rebuild when nothing changed, but it still runs checkPermissions
		// on every resume.
		refreshMenu();
		requestNews();
		// A new thread each time, since the previous one was interrupted in onPause.
		refreshThread = new Thread(new HomePollingRunnable(this));
		refreshThread.start();
	}
	private void refreshMenu() {
		// The grid and title are rebuilt only when the selected device or user type differs from
		// the cached pair.
		if (deviceId != AppSettings.getInstance(this).getSelectedDeviceId()
				|| userType != AppSettings.getInstance(this).getUserType()) {

			deviceId = AppSettings.getInstance(this).getSelectedDeviceId();
			userType = AppSettings.getInstance(this).getUserType();

			titleView.setText(AppSettings.getInstance(this).getSelectedDeviceName());

			// In login mode 0 the model is looked up in the device list
			if (AppSettings.getInstance(this).getLoginMode() == 0) {
				// If no entry matches, deviceModel keeps its previous value. A malformed entry is
				// logged and skipped rather than ending the search.
				for (int i = 0; i < Application.getDeviceList()
						.length(); i++) {
					try {
						JSONObject json = Application.getDeviceList()
								.getJSONObject(i);
						if (AppSettings.getInstance(this).getSelectedDeviceId() == json
								.getInt("id")) {
							deviceModel = json.getInt("model");
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else {
				// Other login modes read the model straight from settings.
				deviceModel = AppSettings.getInstance(this).getSelectedDeviceModel();
			}

			// Every path adds ten fixed items. Models 155, 157 or 163 add voice, 156 adds voice
			// and love, and 158 adds heart, so the list holds 10 to 12 items before padding.
			menuItems.clear();
			// Models 160 and 161 get different title strings for the tracking and history items.
			// Each icon comes from getIconId with the user's icon level.
			addMenuItem(
					getIconId("tracking", AppSettings.getInstance(this)
							.getIconLevel()),
					(deviceModel == 160 || deviceModel == 161) ? R.string.real_time_positioning
							: R.string.Tracking,
					new HomeTrackingClickListener(this));
			if (deviceModel == 155 || deviceModel == 156
					|| deviceModel == 157 || deviceModel == 163) {

				addMenuItem(
						getIconId("voice", AppSettings.getInstance(this)
								.getIconLevel()), R.string.voice_intercom,
						new HomeVoiceCommClickListener(this));
			}
			addMenuItem(
					getIconId("history", AppSettings.getInstance(this)
							.getIconLevel()),
					(deviceModel == 160 || deviceModel == 161) ? R.string.trajectory_tracking
							: R.string.History,
					new HomeHistoryClickListener(this));
			addMenuItem(
					getIconId("electronic", AppSettings.getInstance(this)
							.getIconLevel()), R.string.Electronic,
					new HomeZoneClickListener(this));
			addMenuItem(
					getIconId("command", AppSettings.getInstance(this).getIconLevel()),
					R.string.Command, new HomeSettingClickListener(
							this));
			if (deviceModel == 158)
				addMenuItem(
						getIconId("heart", AppSettings.getInstance(this).getIconLevel()),
						R.string.hea,
						new HomeDataSheetClickListener(this));
			if (deviceModel == 156)
				addMenuItem(
						getIconId("love", AppSettings.getInstance(this).getIconLevel()),
						R.string.love_reward,
						new HomeLoveClickListener(this));
			addMenuItem(
					getIconId("message", AppSettings.getInstance(this)
							.getIconLevel()), R.string.DeviceMessage,
					new HomeDeviceMessageClickListener(this));

			addMenuItem(
					getIconId("alarm", AppSettings.getInstance(this)
							.getIconLevel()), R.string.AlarmSetting,
					new HomeAlarmSetClickListener(this));

			addMenuItem(
					getIconId("instruction", AppSettings.getInstance(this)
							.getIconLevel()), R.string.instructions,
					new HomeInstructionsClickListener(this));

			addMenuItem(
					getIconId("logout", AppSettings.getInstance(this).getIconLevel()),
					R.string.logout, new HomeLogoutClickListener(this));

			addMenuItem(
					getIconId("customer_service", AppSettings.getInstance(this)
							.getIconLevel()), R.string.customer_service,
					new HomeCustomerServiceClickListener(this));

				addMenuItem(
						getIconId("navi", AppSettings.getInstance(this).getIconLevel()),
						R.string.Navigation,
						new HomeNavigationClickListener(this));
			// Pad the grid to full rows of three
			while (menuItems.size() % 3 != 0) {
				// An item whose titleRes is 0 is drawn as a blank cell. For example, 10 or 11
				// items become 12, and 12 stay as they are.
				menuItems.add(new MenuItem());
			}



			// Clears the tables and the flipper so that a rebuild never stacks on top of the
			// previous grid.
			TableLayout tableLayout = (TableLayout) leftPage.findViewById(R.id.home_tableLayout_left);
			tableLayout.removeAllViews();;
			flipper.removeAllViews();
			flipper.addView(leftPage);
			// The list always has at least ten items, so this always holds and both pages are
			// shown.
			if (menuItems.size() > 9) {
				flipper.addView(rightPage);
			}
			TableRow tableRow = null;
			TableRow.LayoutParams layoutParams;
			// Both branches build the same three-wide grid. Icon level 1 or lower differs only in
			// the top margin given to blank cells.
			if (AppSettings.getInstance(this).getIconLevel() > 1) {
				for (int i = 0; i < menuItems.size(); i++) {
					// The first nine cells (three rows) fill the left page. Index 9 switches to
					// the right page's table, clearing it first.
					if(i == 9){
						tableLayout = (TableLayout)rightPage.findViewById(R.id.home_tableLayout_right);
						tableLayout.removeAllViews();
					}
					if (i % 3 == 0) {
						tableRow = new TableRow(this);
						TableLayout.LayoutParams tableLayoutParams = new TableLayout.LayoutParams(
								TableLayout.LayoutParams.FILL_PARENT,
								TableLayout.LayoutParams.WRAP_CONTENT);
						tableLayoutParams.weight = 1;
						// Rows after the first on a page get a 10 dip top gap. i == 9 starts the
						// right page, so like row 0 it gets none.
						if (i / 3 > 0 && i != 9) {
								tableLayoutParams.setMargins(0, dipToPx(this, 10), 0, 0);
						}
						tableRow.setLayoutParams(tableLayoutParams);
						tableLayout.addView(tableRow);
					}

					// Each cell is a vertical stack of a 60 dip icon button and a 100×20 dip
					// label, weighted equally across the row.
					LinearLayout cellLayout = new LinearLayout(this);
					cellLayout.setOrientation(LinearLayout.VERTICAL);
					layoutParams = new TableRow.LayoutParams(
							TableRow.LayoutParams.FILL_PARENT,
							TableRow.LayoutParams.WRAP_CONTENT);
					layoutParams.weight = 1;
					cellLayout.setLayoutParams(layoutParams);

					if (menuItems.get(i).titleRes != 0) {
						Button button = new Button(this);
						LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
								dipToPx(this, 60), dipToPx(this,60));
						buttonLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
						button.setLayoutParams(buttonLayoutParams);
						// If getIconId found no drawable it returned 0, which leaves the button
						// with no background.
						button.setBackgroundResource(menuItems.get(i).iconRes);
						if (menuItems.get(i).listener != null)
							;
						button.setOnClickListener(menuItems.get(i).listener);
						cellLayout.addView(button);

						TextView textView = new TextView(this);
						LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
								dipToPx(this, 100), dipToPx(this, 20));
						textLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
						textLayoutParams.setMargins(0, dipToPx(this, 5), 0, 0);
						textView.setLayoutParams(textLayoutParams);
						textView.setGravity(Gravity.CENTER_HORIZONTAL);
						textView.setTextColor(Color.BLACK);
						textView.setTextSize(12);
						textView.setText(menuItems.get(i).titleRes);
						if (menuItems.get(i).listener != null)
							;
						// The label and the button share the item's listener, so tapping either
						// one has the same effect.
						textView.setOnClickListener(menuItems.get(i).listener);
						cellLayout.addView(textView);
					} else {
						// A blank cell still holds an empty view with the label's size and
						// spacing.
						TextView textView = new TextView(this);
						LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
								dipToPx(this, 100), dipToPx(this, 20));
						textLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
						textLayoutParams.setMargins(0, dipToPx(this, 5), 0, 0);
						textView.setLayoutParams(textLayoutParams);
						textView.setGravity(Gravity.CENTER_HORIZONTAL);
						cellLayout.addView(textView);
					}
					tableRow.addView(cellLayout);
				}
			} else {
				// Same grid layout as the branch above, used for icon level 1 or lower.
				for (int i = 0; i < menuItems.size(); i++) {
					if(i == 9){
						tableLayout = (TableLayout)rightPage.findViewById(R.id.home_tableLayout_right);
						tableLayout.removeAllViews();
					}
					if (i % 3 == 0) {
						tableRow = new TableRow(this);
						TableLayout.LayoutParams tableLayoutParams = new TableLayout.LayoutParams(
								TableLayout.LayoutParams.FILL_PARENT,
								TableLayout.LayoutParams.WRAP_CONTENT);
						tableLayoutParams.weight = 1;
						if (i / 3 > 0 && i != 9)
							tableLayoutParams
									.setMargins(0, dipToPx(this, 10), 0, 0);
						tableRow.setLayoutParams(tableLayoutParams);
						tableLayout.addView(tableRow);
					}

					LinearLayout cellLayout = new LinearLayout(this);
					cellLayout.setOrientation(LinearLayout.VERTICAL);
					layoutParams = new TableRow.LayoutParams(
							TableRow.LayoutParams.FILL_PARENT,
							TableRow.LayoutParams.WRAP_CONTENT);
					layoutParams.weight = 1;
					cellLayout.setLayoutParams(layoutParams);

					if (menuItems.get(i).titleRes != 0) {
						Button button = new Button(this);
						LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
								dipToPx(this, 60), dipToPx(this,60));
						buttonLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
						button.setLayoutParams(buttonLayoutParams);
						button.setBackgroundResource(menuItems.get(i).iconRes);
						if (menuItems.get(i).listener != null)
							;
						button.setOnClickListener(menuItems.get(i).listener);
						cellLayout.addView(button);

						TextView textView = new TextView(this);
						LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
								dipToPx(this, 100), dipToPx(this, 20));
						textLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
						textLayoutParams.setMargins(0, dipToPx(this, 5), 0, 0);
						textView.setLayoutParams(textLayoutParams);
						textView.setGravity(Gravity.CENTER_HORIZONTAL);
						textView.setTextColor(Color.BLACK);
						textView.setTextSize(12);
						textView.setText(menuItems.get(i).titleRes);
						if (menuItems.get(i).listener != null)
							;
						textView.setOnClickListener(menuItems.get(i).listener);
						cellLayout.addView(textView);
					} else {
						TextView textView = new TextView(this);
						LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
								dipToPx(this, 100), dipToPx(this, 20));
						textLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
						textLayoutParams.setMargins(0, dipToPx(this, -5), 0, 0);
						textView.setLayoutParams(textLayoutParams);
						textView.setGravity(Gravity.CENTER_HORIZONTAL);
						cellLayout.addView(textView);
					}
					tableRow.addView(cellLayout);
				}
			}
		}
		// Runs on every refreshMenu call, even when the grid was not rebuilt.
		checkPermissions();
	}

	private void checkPermissions() {
		// Runtime permission checks exist only from API 23. If either permission is missing, both
		// are requested together.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
					|| checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[] {
						Manifest.permission.ACCESS_FINE_LOCATION,
						Manifest.permission.WRITE_EXTERNAL_STORAGE},
						permissionRequestCode);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		if (grantResults.length == 1
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

		}
	}

	/**
	 * Maps the icon level to a drawable named after key plus a suffix; for example ("tracking", 2)
	 * looks up "tracking_2". Levels other than 2, 3 and 4 fall back to the _3 set, and
	 * getIdentifier returns 0 when no such drawable exists.
	 */
	private int getIconId(String key, int level) {
		int iconId = 0;
		ApplicationInfo applicationInfo = getApplicationInfo();
		switch (level) {
		case 2:
			iconId = getResources().getIdentifier(key + "_2", "drawable", applicationInfo.packageName);
			break;
		case 3:
			iconId = getResources().getIdentifier(key + "_3", "drawable", applicationInfo.packageName);
			break;
		case 4:
			iconId = getResources().getIdentifier(key + "_4", "drawable", applicationInfo.packageName);
			break;
		default:
			iconId = getResources().getIdentifier(key + "_3", "drawable", applicationInfo.packageName);
		}
		return iconId;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the poller while the screen is not in front, and onResume starts a new one.
		if(refreshThread != null)
			refreshThread.interrupt();
	}

	private void requestNews() {

		// Built with 1, the value that onResult's news branch checks. It posts an empty parameter
		// map asynchronously and reports back to this activity.
		WebServiceClient newsClient = new WebServiceClient(this,
				1,
				false, "GetNews");
		HashMap<String, Object> params = new HashMap<String, Object>();
		newsClient.addListener(this);
		newsClient.postAsync(params);
	}

	@Override
	public void onResult(String methodName, int requestCode, String result) {

		try {
			// Status reply: state 0 means success, and any other state leaves the title unchanged.
			if (requestCode == 0) {
				JSONObject stateObject = new JSONObject(result);

				if (stateObject.getInt("state") == 0) {
					DeviceInfo deviceInfo = new DeviceInfo();
					int status;
					String distance = "";
					// status is either a bare number or "number-distance". For example, "1-350"
					// gives status 1 and distance "350", while "2" gives status 2 and an empty
					// distance.
					if (stateObject.getString("status").indexOf("-") < 0) {
						status = stateObject.getInt("status");
					} else {
						String[] arrayStatus = stateObject.getString("status")
								.split("-");
						status = Integer.parseInt(arrayStatus[0]);
						if (arrayStatus.length > 1) {
							distance = arrayStatus[1];
						}
					}

					url = stateObject.getString("url");
					AppSettings.getInstance(Home.this).setInstructionsUrl(url);

					String statusString = "";

					// Codes 0 to 4 map to text. Any other code leaves statusString empty, so the
					// title becomes the device name followed by a space.
					switch (status) {
					case 0:
						statusString = getResources().getString(R.string.notenabled) + " " + distance;
						break;
					case 1:
						statusString = getResources().getString(R.string.movement) + " " + distance;
						break;
					case 2:
						statusString = getResources().getString(R.string.stationary) + " " + distance;
						break;
					case 3:
						statusString = getResources().getString(R.string.offline) + " " + distance;
						break;
					case 4:
						statusString = getResources().getString(R.string.arrears) + " " + distance;
						break;
					}

					titleView.setText(
							AppSettings.getInstance(this).getSelectedDeviceName() + " " + statusString);
				}
			} else if(requestCode == 1){
				// News reply: a non-empty title shows the banner and stores both links, and an
				// empty title hides it. A non-zero state changes nothing.
				JSONObject stateObject = new JSONObject(result);
				if (stateObject.getInt("state") == 0) {
					String title = stateObject.getString("title");
					if (!TextUtils.isEmpty(title)) {
						alarmLayout.setVisibility(View.VISIBLE);
						alarmTextView.setText(title);
						newsUrl = stateObject.getString("newsUrl");
						serviceUrl = stateObject.getString("serviceUrl");
					}else{
						alarmLayout.setVisibility(View.GONE);
					}
				}
			}
		} catch (JSONException e) {
			// A missing or malformed field abandons the rest of that reply's update, and fields
			// already applied stay as they are.
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed. The exit dialog opens only on the first event of a press, so
		// holding the key does not stack dialogs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() == 0) {
				showExitDialog();
			}
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	protected void showExitDialog() {
		// Confirm and cancel are handled by listeners that receive this activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(Home.this);
		builder.setMessage(R.string.sure_to_exit);

		builder.setTitle(R.string.notice);

		builder.setPositiveButton(R.string.confirm,
				new HomeExitClickListener(Home.this));

		builder.setNegativeButton(R.string.cancel,
				new HomeDismissDialogListener(Home.this));
		builder.create().show();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches not taken by child views reach here, and the detector turns them into the
		// callbacks below.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true claims the gesture from its first event.
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean result = false;
		// A fling counts when horizontal travel exceeds 100 pixels either way, and shorter flings
		// return false. ViewFlipper wraps around, so with two pages either direction toggles
		// between them.
		if (e1.getX() - e2.getX() > 100) {
			// 向左滑动
			flipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_left_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_left_out));
			flipper.showNext();
			result = true;
		} else if (e1.getX() - e2.getX() < -100) {
			// 向右滑动
			flipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_right_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_right_out));
			flipper.showPrevious();
			result = true;
		}
		return result;
	}
}
