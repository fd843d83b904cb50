/*
 * Applies a map type picked in the DeviceTracking dialog, which it closes first. For rbtn_baidu,
 * rbtn_google and rbtn_gaode it saves map type 2, 1 or 3 to AppSettings plus a map config through
 * MapFragment2, then starts a new DeviceTracking and finishes the current one. For rbtn_tian it
 * opens a tracking web page in Web, saves type 12 and finishes the tracking screen.
 */
package com.fw.gps.tracker.activity;

import android.content.Intent;
import android.widget.RadioGroup;

import com.fw.abl.gt.R;
import com.fw.gps.util.AppSettings;
import com.fw.map.MapFragment2;

import java.util.Locale;

class MapTypeSelectListener implements RadioGroup.OnCheckedChangeListener {
	final DeviceTrackingMapTypeDialogListener dialogListener;
	private final RadioGroup rg;

	MapTypeSelectListener(DeviceTrackingMapTypeDialogListener dialogListener,
			RadioGroup rg) {
		this.dialogListener = dialogListener;
		this.rg = rg;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		dialogListener.tracking.dialog.dismiss();
		Intent intent = null;
		// The checked id is read from the stored group rather than from checkedId; both come from
		// the same dialog group, since this listener is registered on rg.
		switch (rg.getCheckedRadioButtonId()) {
		case R.id.rbtn_baidu:
			AppSettings.getInstance(dialogListener.tracking).setMapType(2);
			MapFragment2.saveMapConfig(dialogListener.tracking, 1, 1);
			intent = new Intent(dialogListener.tracking,
					DeviceTracking.class);
			dialogListener.tracking.startActivity(intent);
			dialogListener.tracking.finish();
			break;

		case R.id.rbtn_google:
			AppSettings.getInstance(dialogListener.tracking).setMapType(1);
			// Config 4 is saved when the default locale string contains both "zh" and "cn", as
			// zh_CN does, or when isPlayServicesAvailable() is false; otherwise config 2 is saved.
			// Because && binds tighter than ||, en_US with Play services gives 2, while any locale
			// without them gives 4.
			if ((Locale.getDefault().toString().toLowerCase()
					.contains("zh"))
					&& (Locale.getDefault().toString()
							.toLowerCase().contains("cn"))
					|| !dialogListener.tracking.isPlayServicesAvailable())
				MapFragment2.saveMapConfig(dialogListener.tracking, 4, 1);
			else
				MapFragment2.saveMapConfig(dialogListener.tracking, 2, 1);

			intent = new Intent(dialogListener.tracking,
					DeviceTracking.class);
			dialogListener.tracking.startActivity(intent);
			dialogListener.tracking.finish();
			break;

		case R.id.rbtn_gaode:
			AppSettings.getInstance(dialogListener.tracking).setMapType(3);
			MapFragment2.saveMapConfig(dialogListener.tracking, 3, 1);
			intent = new Intent(dialogListener.tracking,
					DeviceTracking.class);
			dialogListener.tracking.startActivity(intent);
			dialogListener.tracking.finish();
			break;

		case R.id.rbtn_tian:
			intent = new Intent(dialogListener.tracking, Web.class);
			String url = "http://tracker.example/webapp/track-tdt.html?did="
					+ AppSettings.getInstance(dialogListener.tracking).getDeviceId()
					+ "&tz=China Standard Time&t=zh-Cn&key=YOUR_API_KEY";
			intent.putExtra("url", url);
			intent.putExtra(
					"title",
					dialogListener.tracking.getResources().getString(
							R.string.Tracking));
			dialogListener.tracking.startActivity(intent);
			AppSettings.getInstance(dialogListener.tracking).setMapType(12);
			dialogListener.tracking.finish();
		}
	}
}
