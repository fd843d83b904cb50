/*
 * Displays the detail record of the device saved in settings and handles replies for both loading
 * and saving it. onCreate starts in read mode by hiding every edit field, then posts a
 * GetDeviceDetail request with request code 0. onResult is the single callback for all requests:
 * code 0 fills both the read-only text views and the hidden edit fields, plus the LBS and WiFi
 * checkboxes. Any other code is read as a save reply; on success the edited text is copied back
 * into the text views and the screen returns to read mode. The editing flag and saveButton are the
 * state shared with the save listener.
 */
package com.fw.gps.tracker.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.fw.abl.gt.R;
import com.fw.gps.util.AppSettings;
import com.fw.gps.util.WebServiceClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo extends Activity implements WebServiceClient.ResultListener {

	/**
	 * True while the edit fields are shown. onResult resets it to false after a successful save.
	 */
	boolean editing;
	ImageButton saveButton;
	CheckBox lbsCheckBox,wifiCheckBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.deviceinfo);
		View closeButton = this.findViewById(R.id.button_back);
		closeButton.setOnClickListener(new DeviceInfoCloseListener(this));
		saveButton = (ImageButton)this.findViewById(R.id.button_save);
		lbsCheckBox = (CheckBox)this.findViewById(R.id.checkBox_filter_LBS);
		wifiCheckBox = (CheckBox)this.findViewById(R.id.checkBox_filter_WIFI);
		saveButton.setOnClickListener(new DeviceInfoSaveListener(this));

		// All five edit fields start hidden, so the screen opens showing only the read-only text
		// views.
		EditText editCarnoText = (EditText)this.findViewById(R.id.editText_devicecarno);
		editCarnoText.setVisibility(View.GONE);
		EditText editNameText = (EditText)this.findViewById(R.id.editText_devicename);
		editNameText.setVisibility(View.GONE);
		EditText editPhoneText = (EditText)this.findViewById(R.id.editText_devicephone);
		editPhoneText.setVisibility(View.GONE);

		EditText editContactText = (EditText)this.findViewById(R.id.editText_devicecontact);
		editContactText.setVisibility(View.GONE);
		EditText editContactphoneText = (EditText)this.findViewById(R.id.editText_devicecontactphone);
		editContactphoneText.setVisibility(View.GONE);

		// Request code 0 is what onResult uses to tell this detail load apart from save replies.
		WebServiceClient client = new WebServiceClient(this, 0, (String) this.getResources().getText(R.string.loading), "GetDeviceDetail");

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("DeviceID", AppSettings.getInstance(this).getDeviceId());
		params.put("TimeZones", AppSettings.getInstance(this).getTimeZone());
		// The listener is registered before postAsync so the reply cannot arrive with no one to
		// receive it.
		client.addListener(this);
		client.postAsync(params);
		lbsCheckBox.setOnClickListener(new LbsToggleClickListener(this));
		wifiCheckBox.setOnClickListener(new WifiToggleClickListener(this));
	}

	@Override
	public void onResult(String requestName, int requestCode, String result) {

		try {
			JSONObject obj = new JSONObject(result);
			int state = obj.getInt("state");
			// Code 0 is the detail load; every other code falls through to the save handling.
			if(requestCode == 0){
				if(state == 0){
					TextView editText = (TextView) this.findViewById(R.id.textView_devicename);
					editText.setText(obj.getString("name"));
					editText = (TextView) this.findViewById(R.id.textView_devicesn);
					editText.setText(obj.getString("sn"));
					editText = (TextView) this.findViewById(R.id.textView_deviceexpreid);
					editText.setText(obj.getString("hireExpireTime"));
					editText = (TextView) this.findViewById(R.id.textView_devicemodel);
					editText.setText(obj.getString("type"));

					editText = (TextView) this.findViewById(R.id.textView_devicephone);
					editText.setText(obj.getString("phone"));
					editText = (TextView) this.findViewById(R.id.textView_devicecontact);
					editText.setText(obj.getString("userName"));
					editText = (TextView) this.findViewById(R.id.textView_devicecontactphone);
					editText.setText(obj.getString("cellPhone"));
					editText = (TextView) this.findViewById(R.id.textView_devicecarno);
					editText.setText(obj.getString("carNum"));
					
					// The hidden edit fields are pre-filled with the same values, so switching to
					// edit mode starts from the current data.
					editText = (EditText) this.findViewById(R.id.editText_devicename);
					editText.setText(obj.getString("name"));
					editText = (EditText) this.findViewById(R.id.editText_devicephone);
					editText.setText(obj.getString("phone"));
					editText = (EditText) this.findViewById(R.id.editText_devicecontact);
					editText.setText(obj.getString("userName"));
					editText = (EditText) this.findViewById(R.id.editText_devicecontactphone);
					editText.setText(obj.getString("cellPhone"));
					editText = (EditText) this.findViewById(R.id.editText_devicecarno);
					editText.setText(obj.getString("carNum"));

					// An empty value leaves the checkbox as it was. "1" checks it, and any other
					// number unchecks it.
					if(obj.getString("isLBS")!=null && obj.getString("isLBS").length()>0){
						lbsCheckBox.setChecked(Integer.parseInt(obj.getString("isLBS"))==1);
					}
					if(obj.getString("isWifi")!=null && obj.getString("isWifi").length()>0){
						wifiCheckBox.setChecked(Integer.parseInt(obj.getString("isWifi"))==1);
					}
				}else{
					Toast.makeText(this, R.string.getdataerror, Toast.LENGTH_LONG).show();
				}
			}else{
				// On a save reply, 2003 means the name is taken and 2005 is handled as success.
				// Every other state shows a generic failure and stays in edit mode.
				if(state == 2003){
					Toast.makeText(this, R.string.nickname_exists, Toast.LENGTH_LONG).show();
				}else if(state == 2005){
					// The displayed values are taken from the trimmed edit fields, so the screen
					// shows the saved text without another detail request.
					TextView editText = (TextView) this.findViewById(R.id.textView_devicecarno);
					editText.setText(((EditText)this.findViewById(R.id.editText_devicecarno)).getText().toString().trim());
					editText = (TextView) this.findViewById(R.id.textView_devicename);
					editText.setText(((EditText)this.findViewById(R.id.editText_devicename)).getText().toString().trim());
					editText = (TextView) this.findViewById(R.id.textView_devicephone);
					editText.setText(((EditText)this.findViewById(R.id.editText_devicephone)).getText().toString().trim());
					editText = (TextView) this.findViewById(R.id.textView_devicecontact);
					editText.setText(((EditText)this.findViewById(R.id.editText_devicecontact)).getText().toString().trim());
					editText = (TextView) this.findViewById(R.id.textView_devicecontactphone);
					editText.setText(((EditText)this.findViewById(R.id.editText_devicecontactphone)).getText().toString().trim());

					// Swaps visibility back to read mode: the text views are shown and the edit
					// fields hidden.
					editText = (TextView) this.findViewById(R.id.textView_devicecarno);
					editText.setVisibility(View.VISIBLE);
					editText = (TextView) this.findViewById(R.id.textView_devicename);
					editText.setVisibility(View.VISIBLE);
					editText = (TextView) this.findViewById(R.id.textView_devicephone);
					editText.setVisibility(View.VISIBLE);
					editText = (TextView) this.findViewById(R.id.textView_devicecontact);
					editText.setVisibility(View.VISIBLE);
					editText = (TextView) this.findViewById(R.id.textView_devicecontactphone);
					editText.setVisibility(View.VISIBLE);

					editText = (EditText) this.findViewById(R.id.editText_devicecarno);
					editText.setVisibility(View.GONE);
					editText = (EditText) this.findViewById(R.id.editText_devicename);
					editText.setVisibility(View.GONE);
					editText = (EditText) this.findViewById(R.id.editText_devicephone);
					editText.setVisibility(View.GONE);
					editText = (EditText) this.findViewById(R.id.editText_devicecontact);
					editText.setVisibility(View.GONE);
					editText = (EditText) this.findViewById(R.id.editText_devicecontactphone);
					editText.setVisibility(View.GONE);
					
					
					Toast.makeText(this, R.string.saveSucess, Toast.LENGTH_LONG).show();
					// Restores the edit icon on the button and clears editing, so the next tap
					// enters edit mode again.
					saveButton.setImageResource(R.drawable.edit);
					editing = false;
				}else{
					Toast.makeText(this, R.string.savefailed, Toast.LENGTH_LONG).show();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


}
