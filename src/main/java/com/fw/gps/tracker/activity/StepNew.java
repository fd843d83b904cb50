/*
 * Shows steps, energy and distance for one day and lets the user pick the day or open
 * StepNewSetting. onCreate starts from today's date. It formats the date as yyyy/MM/dd for both
 * the label and a GetSteps2 request, which also carries the device id and time zone. onResult
 * clears the three figures and then copies in each non-empty "step", "ka" and "distance" value
 * from a state-0 reply.
 */
package com.fw.gps.tracker.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.fw.abl.gt.R;
import com.fw.gps.util.AppSettings;
import com.fw.gps.util.WebServiceClient;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StepNew extends Activity implements View.OnClickListener,WebServiceClient.ResultListener {
	TextView dateText;
	private TextView stepText;
	private TextView energyText;
	/**
	 * Gives dates such as 2024/03/05, used for both the label and the SearchTime sent to the
	 * server.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
	/**
	 * Holds the shown date; the date picker opens on it.
	 */
	Calendar calendar;
	private TextView distanceText;
	private final int zeroValue = 0;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.step_new);
        
        findViewById(R.id.button_back).setOnClickListener(this); // 返回
        findViewById(R.id.button_setting).setOnClickListener(this); // 设置
        findViewById(R.id.ll_date).setOnClickListener(this); // 日历
        dateText = (TextView) findViewById(R.id.tv_date);
        stepText = (TextView) findViewById(R.id.tv_walk);
        energyText = (TextView) findViewById(R.id.tv_energy);
        distanceText = (TextView) findViewById(R.id.tv_distance);
        
        calendar = Calendar.getInstance();
        dateText.setText(dateFormat.format(calendar.getTime()));
        
        loadStepsForDate(dateFormat.format(calendar.getTime()));
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		case R.id.button_setting:
			Intent intent = new Intent(this, StepNewSetting.class);
			startActivity(intent);
			break;
		case R.id.ll_date:
			// Calendar.MONTH is zero-based, the same form DatePickerDialog takes for its month.
			DatePickerDialog dialog = new DatePickerDialog(this, new StepDateSetListener(this),calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
			dialog.show();
			break;

		default:
			break;
		}
	}
	
	/**
	 * The date string is sent as given, so callers pass it in dateFormat's yyyy/MM/dd form.
	 */
	final void loadStepsForDate(String date) {
		WebServiceClient loadTask = new WebServiceClient(this, 0, true, "GetSteps2");
		Map<String, Object> step = new HashMap<String, Object>();
		step.put("DeviceID", AppSettings.getInstance(this).getDeviceId());
		step.put("SearchTime", date);
		step.put("TimeZones", AppSettings.getInstance(this).getTimeZone());
    	loadTask.addListener(this);
    	loadTask.postAsync(step);
	}
	
	@Override
	public void onResult(String sender, int responseCode, String result) {
		try {
			// a date with no data shows 0, not the figures of the date before
			stepText.setText("0");
			energyText.setText("0");
			distanceText.setText("0");
			// If the body is not JSON, the exception is only logged and the figures stay at 0.
			JSONObject object = new JSONObject(result); 
			int state = object.getInt("state");
			if(state == 0){
				String step = object.getString("step");
				if(!TextUtils.isEmpty(step)){
					stepText.setText(object.getString("step"));
				}
				
				// The server's "ka" field is the value shown as energy.
				String energy = object.getString("ka");
				if(!TextUtils.isEmpty(energy))
					energyText.setText(object.getString("ka"));
				
				String distance = object.getString("distance");
				if(!TextUtils.isEmpty(distance))
					distanceText.setText(object.getString("distance"));
			}
		} catch (JSONException e) {
			 e.printStackTrace();
		}
	}
}
