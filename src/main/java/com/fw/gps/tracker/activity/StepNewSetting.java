/*
 * Edits pedometer settings: step length, weight, the pedometer switch and three time periods.
 * onCreate posts GetDeviceSetInfo with code 0. Its reply fills the edit fields and checkbox and
 * keeps the server values as a baseline. Leaving through the back button or back key compares the
 * edits to that baseline and posts UpdateStep, code 1, only if one differs, then finishes. Tapping
 * the checkbox sends a PEDO command at once with code 2, and its reply is reported by toast. The
 * period dialog is built from the periods stored by the load reply.
 */
package com.fw.gps.tracker.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fw.abl.gt.R;
import com.fw.gps.util.AppSettings;
import com.fw.gps.util.WebServiceClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StepNewSetting extends Activity implements View.OnClickListener,WebServiceClient.ResultListener{
	/**
	 * Only one period dialog at a time; a new one cancels the previous.
	 */
	Dialog periodDialog;
	TextView periodText;
	private CheckBox paceCheckBox;
	private EditText paceEdit;
	private EditText weightEdit;
	/**
	 * Parses the period buttons' text, so each half of a period must read like 08:30.
	 */
	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	/**
	 * paceValue and weightValue hold the last values read from the server and are the baseline for
	 * deciding whether to save. They are null until a load succeeds.
	 */
	String paceValue;
	String weightValue;
	/**
	 * "1" means the pedometer is on, matching the PEDO parameter sent on a tap.
	 */
	String pedoValue;
	/**
	 * periodA, periodB and periodC each hold one "start-end" string from jbqTime; a reply of
	 * "08:00-09:00,12:00-13:00,18:00-19:00" gives periodA "08:00-09:00".
	 */
	String periodA;
	String periodB;
	String periodC;
	private final int zeroValue = 0;
	private final int oneValue = 1;
	private final int twoValue = 2;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.step_new_setting);
        
        findViewById(R.id.button_back).setOnClickListener(this); // 返回
        findViewById(R.id.rl_period).setOnClickListener(this); // 时间段
        findViewById(R.id.cb_pace).setOnClickListener(this); // 计步器开关
        
        periodText = (TextView) findViewById(R.id.tv_period);
        paceEdit = (EditText) findViewById(R.id.et_pace_cm); // 步距
        weightEdit = (EditText) findViewById(R.id.et_weight_kg); // 体重
        paceCheckBox = (CheckBox) findViewById(R.id.cb_pace); // 计步器开关标
        
        loadDeviceInfo();
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			// Before any load reply, the baseline is "", so any typed text counts as a change. For
			// example, weight "60" differs from "" and triggers a save.
			if(paceValue == null) paceValue = ""; 
			if(weightValue == null )weightValue = "";
			
			// Only weight and step length are compared; the pedometer switch is sent on its own
			// tap and is not part of this save.
			if(!weightValue.equals(weightEdit.getText().toString()) || 
					!paceValue.equals(paceEdit.getText().toString())){
				saveSettings();
			}
			finish();
			break;
		case R.id.rl_period:
			showPeriodDialog();
			break;
		case R.id.cb_pace:
			// A CheckBox toggles before its click listener runs, so isChecked is already the new
			// state: checked sends "1", unchecked sends "0".
			sendCommand("PEDO", paceCheckBox.isChecked() ? "1" : "0");
			break;

		default:
			break;
		}
	}
	
	private void showPeriodDialog() {
		if (periodDialog != null) {
            periodDialog.cancel();
        }
		
		LayoutInflater inflater = getLayoutInflater();
        View periodView = inflater.inflate(R.layout.dialog_select_time, null);
        
        periodDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        periodDialog.setContentView(periodView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        
        // The dialog is given full width through lp, which is applied by onWindowAttributesChanged
        // just before show.
        Window window = periodDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
        
        TextView timeTextA = (TextView) periodView.findViewById(R.id.tv_a);
        TextView timeTextB = (TextView) periodView.findViewById(R.id.tv_b);
        TextView timeTextC = (TextView) periodView.findViewById(R.id.tv_c);
        
        // Labels read the period string followed by 1, 2 and 3.
        timeTextA.setText(
        		new StringBuilder(String.valueOf(getString(R.string.period)))
                .append("1").toString());
        timeTextB.setText(
        		new StringBuilder(String.valueOf(getString(R.string.period)))
                .append("2").toString());
        timeTextC.setText(
        		new StringBuilder(String.valueOf(getString(R.string.period)))
                .append("3").toString());
        
        Button startButtonA = (Button) periodView.findViewById(R.id.btn_start_a);
        Button endButtonA = (Button) periodView.findViewById(R.id.btn_end_a);
        
        Button startButtonB = (Button) periodView.findViewById(R.id.btn_start_b);
        Button endButtonB = (Button) periodView.findViewById(R.id.btn_end_b);
        
        Button startButtonC = (Button) periodView.findViewById(R.id.btn_start_c);
        Button endButtonC = (Button) periodView.findViewById(R.id.btn_end_c);
        
        // An empty period keeps the buttons' layout text. Otherwise the part before "-" becomes
        // the start button's text and the part after it the end button's.
        if(!TextUtils.isEmpty(periodA)){
			startButtonA.setText(periodA.split("-")[0]);
			endButtonA.setText(periodA.split("-")[1]);
		}
        if(!TextUtils.isEmpty(periodB)){
			startButtonB.setText(periodB.split("-")[0]);
			endButtonB.setText(periodB.split("-")[1]);
		}
        if(!TextUtils.isEmpty(periodC)){
			startButtonC.setText(periodC.split("-")[0]);
			endButtonC.setText(periodC.split("-")[1]);
		}
        
        // Binding must follow the setText calls above, because bindTimeButton parses each button's
        // current text as the time its listener starts from.
        bindTimeButton(startButtonA);
        bindTimeButton(endButtonA);
        bindTimeButton(startButtonB);
        bindTimeButton(endButtonB);
        bindTimeButton(startButtonC);
        bindTimeButton(endButtonC);
        
        Button okButton = (Button) periodView.findViewById(R.id.btn_OK);
        Button cancelButton = (Button) periodView.findViewById(R.id.btn_cancel);
        
        okButton.setOnClickListener(new PeriodOkClickListener(this, startButtonA, endButtonA, startButtonB, endButtonB, startButtonC, endButtonC));
        cancelButton.setOnClickListener(new PeriodCancelClickListener(this));
        
        periodDialog.onWindowAttributesChanged(lp);
        periodDialog.setCanceledOnTouchOutside(true);
        periodDialog.show();
	}
	
	/**
	 * If the button's text does not parse as HH:mm, the error is only logged and the button gets
	 * no click listener.
	 */
	private void bindTimeButton(Button button) {
		Date startTime;
		try {
			startTime = timeFormat.parse(button.getText().toString());
			button.setOnClickListener(new PeriodTimeClickListener(this, startTime,button));
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	private void loadDeviceInfo() {
		WebServiceClient loadTask = new WebServiceClient(this, 0, true, "GetDeviceSetInfo");
		Map<String, Object> deviceID = new HashMap<String, Object>();
		deviceID.put("DeviceID", AppSettings.getInstance(this).getDeviceId());
    	loadTask.addListener(this);
    	loadTask.postAsync(deviceID);
	}
	
	private void saveSettings() {
		// Tagged 1 and sends the raw edit-field text as Tizhong and Buju, with no number check.
		WebServiceClient saveTask = new WebServiceClient(this, 1, true, "UpdateStep");
		Map<String, Object> step = new HashMap<String, Object>();
		step.put("DeviceID", AppSettings.getInstance(this).getDeviceId());
		step.put("Tizhong", weightEdit.getText().toString());
		step.put("Buju", paceEdit.getText().toString());
    	saveTask.addListener(this);
    	saveTask.postAsync(step);
	}
	
	final void sendCommand(String commandType,String parameter) {
		// Tagged 2, so onResult turns the reply into one of the command toasts.
		WebServiceClient commandTask = new WebServiceClient(this,2,true,"SendCommandByAPP");
		Map<String, Object> command = new HashMap<String, Object>();
		command.put("SN", "");
		command.put("DeviceID", AppSettings.getInstance(this).getDeviceId());
		command.put("CommandType", commandType);
    	command.put("Model", 0);
    	command.put("Paramter", parameter);
    	commandTask.addListener(this);
    	commandTask.postAsync(command);
	}
	
	@Override
	public void onResult(String sender, int responseCode, String result) {
		try {
			if(responseCode == 0){
				JSONObject object = new JSONObject(result);
				int state = object.getInt("state");
				if(state == 0){
					paceValue = object.getString("buju"); // 步距
					weightValue = object.getString("tizhong");
					pedoValue = object.getString("pedo"); // Pedo 1是开启/0是关闭
					String jbqTime = object.getString("jbqTime");
					// Periods are comma-separated in jbqTime. Parts past the third are ignored.
					String[] times = jbqTime.split(",");
					// With fewer than three parts, the stored periods and periodText keep their
					// earlier values.
					if(times.length >= 3){
						periodA = times[zeroValue];
						periodB = times[oneValue];
						periodC = times[twoValue];
						
						// Only the first period is shown on the main screen.
						periodText.setText(periodA);
					}
					
					paceEdit.setText(paceValue); // 步距
					weightEdit.setText(weightValue);
					// setChecked does not fire the OnClickListener, so loading the state sends no
					// PEDO command.
					paceCheckBox.setChecked(pedoValue.equals("1"));
				}
			}else if(responseCode == 1){
				if(result.equals("1")){
					
				}
			}else if(responseCode == 2){
				if(result.equals("-1")){
					Toast.makeText(this, R.string.device_notexist, Toast.LENGTH_LONG).show();	
				}else if(result.equals("-2")){
					Toast.makeText(this, R.string.device_offline, Toast.LENGTH_LONG).show();
				}else if(result.equals("-3")){
					Toast.makeText(this, R.string.command_send_failed, Toast.LENGTH_LONG).show();
				}else if(result.equals("-4")){
					Toast.makeText(this, R.string.command_invalid, Toast.LENGTH_LONG).show();
				}else if(result.equals("-5")){
					Toast.makeText(this, R.string.commandsave, Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(this, R.string.commandsending, Toast.LENGTH_LONG).show();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isEventUp = false;
		// The key is handled on ACTION_DOWN with the same save-if-changed rule as the back button.
		// It returns true so the default back handling does not also run.
		if((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)){
			if(paceValue == null) paceValue = "";
			if(weightValue == null) weightValue = "";
			if(!weightValue.equals(weightEdit.getText().toString()) || !paceValue.equals(paceEdit.getText().toString())){
				saveSettings();
			}
			finish();
			isEventUp = true;
		}else{
			isEventUp = super.onKeyDown(keyCode, event);
		}
		return isEventUp;
	}
}
