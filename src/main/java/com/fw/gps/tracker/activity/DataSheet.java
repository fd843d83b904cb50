/*
 * Shows one calendar week at a time and, for the chosen day, fetches that day's health records
 * from the web service and hands them to a DataSheetShow fragment. The constructor finds today's
 * week row, and advancePeriod keeps viewYear, viewMonth, currentWeek and lastWeek consistent
 * whenever the week index runs past either end of a month. Each arrow step builds a fresh GridView
 * and CalendarAdapter and swaps it into the ViewFlipper. All server replies arrive in onResult and
 * are told apart by request id: 0 for history, 1 and 2 for a sent command and its polling, 100 for
 * device settings.
 */
package com.fw.gps.tracker.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.fw.abl.gt.R;
import com.fw.calendar.CalendarAdapter;
import com.fw.calendar.CalendarModel;
import com.fw.gps.util.AppSettings;
import com.fw.gps.util.WebServiceClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataSheet extends FragmentActivity implements
		View.OnClickListener,
		WebServiceClient.ResultListener {
	static String TAG = "ZzL";
	String selectedDate = null;
	private ViewFlipper flipper = null;
	private GridView gridView = null;
	GestureDetector gestureDetector = null;
	private int todayYear = 0;
	private int todayMonth = 0;
	private int todayDay = 0;

	/**
	 * 1-based week row of the current month that holds today, as computed in the constructor.
	 */
	private int firstRowIndex = 0;
	private int rowCount = 0;

	private String dateString = "";

	private TextView monthText;
	private int daysOfMonth = 0;

	/**
	 * Weekday of the 1st of the month from CalendarModel.getWeekdayOfMonth; the row counts treat 7
	 * the same as 0.
	 */
	private int dayOffset = 0;

	private int weekCount = 0;

	private CalendarModel calendarModel = null;

	private boolean leapYear = false;

	/**
	 * Cell index 0..6 of the selected day in the seven-column week grid; set to today's cell in
	 * onCreate.
	 */
	int selectedPosition = 0;
	CalendarAdapter calendarAdapter;
	/**
	 * Day-of-month labels of the seven cells of the shown week, parsed back to numbers by
	 * updateHeaders.
	 */
	String[] dateStrings = new String[7];

	String dateIndex;
	int selectedRowIndex = 0;

	/**
	 * Month whose week is on screen; with currentWeek (1-based row in that month) and lastWeek
	 * (row count of that month) it forms the state advancePeriod normalizes.
	 */
	private int viewYear;
	private int viewMonth;
	private int selectedDay;

	private int lastWeek;
	private int currentWeek;
	TextView dateText;

	private static int pauseFlag = 0;
	private static int launchCount = 0;
	private static int sessionCount = 0;

	int startHeartRate;

	Dialog progressDialog;
	
	private Handler timerHandler = new WaitDialogShowHandler(DataSheet.this);
	
	Handler finishHandler = new WaitDialogDismissHandler(DataSheet.this);

	Timer refreshTimer;

	/**
	 * Status polls made for the command being waited on; set to 1 when a command id arrives.
	 */
	private int commandRetries;

	int commandId;
	int pendingHeartStart;

	private Handler sendHandler = new GetResponseHandler(DataSheet.this);

	/**
	 * Runs before onCreate, so the adapter built there already sees today's week. The date is
	 * formatted as yyyy-M-d and split on '-' to get year, month and day as ints.
	 */
	public DataSheet() {
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-M-d");
		dateString = fmt.format(date);
		todayYear = Integer.parseInt(dateString.split("-")[0]);
		todayMonth = Integer.parseInt(dateString.split("-")[1]);
		todayDay = Integer.parseInt(dateString.split("-")[2]);
		viewYear = todayYear;
		viewMonth = todayMonth;
		selectedDay = todayDay;
		calendarModel = new CalendarModel();
		setMonthState(todayYear, todayMonth);

		rowCount = currentRowCount();

		lastWeek = rowCount;
		// Finds today's row. With an offset of 3 the first row holds days 1 to 4, so day 4 gives
		// row 1; day 11 gives 11-7+3=7, divisible by 7, so row 2; day 12 gives 8, so row 8/7+2=3.
		if (dayOffset == 7) {
			firstRowIndex = todayDay / 7 + 1;
		} else if (todayDay <= 7 - dayOffset) {
			firstRowIndex = 1;
		} else if ((todayDay - 7 + dayOffset) % 7 == 0) {
			firstRowIndex = (todayDay - 7 + dayOffset) / 7 + 1;
		} else {
			firstRowIndex = (todayDay - 7 + dayOffset) / 7 + 2;
		}
		currentWeek = firstRowIndex;

		advancePeriod();
	}

	/**
	 * Counts the week rows a month spans, including the blank cells before the 1st, and also
	 * stores the count in weekCount. Example: 31 days starting at weekday 5 gives 36, not
	 * divisible by 7, so 36/7+1=6 rows.
	 */
	public int countRows(int year, int month) {

		int weekday = firstWeekday(year, month);

		int days = calendarModel.getDaysOfMonth(
				calendarModel.isLeapYear(year), month);

		if (weekday == 7) {
			weekday = 0;
		}

		if ((weekday + days) % 7 == 0) {
			weekCount = (weekday + days) / 7;
		} else {
			weekCount = (weekday + days) / 7 + 1;
		}

		return weekCount;
	}

	public int firstWeekday(int year, int month) {
		return calendarModel.getWeekdayOfMonth(year, month);
	}

	public int lastWeekday(int year, int month) {
		return calendarModel.getWeekdayOfLastDay(year, month,
				calendarModel.getDaysOfMonth(calendarModel.isLeapYear(year), month));
	}

	public void setMonthState(int year, int month) {
		leapYear = calendarModel.isLeapYear(year);

		daysOfMonth = calendarModel.getDaysOfMonth(leapYear, month);

		dayOffset = calendarModel.getWeekdayOfMonth(year, month);
	}

	/**
	 * Same count as countRows, but for the month last loaded by setMonthState, so that must run
	 * first.
	 */
	public int currentRowCount() {
		int tempDay = dayOffset;
		int tempMonth = daysOfMonth;
		int currentRowCount = 0;

		if (tempDay == 7) {
			tempDay = 0;
		}

		if ((tempMonth + tempDay) % 7 == 0) {
			weekCount = (tempMonth + tempDay) / 7;
		} else {
			weekCount = (tempMonth + tempDay) / 7 + 1;
		}
		currentRowCount = weekCount;

		return currentRowCount;
	}

	/**
	 * A new grid is needed for every step because the flipper adds the new page before removing
	 * the old one.
	 */
	private void initGridView() {

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		gridView = new GridView(DataSheet.this);

		gridView.setNumColumns(7);

		gridView.setGravity(Gravity.CENTER_VERTICAL);

		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		gridView.setVerticalSpacing(1);
		gridView.setHorizontalSpacing(1);

		gridView.setOnTouchListener(new TouchForwardListener(DataSheet.this));
		gridView.setOnItemClickListener(new DayItemClickListener(DataSheet.this));

		gridView.setLayoutParams(params);

	}

	/**
	 * Normalizes currentWeek after it moved by one or was set by the constructor. Past the last
	 * row it rolls into week 1 of the next month, December rolling to January of the next year. On
	 * the last row, unless the month ends on weekday 6, that partial row is shown as week 1 of the
	 * next month, so it never appears twice. Below 1 it steps back a month and lands on its last
	 * row not shared with the following month.
	 */
	public void advancePeriod() {

		if (currentWeek > lastWeek) {
			if (viewMonth + 1 <= 12) {
				viewMonth++;
			} else {
				viewMonth = 1;
				viewYear++;
			}
			currentWeek = 1;
			lastWeek = countRows(viewYear, viewMonth);
		} else if (currentWeek == lastWeek) {
			if (lastWeekday(viewYear, viewMonth) == 6) {
			} else {
				if (viewMonth + 1 <= 12) {
					viewMonth++;
				} else {
					viewMonth = 1;
					viewYear++;
				}
				currentWeek = 1;
				lastWeek = countRows(viewYear, viewMonth);
			}
		} else if (currentWeek < 1) {
			if (viewMonth - 1 >= 1) {
				viewMonth--;
			} else {
				viewMonth = 12;
				viewYear--;
			}
			// Example: a 5-row month whose last day falls on weekday 4 lands on row 4, since row 5
			// was already shown as the next month's week 1.
			lastWeek = countRows(viewYear, viewMonth);
			// a month ending on Saturday shares no week with the next one
			currentWeek = lastWeekday(viewYear, viewMonth) == 6 ? lastWeek : lastWeek - 1;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.data_sheet);

		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(
				new UploadOptionClickListener(DataSheet.this));

		monthText = (TextView) findViewById(R.id.tv_month);
		dateText = (TextView) findViewById(R.id.tv_date);

		// set gesture detector
		gestureDetector = new GestureDetector(new GestureListener(DataSheet.this));

		findViewById(R.id.iv_before).setOnClickListener(this);
		findViewById(R.id.iv_next).setOnClickListener(this);

		flipper = (ViewFlipper) findViewById(R.id.flipper1);

		calendarAdapter = new CalendarAdapter(this, getResources(), viewYear,
				viewMonth, currentWeek, lastWeek, selectedPosition,
				currentWeek == 1);

		initGridView();

		dateStrings = calendarAdapter.getDayNumbers();

		gridView.setAdapter(calendarAdapter);

		// The adapter above was built with selectedPosition still 0; today's cell is only known
		// once the adapter exists.
		selectedPosition = calendarAdapter.getTodayPosition();

		gridView.setSelection(selectedPosition);

		flipper.addView(gridView, 0);

		updateHeaders();

		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

		requestDeviceSetInfo();

		requestHistory(sdf.format(date));
	}

	@Override
	protected void onPause() {
		super.onPause();
		pauseFlag = 0;

	}

	@Override
	protected void onDestroy() {
		// a command still waited for is not timed out on a screen that is gone
		if (refreshTimer != null)
			refreshTimer.cancel();
		super.onDestroy();
	}

	/**
	 * dateText shows the selected cell as yyyy/MM/dd. monthText uses cell 3, the middle of the
	 * week, so a week spanning two months is labelled by the month holding at least four of its
	 * days.
	 */
	private void updateHeaders() {

		dateIndex = "WEEK";

		dateText.setText(new StringBuilder(String.valueOf(calendarAdapter
				.getYearAt(selectedPosition)))
				.append("/")
				.append(padNumber(calendarAdapter.getMonthAt(selectedPosition)))
				.append("/")
				.append(padNumber(Integer.valueOf(dateStrings[selectedPosition])))
				.toString());
		monthText.setText(new StringBuilder(String.valueOf(calendarAdapter
				.getYearAt(3))).append("/").append(padNumber(calendarAdapter.getMonthAt(3)))
				.toString());
	}

	/**
	 * 5 gives "05", 12 stays "12".
	 */
	String padNumber(int number) {
		return number < 10 ? "0" + number : String.valueOf(number);
	}

	// 显示下一期
	final void showNextMonth(int num) {
		// Steps one week forward, keeping the same selected column. The new page goes in at num+1,
		// is shown, and the old page at index 0 is removed, so the flipper ends with one child.
		// The request for the new day uses unpadded month and day (yyyy/M/d).
		initGridView();
		currentWeek = currentWeek + 1;
		advancePeriod();
		calendarAdapter = new CalendarAdapter(this, getResources(), viewYear,
				viewMonth, currentWeek, lastWeek, selectedPosition,
				currentWeek == 1);
		dateStrings = calendarAdapter.getDayNumbers();
		gridView.setAdapter(calendarAdapter);
		flipper.addView(gridView, num + 1);
		calendarAdapter.setSelectedPosition(selectedPosition);
		flipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_left_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_left_out));
		flipper.showNext();
		flipper.removeViewAt(0);

		updateHeaders();

		requestHistory(calendarAdapter.getYearAt(selectedPosition) + "/"
				+ calendarAdapter.getMonthAt(selectedPosition) + "/"
				+ dateStrings[selectedPosition]);
	}

	// 显示上一期
	final void showPreviousMonth(int num) {

		// Mirror of showNextMonth one week back; advancePeriod moves into the previous month when
		// currentWeek drops below 1.
		initGridView();
		currentWeek = currentWeek - 1;
		advancePeriod();
		calendarAdapter = new CalendarAdapter(this, getResources(), viewYear,
				viewMonth, currentWeek, lastWeek, selectedPosition,
				currentWeek == 1);
		dateStrings = calendarAdapter.getDayNumbers();
		gridView.setAdapter(calendarAdapter);
		flipper.addView(gridView, num + 1);
		calendarAdapter.setSelectedPosition(selectedPosition);
		flipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_right_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_right_out));
		flipper.showPrevious();
		flipper.removeViewAt(0);

		updateHeaders();

		requestHistory(calendarAdapter.getYearAt(selectedPosition) + "/"
				+ calendarAdapter.getMonthAt(selectedPosition) + "/"
				+ dateStrings[selectedPosition]);

	}

	/**
	 * Asks GetJiankang (reply id 0) for one whole day, from 00:00:00 to 23:59:59 of the given
	 * year/month/day text, with the stored time zone.
	 */
	void requestHistory(String date) {
		WebServiceClient client = new WebServiceClient(this,
				0, true, "GetJiankang");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("DeviceID", AppSettings.getInstance(this).getSelectedDeviceId());
		params.put("StartTime", date.toString() + " 00:00:00");
		params.put("EndTime", date.toString() + " 23:59:59");
		params.put("TimeZones", AppSettings.getInstance(this).getTimeZone());
		client.addListener(this);
		client.postAsync(params);
	}

	void requestDeviceSetInfo() {
		WebServiceClient client = new WebServiceClient(this,
				100,
				(String) getResources().getText(R.string.loading),
				"GetDeviceSetInfo");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("DeviceID", AppSettings.getInstance(this).getSelectedDeviceId());
		client.addListener(this);
		client.postAsync(params);
	}

	/**
	 * The caller picks the request id; onResult handles 1 as the send reply and 2 as a status poll
	 * reply.
	 */
	void sendCommand(String command, String data, int requestId) {
		WebServiceClient client = new WebServiceClient(this, requestId, true,
				"SendCommandByAPP");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("SN", "");
		params.put("DeviceID", AppSettings.getInstance(this).getSelectedDeviceId());
		params.put("CommandType", command);
		params.put("Model", 0);
		params.put("Paramter", data);
		client.addListener(this);
		client.postAsync(params);
	}

	@Override
	public void onResult(String tag, int requestId, String response) {
		try {
			if (requestId == 0) {
				JSONObject data = new JSONObject(response);
				int state = data.getInt("state");
				// A non-empty arr replaces the fragment with a new DataSheetShow given the whole
				// raw response; an empty one or state 2002 hides the result area. Other states
				// change nothing.
				if (state == 0) {
					JSONArray values = data.getJSONArray("arr");
					if (values.length() == 0) {
						findViewById(R.id.fragment_container).setVisibility(
								View.INVISIBLE);
						Toast.makeText(this, R.string.no_result, Toast.LENGTH_LONG).show();
					} else {
						DataSheetShow newFragment = new DataSheetShow();
						FragmentTransaction ft = getSupportFragmentManager()
								.beginTransaction();
						Bundle args = new Bundle();
						args.putString("Result", response);
						args.putString("DateIndex", dateIndex);
						newFragment.setArguments(args);
						findViewById(R.id.fragment_container).setVisibility(
								View.VISIBLE);
						ft.replace(R.id.fragment_container, newFragment);
						ft.commit();
					}
				} else if (state == 2002) {
					findViewById(R.id.fragment_container).setVisibility(
								View.INVISIBLE);
				}
			} else if (requestId == 1) {
				// This reply is plain text, not JSON: -1 to -5 are error codes, anything else is
				// the new command id.
				if (response.equals("-1")) {
					Toast.makeText(this, R.string.device_notexist, Toast.LENGTH_LONG).show();
				} else if (response.equals("-2")) {
					Toast.makeText(this, R.string.device_offline, Toast.LENGTH_LONG).show();
				} else if (response.equals("-3")) {
					Toast.makeText(this, R.string.command_send_failed, Toast.LENGTH_LONG)
							.show();
				} else if (response.equals("-4")) {
					Toast.makeText(this, R.string.command_invalid, Toast.LENGTH_LONG).show();
				} else if (response.equals("-5")) {
					Toast.makeText(this, R.string.commandsave, Toast.LENGTH_LONG).show();
				} else {
					// Any earlier timer is cancelled before a new 50-second DataSheetTimeoutTask
					// is scheduled, so only one timeout is pending.
					timerHandler.sendEmptyMessage(0);
					if (null != refreshTimer) {
						refreshTimer.cancel();
						refreshTimer.purge();
					}
					refreshTimer = new Timer();
					refreshTimer.schedule(new DataSheetTimeoutTask(DataSheet.this),
							50000);
					commandRetries = 1;
					commandId = Integer.parseInt(response);
					sendHandler.sendEmptyMessage(0);
				}
			} else if (requestId == 2) {
				try {
					JSONObject data = new JSONObject(response);
					int state = data.getInt("state");
					if (state == 0) {
						int isResponse = data.getInt("isResponse");
						if (isResponse == 0) {
							// Retries start at 1: the first unanswered poll makes it 2 and polls
							// again after 5 seconds; the second makes it 3 and ends with
							// commandsendtimeout, so at most two polls are made.
							if (++commandRetries < 3) {
								try {
									Thread.sleep(5000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								sendHandler.sendEmptyMessage(0);
							} else {
								if (null != refreshTimer) {
									refreshTimer.cancel();
									refreshTimer.purge();
								}
								finishHandler.sendEmptyMessage(R.string.commandsendtimeout);
							}
						} else {
							// Each final outcome cancels the timer so the timeout task cannot fire
							// after a result was reported.
							if (null != refreshTimer) {
								refreshTimer.cancel();
								refreshTimer.purge();
							}
							finishHandler.sendEmptyMessage(R.string.commandsendsuccess);
						}
					} else if (state == 2002) {
						if (null != refreshTimer) {
							refreshTimer.cancel();
							refreshTimer.purge();
						}
						finishHandler.sendEmptyMessage(R.string.no_result);
					} else {
						if (null != refreshTimer) {
							refreshTimer.cancel();
							refreshTimer.purge();
						}
						finishHandler.sendEmptyMessage(R.string.getdataerror);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else if (requestId == 100) {
				try {
					JSONObject data = new JSONObject(response);
					int state = data.getInt("state");
					if (state == 0) {
						// An empty hrtstart leaves startHeartRate unchanged.
						if (data.getString("hrtstart").length() > 0) {
							startHeartRate = Integer.parseInt(data
									.getString("hrtstart"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds but does not show a non-cancelable dialog with an animated image and the message; the
	 * caller must show and dismiss it.
	 */
	public static Dialog createProgressDialog(Context context, String msg) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.progressdialog, null);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_view);
		ImageView bar = (ImageView) view.findViewById(R.id.img);
		TextView tv = (TextView) view.findViewById(R.id.tipTextView);
		bar.startAnimation(AnimationUtils.loadAnimation(context,
				R.anim.progressdialog));
		tv.setText(msg);
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		loadingDialog.setCancelable(false);
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		return loadingDialog;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.iv_before:
			showPreviousMonth(selectedRowIndex);
			break;
		case R.id.iv_next:
			showNextMonth(selectedRowIndex);
			break;
		default:
			break;
		}

	}
}
