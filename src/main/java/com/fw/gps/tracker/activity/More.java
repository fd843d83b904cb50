/*
 * Presents a menu of feature screens for the current device, opening each one in its own activity
 * when tapped. The device list and monitoring rows appear only for login type 0. Several other
 * rows are shown or hidden in onResume by comparing the device type, read once in onCreate,
 * against fixed values. The logout row opens a confirmation dialog whose confirm button is wired
 * to LogoutExitListener.
 */
package com.fw.gps.tracker.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.fw.abl.gt.R;
import com.fw.gps.util.AppSettings;
import com.fw.gps.util.WebServiceClient;

import org.json.JSONException;
import org.json.JSONObject;

public class More extends Activity implements View.OnClickListener,
		WebServiceClient.ResultListener {
	private Activity activity;

	/**
	 * Read once in onCreate, so a device type changed in AppSettings while this screen exists is
	 * not seen by onResume.
	 */
	private int deviceType;

	private final int pendingCode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more);
		activity = this;
		deviceType = AppSettings.getInstance(activity).getDeviceType();
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);
		findViewById(R.id.rl_fence).setOnClickListener(this);
		findViewById(R.id.rl_alarm).setOnClickListener(this);
		findViewById(R.id.rl_device_msg).setOnClickListener(this);
		findViewById(R.id.rl_device_list).setOnClickListener(this);
		findViewById(R.id.rl_monitor).setOnClickListener(this);
		findViewById(R.id.rl_heart).setOnClickListener(this);
		findViewById(R.id.rl_setting).setOnClickListener(this);
		findViewById(R.id.rl_love).setOnClickListener(this);
		findViewById(R.id.rl_instructions).setOnClickListener(this);

		findViewById(R.id.rl_device_photo).setOnClickListener(this);
		findViewById(R.id.rl_device_step).setOnClickListener(this);
		findViewById(R.id.btn_logout).setOnClickListener(this);

		// Login type 0 shows the device list and monitoring rows; any other value hides both.
		if (AppSettings.getInstance(this).getLoginType() == 0) {
			findViewById(R.id.rl_device_list).setVisibility(View.VISIBLE);
			findViewById(R.id.rl_monitor).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.rl_device_list).setVisibility(View.GONE);
			findViewById(R.id.rl_monitor).setVisibility(View.GONE);
		}
	}

	/**
	 * Dispatches on the tapped view's id. Most rows start their screen with a plain Intent; the
	 * back button finishes this screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.rl_fence:
			startActivity(new Intent(this, DeviceZone.class));
			break;
		case R.id.rl_alarm:
			startActivity(new Intent(this, AlarmSet.class));
			break;
		case R.id.rl_device_msg:
			startActivity(new Intent(this, DeviceMessage.class));
			break;
		case R.id.rl_heart:
			startActivity(new Intent(this, DataSheet.class));
			break;
		case R.id.rl_device_photo:
			startActivity(new Intent(this, Pic.class));
			break;
		case R.id.rl_device_step:
			startActivity(new Intent(this, StepNew.class));
			break;
		case R.id.rl_device_list:
			startActivity(new Intent(this, DeviceList.class));
			break;
		case R.id.rl_monitor:
			startActivity(new Intent(this, Monitoring.class));
			break;
		case R.id.rl_love:
			startActivity(new Intent(this, Love.class));
			break;
		case R.id.rl_setting:
			startActivity(new Intent(this, Setting.class));
			break;
		case R.id.rl_instructions:
			// The instructions row does nothing when no URL is stored. Otherwise Web is opened
			// with that URL and a localized title as extras.
			if (!TextUtils.isEmpty(AppSettings.getInstance(activity)
					.getInstructionsUrl())) {
				Intent intent = new Intent();
				intent.putExtra("url", AppSettings.getInstance(activity)
						.getInstructionsUrl());
				intent.putExtra("title",
						getResources().getString(R.string.instructions));
				intent.setClass(this, Web.class);
				startActivity(intent);
			}
			break;
		case R.id.btn_logout:
			// Logout needs confirmation. Cancel goes to DismissLogoutListener and confirm to
			// LogoutExitListener.
			AlertDialog.Builder builer = new AlertDialog.Builder(this);
			builer.setMessage(R.string.sure_to_logout);
			builer.setTitle(R.string.notice);
			builer.setPositiveButton(R.string.confirm, new LogoutExitListener(this));
			builer.setNegativeButton(R.string.cancel, new DismissLogoutListener(this));
			AlertDialog ad = builer.create();
			ad.show();
			break;
		}
	}

	@Override
	public void onResult(String action, int requestId, String result) {
		try {
			JSONObject json = new JSONObject(result);

			// Only request id 0 reads the Code field. Malformed JSON is logged and ignored.
			if (requestId == 0) {
				int code = json.getInt("Code");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Visibility is recomputed on each resume from the stored device type. For example, 164 shows
	 * the heart and step rows, 163 shows the photo and step rows, and 156 shows only the love row
	 * among these four.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (deviceType == 158 || deviceType == 164) {
			findViewById(R.id.rl_heart).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.rl_heart).setVisibility(View.GONE);
		}
		if (deviceType == 156) {
			findViewById(R.id.rl_love).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.rl_love).setVisibility(View.GONE);
		}
		if (deviceType == 162 || deviceType == 163) {
			findViewById(R.id.rl_device_photo).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.rl_device_photo).setVisibility(View.GONE);
		}
		if (deviceType == 164 || deviceType == 163) {
			findViewById(R.id.rl_device_step).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.rl_device_step).setVisibility(View.GONE);
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is finished and consumed on key down; other keys and actions use the default
		// handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
