/*
 * Edits up to three reminder times under a title chosen by the int extra type: 2 shows the
 * medicine title, anything else the clock title. Rows arrive in the clock extra as comma-separated
 * time-state entries, and the third entry also carries a row index and a seven-character weekday
 * mask. Tapping a time opens EditClock for that row, and its result updates the row and, for the
 * third row, the mask. Save joins the rows into one string returned as the data extra with
 * RESULT_OK. Touches outside a focused EditText hide the soft keyboard.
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fw.abl.gt.R;

public class Clock extends Activity implements View.OnClickListener {
	private TextView time1View, time2View, time3View;
	private TextView open1View, open2View, open3View;
	private TextView close1View, close2View, close3View;
	private TextView weekView;
	private ToggleButton toggle1, toggle2, toggle3;
	private Button saveButton;

	/**
	 * The indexes serve as request codes for startActivityForResult and, as strings, as the type
	 * extra sent to EditClock. Plus one, they are the row numbers passed to the toggle listeners.
	 */
	private final int index1 = 0, index2 = 1, index3 = 2;
	/**
	 * Written as each row's second field on save.
	 */
	int slot1 = 0, slot2 = 0, slot3 = 0;
	/**
	 * One character per day from Sunday to Saturday, where '1' marks a selected day; only the
	 * third row carries it.
	 */
	private String weekDays = "0000000";
	private String[] times = new String[3];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.clock);
		TextView _titleTextView = (TextView) this
				.findViewById(R.id.textView_Title);
		int type = getIntent().getIntExtra("type", 1);
		if (type == 2) {
			_titleTextView.setText(R.string.medicine_remind);
		} else {
			_titleTextView.setText(R.string.clock_remind);
		}
		saveButton = (Button) findViewById(R.id.btn_save);
		time1View = (TextView) findViewById(R.id.tv_time1);
		time2View = (TextView) findViewById(R.id.tv_time2);
		time3View = (TextView) findViewById(R.id.tv_time3);

		open1View = (TextView) findViewById(R.id.tv_open1);
		close1View = (TextView) findViewById(R.id.tv_close1);
		open2View = (TextView) findViewById(R.id.tv_open2);
		close2View = (TextView) findViewById(R.id.tv_close2);
		open3View = (TextView) findViewById(R.id.tv_open3);
		close3View = (TextView) findViewById(R.id.tv_close3);
		weekView = (TextView) findViewById(R.id.tv_week);

		toggle1 = (ToggleButton) findViewById(R.id.tbtn_clock1);
		toggle2 = (ToggleButton) findViewById(R.id.tbtn_clock2);
		toggle3 = (ToggleButton) findViewById(R.id.tbtn_clock3);

		bindToggle(toggle1, open1View, close1View, index1 + 1);
		bindToggle(toggle2, open2View, close2View, index2 + 1);
		bindToggle(toggle3, open3View, close3View, index3 + 1);

		this.findViewById(R.id.button_back).setOnClickListener(this);
		saveButton.setOnClickListener(this);
		time1View.setOnClickListener(this);
		time2View.setOnClickListener(this);
		time3View.setOnClickListener(this);
		
		restoreFromIntent();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		case R.id.tv_time1: {
			Intent intent = new Intent(Clock.this, EditClock.class);
			intent.putExtra("type", "" + index1);
			intent.putExtra("time", time1View.getText().toString().trim());
			startActivityForResult(intent, index1);
		}
			break;
		case R.id.tv_time2: {
			Intent intent = new Intent(Clock.this, EditClock.class);
			intent.putExtra("type", "" + index2);
			intent.putExtra("time", time2View.getText().toString().trim());
			startActivityForResult(intent, index2);
		}
			break;
		case R.id.tv_time3: {
			Intent intent = new Intent(Clock.this, EditClock.class);
			intent.putExtra("type", "" + index3);
			intent.putExtra("time", time3View.getText().toString().trim());
			// Only the third row sends the weekday mask, so only its result can bring back an
			// edited one.
			intent.putExtra("str", weekDays);
			startActivityForResult(intent, index3);
		}
			break;
		case R.id.btn_save:
			saveAndFinish();
			break;

		default:
			break;
		}
	}

	private void showWeekDays() {
		String week = "";
		// Each selected day adds its name and a space, while Saturday is appended without one. For
		// example, mask 1000001 shows Sunday then Saturday.
		if ('1' == weekDays.charAt(0)) {
			week += (getResources().getString(R.string.sunday) + " ");
		}
		if ('1' == weekDays.charAt(1)) {
			week += (getResources().getString(R.string.monday) + " ");
		}
		if ('1' == weekDays.charAt(2)) {
			week += (getResources().getString(R.string.thesday) + " ");
		}
		if ('1' == weekDays.charAt(3)) {
			week += (getResources().getString(R.string.wednesday) + " ");
		}
		if ('1' == weekDays.charAt(4)) {
			week += (getResources().getString(R.string.thursday) + " ");
		}
		if ('1' == weekDays.charAt(5)) {
			week += (getResources().getString(R.string.friday) + " ");
		}
		if ('1' == weekDays.charAt(6)) {
			week += getResources().getString(R.string.saturday);
		}
		weekView.setText(week);
	}

	private void restoreFromIntent() {
		String data = getIntent().getStringExtra("clock");
		if (!TextUtils.isEmpty(data)) {
			// Entries map to rows by position, so an empty middle entry, as in a,,b, leaves row
			// two as laid out.
			String[] _datas = data.split(",");
			if (!TextUtils.isEmpty(_datas[0])) {
				bindRow(_datas[0], time1View, toggle1, slot1);
			}

			if (_datas.length > 1 && !TextUtils.isEmpty(_datas[1])) {
				bindRow(_datas[1], time2View, toggle2, slot2);
			}

			if (_datas.length > 2 && !TextUtils.isEmpty(_datas[2])) {
				bindRow(_datas[2], time3View, toggle3, slot3);
			}

		}

	}

	private void bindRow(String data, TextView timeview, ToggleButton toggle,
			int slot) {
		String[] datas = data.split("-");
		// time-state, optionally followed by -index-weekdays
		timeview.setText(datas[0]);
		// The state field must parse as an integer, and only exactly 1 checks the toggle.
		if (Integer.valueOf(datas[1]) == 1) {
			toggle.setChecked(true);
		} else {
			toggle.setChecked(false);
		}
		// A four-field entry replaces the weekday mask. For example, 08:00-1-3-0111110 selects
		// Monday to Friday.
		if (datas.length == 4) {
			weekDays = datas[3];
		}
	}

	private void bindToggle(ToggleButton button, TextView open,
			TextView close, int index) {
		button.setOnCheckedChangeListener(new ClockToggleListener(this, open,
				close, index));

	}

	private void saveAndFinish() {
		// Each row is written as time-state-row, and only the third appends the mask. Examples are
		// 07:30-0-1 and 21:00-0-3-1000001.
		String strClock1 = time1View.getText().toString().trim() + "-" + slot1
				+ "-" + 1;
		String strClock2 = time2View.getText().toString().trim() + "-" + slot2
				+ "-" + 2;
		String strClock3 = time3View.getText().toString().trim() + "-" + slot3
				+ "-" + 3 + "-" + weekDays;

		String data = "";
		// An empty time leaves only its comma so later rows keep their positions. Only row 2 set
		// gives ,08:00-0-2, and no rows set gives two commas.
		if (!TextUtils.isEmpty(time1View.getText().toString().trim())) {
			data = data + strClock1 + ",";
		} else {
			data += ",";
		}
		if (!TextUtils.isEmpty(time2View.getText().toString().trim())) {
			data = data + strClock2 + ",";
		} else {
			data += ",";
		}
		if (!TextUtils.isEmpty(time3View.getText().toString().trim())) {
			data = data + strClock3;
		}
		Intent intent = new Intent();
		intent.putExtra("data", data);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case index1:
			// A cancelled edit leaves the row's time as it was.
			if (resultCode == RESULT_OK) {
				this.times[0] = data.getStringExtra("time");
				time1View.setText(this.times[0]);
				System.out.println(this.times[0] + "  ggg "
						+ time1View.getText().toString());
			}
			break;
		case index2:
			if (resultCode == RESULT_OK) {
				this.times[1] = data.getStringExtra("time");
				time2View.setText(this.times[1]);
			}
			break;
		case index3:
			if (resultCode == RESULT_OK) {
				// The mask is read from the result before showWeekDays runs, because that method
				// reads the field.
				weekDays = data.getStringExtra("str");
				this.times[2] = data.getStringExtra("time");
				time3View.setText(this.times[2]);
				showWeekDays();
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing on every resume means the mask restored in onCreate is shown when the screen
		// first appears.
		showWeekDays();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN checks focus and goes through normal activity dispatch. Other actions
		// go straight to the window and fall back to onTouchEvent.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			// isTouchOutside returns false unless the focused view is an EditText, so v is
			// non-null whenever the keyboard is hidden.
			if (isTouchOutside(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	public boolean isTouchOutside(View v, MotionEvent event) {
		boolean boo = false;
		if (v != null && (v instanceof EditText)) {
			int[] location = new int[2];
			v.getLocationInWindow(location);
			int left = location[0];
			int top = location[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// The view's window bounds from getLocationInWindow are compared with the event's x
			// and y using strict inequalities, so a touch exactly on an edge counts as outside.
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				boo = false;
			} else {
				boo = true;
			}
		}
		return boo;
	}
}
