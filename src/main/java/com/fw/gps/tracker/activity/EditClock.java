/*
 * Edits one alarm time, plus its weekdays for the custom type, and returns the result to the
 * caller. The caller passes "type" ("0" single, "1" daily, "2" custom), "time" as "H:M", and
 * optionally "str", a weekday mask of '0' and '1' characters. onCreate sets up the picker and
 * checkboxes from these extras, setDayFlag rewrites one position of the mask, and submitResult
 * returns a zero-padded time plus, for the custom type only, the mask.
 */
package com.fw.gps.tracker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.fw.abl.gt.R;

public class EditClock extends Activity implements View.OnClickListener {
	/**
	 * Default mask with all days off; index 0 is Sunday through index 6 Saturday, following the
	 * binding order in onCreate.
	 */
	private String weekDays="0000000";
	private Button submitButton;
	private TimePicker timePicker;
	private TextView titleView;

	private CheckBox sundayBox;
	private CheckBox mondayBox;
	private CheckBox tuesdayBox;
	private CheckBox wednesdayBox;
	private CheckBox thursdayBox;
	private CheckBox fridayBox;
	private CheckBox saturdayBox;
	private LinearLayout weekLayout;

	/**
	 * These are compared as strings against the "type" extra.
	 */
	private final int TYPE_SINGLE = 0;
	private final int TYPE_DAILY = 1;
	private final int TYPE_CUSTOM = 2;

	private String clockType;
	int hour;
	int minute;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.edit_clock);
		Intent intent = getIntent();
		clockType = intent.getStringExtra("type");
		if (!TextUtils.isEmpty(intent.getStringExtra("str")))
			weekDays=intent.getStringExtra("str");
		String time=intent.getStringExtra("time");
		weekLayout = (LinearLayout) findViewById(R.id.ll_week);
		titleView = (TextView) findViewById(R.id.tv_Title);
		// Callers must pass "type". Only the custom type shows the weekday row, and an unmatched
		// value leaves the title unchanged.
		if (clockType.equals(String.valueOf(TYPE_CUSTOM))) {
			titleView.setText(R.string.customer);
			weekLayout.setVisibility(View.VISIBLE);
		} else if (clockType.equals(String.valueOf(TYPE_DAILY))) {
			titleView.setText(R.string.daily_clock);
		} else  if (clockType.equals(String.valueOf(TYPE_SINGLE))){
			titleView.setText(R.string.single_clock);
		}
		submitButton = (Button) findViewById(R.id.btn_submit);
		timePicker = (TimePicker) findViewById(R.id.tp);
		timePicker.setIs24HourView(true);
		// "time" must be present and hold two integers around a colon; "7:05" gives hour 7 and
		// minute 5.
		hour=Integer.valueOf(time.split(":")[0]);
		minute=Integer.valueOf(time.split(":")[1]);
		timePicker.setCurrentHour(hour);
		timePicker.setCurrentMinute(minute);// minute
		timePicker.setOnTimeChangedListener(new EditClockTimeChangedListener(this));
		sundayBox = (CheckBox) findViewById(R.id.cb_sun);
		mondayBox = (CheckBox) findViewById(R.id.cb_mon);
		tuesdayBox = (CheckBox) findViewById(R.id.cb_tues);
		wednesdayBox = (CheckBox) findViewById(R.id.cb_wed);
		thursdayBox = (CheckBox) findViewById(R.id.cb_thu);
		fridayBox = (CheckBox) findViewById(R.id.cb_fri);
		saturdayBox = (CheckBox) findViewById(R.id.cb_sat);
		bindDayBox(sundayBox, 0);
		bindDayBox(mondayBox, 1);
		bindDayBox(tuesdayBox, 2);
		bindDayBox(wednesdayBox, 3);
		bindDayBox(thursdayBox, 4);
		bindDayBox(fridayBox, 5);
		bindDayBox(saturdayBox, 6);
		findViewById(R.id.button_back).setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		case R.id.btn_submit:
			submitResult();
			break;
		default:
			break;
		}
	}
	/**
	 * A non-empty mask must have at least index + 1 characters; an empty mask leaves every box
	 * unchecked.
	 */
	private void bindDayBox(CheckBox cb, int index) {
		if(!TextUtils.isEmpty(weekDays)){
			cb.setChecked(weekDays.charAt(index) == '1');
		}else{
			cb.setChecked(false);
		}
		cb.setOnCheckedChangeListener(new EditClockDayCheckListener(this, index));
	}

	/**
	 * Copies the mask, replaces the character at day and rebuilds the string; flag '1' at day 2
	 * turns "0000000" into "0010000".
	 */
	void setDayFlag(char flag, int day) {
		char[] arr = new char[weekDays.length()];
		for (int i = 0; i < weekDays.length(); i++)
			arr[i] = weekDays.charAt(i);
		arr[day] = flag;
		weekDays = "";
		for (int i = 0; i < arr.length; i++)
			weekDays += arr[i];
	}

	private void submitResult() {
		timePicker.clearFocus();
		hour = timePicker.getCurrentHour();
		minute = timePicker.getCurrentMinute();
		// Pads each part to two digits, so hour 7 and minute 5 give "07:05".
		String st = "";
		if (this.hour < 10) {
			st += "0" + hour;
		} else {
			st += hour;
		}
		st += ":";
		if (this.minute < 10) {
			st += "0" + minute;
		} else
			st += minute;
		Intent data = new Intent();
		data.putExtra("time", st);
		// The mask is returned only for the custom type; other types return just the time.
		if (clockType.equals(String.valueOf(TYPE_CUSTOM))) {
			data.putExtra("str", weekDays);
			System.out.println(st + "   " + weekDays);
		}
		System.out.println(st + "   ");
		this.setResult(RESULT_OK, data);
		this.finish();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Hide the soft keyboard when touching outside the focused EditText
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isOutsideEditText(v, ev)) {
				InputMethodManager min = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (min != null)
					min.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			return super.dispatchTouchEvent(ev);
		}
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	public boolean isOutsideEditText(View view, MotionEvent event) {
		boolean rtnVal = false;
		if (view != null && view instanceof EditText) {
			int[] location = new int[2];
			view.getLocationInWindow(location);
			int left = location[0];
			int top = location[1];
			int bottom = top + view.getHeight();
			int rigt = left + view.getWidth();
			if ((event.getX() > left && event.getX() < rigt)
					&& (event.getY() > top && event.getY() < bottom)) {
			} else {
				rtnVal = true;
			}
		}
		return rtnVal;
	}
}
