/*
 * Screen with three check boxes for alarm alerts, alert sound and vibration, seeded from
 * AppSettings. Each toggle sends all three states together to the SetWarn web call. Only a reply
 * with state 0 copies the box states back into AppSettings; any other reply leaves the stored
 * settings unchanged. Sound and vibration are unchecked and disabled whenever alarm alerts are
 * off.
 */
package com.fw.gps.tracker.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.fw.abl.gt.R;
import com.fw.gps.util.AppSettings;
import com.fw.gps.util.WebServiceClient;
import com.fw.gps.util.WebServiceClient.ResultListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmSet extends Activity implements CompoundButton.OnCheckedChangeListener ,ResultListener {
	
	CheckBox alarmAlertBox;
	CheckBox soundBox;
	CheckBox vibrationBox;
	

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alarmset);
        
        this.findViewById(R.id.button_back).setOnClickListener(new AlarmSetBackListener(this));
        
        alarmAlertBox = (CheckBox) this.findViewById(R.id.checkBox_alarmAlert);
        soundBox = (CheckBox) this.findViewById(R.id.checkBox_alertSound);
        vibrationBox = (CheckBox) this.findViewById(R.id.checkBox_alertVibration);
        alarmAlertBox.setChecked(AppSettings.getInstance(this).isAlarmEnabled());
        soundBox.setChecked(AppSettings.getInstance(this).isSoundEnabled());
        vibrationBox.setChecked(AppSettings.getInstance(this).isVibrationEnabled());
        // This runs before the listeners are attached, so the first adjustment sends nothing to
        // the server.
        if(!alarmAlertBox.isChecked()){
			soundBox.setChecked(false);
			vibrationBox.setChecked(false);
			soundBox.setEnabled(false);
			vibrationBox.setEnabled(false);
		}
        alarmAlertBox.setOnCheckedChangeListener(this);
        soundBox.setOnCheckedChangeListener(this);
        vibrationBox.setOnCheckedChangeListener(this);
    }

    @Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    	// setChecked on a box that changes state calls this listener again. Turning alarms off
    	// while sound or vibration is on therefore re-enters here and sends more requests.
    	if(!alarmAlertBox.isChecked()){
			soundBox.setChecked(false);
			vibrationBox.setChecked(false);
			soundBox.setEnabled(false);
			vibrationBox.setEnabled(false);
		}else{
			soundBox.setEnabled(true);
			vibrationBox.setEnabled(true);
		}	
    	
    	this.sendSettings();
	}
    
  
    private void sendSettings() {		
			
			WebServiceClient webServiceClient = new WebServiceClient(this, 1,(String)this.getResources().getText(R.string.loading), "SetWarn");
			HashMap<String, Object> paramsMap = new HashMap<String, Object>();
			// Type id 0 identifies the account by user id; any other type sends the device id.
			if(AppSettings.getInstance(this).getTypeId()==0){
				paramsMap.put("ID", AppSettings.getInstance(this).getUserId());
			}else{
				paramsMap.put("ID", AppSettings.getInstance(this).getDeviceId());
			}
			paramsMap.put("TypeID", AppSettings.getInstance(this).getTypeId());
			// WarnStr is thirteen dash-separated flags. The first three mirror the boxes and the
			// last ten are always 1. For example, alarm on, sound off and vibration on gives
			// 1-0-1-1-1-1-1-1-1-1-1-1-1.
			String alarmStr = 
					(alarmAlertBox.isChecked()?"1":"0")+"-"+
					(soundBox.isChecked()?"1":"0")+"-"+
					(vibrationBox.isChecked()?"1":"0")+"-"+
					"1"+"-"+
					"1"+"-"+
					"1"+"-"+
					"1"+"-"+
					"1"+"-"+
					"1"+"-"+
					"1"+"-"+
					"1"+"-"+
					"1"+"-"+
					"1";
			paramsMap.put("WarnStr", alarmStr);
			webServiceClient.addListener(this);
			webServiceClient.postAsync(paramsMap);
	
	}

	@Override
	public void onResult(String sender, int type, String data) {
		try {
				JSONObject json = new JSONObject(data);
				int state = json.getInt("state");
				if (0 == state) {
					// Settings are stored only after the server accepts them, reading the boxes as
					// they are when the reply arrives.
					AppSettings.getInstance(this).setWarnStr("0000");
					AppSettings.getInstance(this).setAlarmEnabled(alarmAlertBox.isChecked());
					AppSettings.getInstance(this).setSoundEnabled(soundBox.isChecked());
					AppSettings.getInstance(this).setVibrationEnabled(vibrationBox.isChecked());
					Toast.makeText(AlarmSet.this, R.string.saveSucess, Toast.LENGTH_LONG).show();
				}else {
					Toast.makeText(AlarmSet.this, R.string.getdataerror, Toast.LENGTH_LONG).show();
				}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
