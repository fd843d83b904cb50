/*
 * Lets the user pick a time range for a device's history, either today, yesterday or a custom
 * span, and opens DeviceHistoryView when a reply lists any devices. The radio buttons fill the
 * four text fields together with startDate, endDate, startCalendar and endCalendar; only in custom
 * mode are the fields enabled for their own click listeners. Replies reach onResult, which passes
 * the data on through AppSettings.pendingHistory.
 */
package com.fw.gps.tracker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.fw.abl.gt.R;
import com.fw.gps.util.AppSettings;
import com.fw.gps.util.Application;
import com.fw.gps.util.WebServiceClient;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceHistory extends Activity implements View.OnClickListener, WebServiceClient.ResultListener {
	
	EditText startDateEdit;
	EditText startTimeEdit;
	EditText endDateEdit;
	EditText endTimeEdit;

	Date startDate;
	Date endDate;

	/**
	 * Kept in step with startDate and endDate by each radio choice.
	 */
	Calendar startCalendar = Calendar.getInstance();
	Calendar endCalendar = Calendar.getInstance();
	
	/**
	 * Field text formats: date as yyyy/MM/dd, time as HH:mm.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
	SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

	CheckBox lbsCheckBox;
	
	private RadioButton todayRadio;
	private RadioButton yesterdayRadio;
	private RadioButton customerRadio;
	private Button queryButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.devicehistory);

		findViewById(R.id.button_back).setOnClickListener(new FinishClickListener(DeviceHistory.this));

		Application application = (Application) getApplication();

		TextView titleText;
		int type;
		// Login type 0 looks the selected device's model up in the shared device list; other login
		// types use the model stored in AppSettings. If no entry matches, type stays 0 and the
		// layout's title is kept. An entry that fails to parse is skipped and the search goes on.
		if(AppSettings.getInstance(this).getLoginType() == 0 ) {
			type = 0;
			for (int i = 0; i < Application.getDeviceList().length(); i++) {
				try {
					JSONObject data = Application.getDeviceList().getJSONObject(i);
					if (AppSettings.getInstance(DeviceHistory.this).getSelectedDeviceId() == data.getInt("id")) {
						type = data.getInt("model");
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			type = AppSettings.getInstance(this).getDeviceModel();
		}
		if (type == 160 || type == 161) {
			titleText = (TextView) findViewById(R.id.textView_Title);
			titleText.setText(R.string.trajectory_tracking);
		}
		
		todayRadio = (RadioButton) findViewById(R.id.radioButton_today);
		yesterdayRadio = (RadioButton) findViewById(R.id.radioButton_yesterday);
		customerRadio = (RadioButton) findViewById(R.id.radioButton_customer);
		lbsCheckBox = (CheckBox) findViewById(R.id.checkBox_ShowLbs);
		lbsCheckBox.setChecked(AppSettings.getInstance(this).isShowLbs());
		
		todayRadio.setOnClickListener(this);
		yesterdayRadio.setOnClickListener(this);
		customerRadio.setOnClickListener(this);
		
		queryButton = (Button) findViewById(R.id.mychildhistory_button);
		queryButton.setOnClickListener(new HistoryQueryClickListener(DeviceHistory.this));

		startDateEdit = (EditText) findViewById(R.id.mychildhistory_editText_startdate);
		startTimeEdit = (EditText) findViewById(R.id.mychildhistory_editText_starttime);
		endDateEdit = (EditText) findViewById(R.id.mychildhistory_editText_enddate);
		endTimeEdit = (EditText) findViewById(R.id.mychildhistory_editText_endtime);
		
		// Not focusable, so tapping never opens the keyboard while taps still reach the click
		// listeners set below.
		startDateEdit.setCursorVisible(false);
		startDateEdit.setFocusable(false);
		startDateEdit.setFocusableInTouchMode(false);
		startTimeEdit.setCursorVisible(false);
		startTimeEdit.setFocusable(false);
		startTimeEdit.setFocusableInTouchMode(false);
		endDateEdit.setCursorVisible(false);
		endDateEdit.setFocusable(false);
		endDateEdit.setFocusableInTouchMode(false);
		endTimeEdit.setCursorVisible(false);
		endTimeEdit.setFocusable(false);
		endTimeEdit.setFocusableInTouchMode(false);
		
		startDateEdit.setOnClickListener(new HistoryDateClickListener(DeviceHistory.this));
		startTimeEdit.setOnClickListener(new HistoryTimeClickListener(DeviceHistory.this));
		endDateEdit.setOnClickListener(new HistoryEndDateClickListener(DeviceHistory.this));
		endTimeEdit.setOnClickListener(new HistoryEndTimeClickListener(DeviceHistory.this));
		
		// Starts in today mode, which also fills the fields and dates.
		onClick(todayRadio);
	}
	
	@Override
	public void onClick(View view){
		if (view == todayRadio) {
			todayRadio.setChecked(true);
			yesterdayRadio.setChecked(false);
			customerRadio.setChecked(false);
			// Disabled fields ignore taps, so the range cannot be edited in the preset modes.
			startDateEdit.setEnabled(false);
			startTimeEdit.setEnabled(false);
			endDateEdit.setEnabled(false);
			endTimeEdit.setEnabled(false);
			// Today runs from midnight to the current minute with seconds 59: at 14:37:12 it is
			// 00:00:00 to 14:37:59.
			startDate = new Date();
			startDate.setHours(0);
			startDate.setMinutes(0);
			startDate.setSeconds(0);
			endDate = new Date();
			endDate.setSeconds(59);
			startDateEdit.setText(dateFormat.format(startDate));
			startTimeEdit.setText(timeFormat.format(startDate));
			endDateEdit.setText(dateFormat.format(endDate));
			endTimeEdit.setText(timeFormat.format(endDate));
			startCalendar.setTime(startDate);
			endCalendar.setTime(endDate);
		} else if (view == yesterdayRadio) {
			todayRadio.setChecked(false);
			yesterdayRadio.setChecked(true);
			customerRadio.setChecked(false);
			startDateEdit.setEnabled(false);
			startTimeEdit.setEnabled(false);
			endDateEdit.setEnabled(false);
			endTimeEdit.setEnabled(false);
			startDate = new Date();
			startDate.setHours(0);
			startDate.setMinutes(0);
			startDate.setSeconds(0);
			endDate = new Date();
			endDate.setHours(23);
			endDate.setMinutes(59);
			endDate.setSeconds(59);
			// Calendar.add crosses month and year ends: on 1 January the range becomes 31 December
			// of the year before.
			startCalendar.setTime(startDate);
			startCalendar.add(Calendar.DAY_OF_YEAR, -1);
			endCalendar.setTime(endDate);
			endCalendar.add(Calendar.DAY_OF_YEAR, -1);
			startDate = startCalendar.getTime();
			endDate = endCalendar.getTime();
			startDateEdit.setText(dateFormat.format(startDate));
			startTimeEdit.setText(timeFormat.format(startDate));
			endDateEdit.setText(dateFormat.format(endDate));
			endTimeEdit.setText(timeFormat.format(endDate));
		} else if (view == customerRadio) {
			todayRadio.setChecked(false);
			yesterdayRadio.setChecked(false);
			customerRadio.setChecked(true);
			startDateEdit.setEnabled(true);
			startTimeEdit.setEnabled(true);
			endDateEdit.setEnabled(true);
			endTimeEdit.setEnabled(true);
		}
	}

	@Override
	public void onResult(String tag, int requestId, String response) {
		try {
			JSONObject data = new JSONObject(response);
			int state = data.getInt("state");
			int deviceLen = 0;
			if (state == 0) {
				JSONArray deviceArray = data.getJSONArray("devices");
				deviceLen = deviceArray.length();
			}
			if (deviceLen == 0) {
				Toast.makeText(DeviceHistory.this, R.string.no_result, Toast.LENGTH_LONG).show();
			} else {
				Intent intent = new Intent();
				intent.setClass(DeviceHistory.this, DeviceHistoryView.class);
				// The raw response goes to DeviceHistoryView through the static
				// AppSettings.pendingHistory field, not the Intent, so that screen must read it
				// from there.
				AppSettings.getInstance(this);
				AppSettings.pendingHistory = response;
				startActivity(intent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
