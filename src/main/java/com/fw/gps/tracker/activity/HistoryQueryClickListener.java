/*
 * Validates the chosen history range, then either opens a web playback page or requests the track
 * points. A start after the end, or a span longer than one day, shows a warning dialog and sends
 * nothing. Map types 11 and 12 open the Web activity with a playback URL built from the device id,
 * both times and the LBS checkbox. Any other map type posts GetDevicesHistory with DeviceHistory
 * as listener.
 */
package com.fw.gps.tracker.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.fw.abl.gt.R;
import com.fw.gps.util.AppSettings;
import com.fw.gps.util.WebServiceClient;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

class HistoryQueryClickListener implements View.OnClickListener {
	final DeviceHistory history;
	
	HistoryQueryClickListener(DeviceHistory history) {
		this.history = history;
	}
	
	@Override
	public void onClick(View v) {
		if (history.startDate.after(history.endDate)) {
			AlertDialog ad = new AlertDialog.Builder(history).setTitle(R.string.waring).setMessage(R.string.waring_start_time_is_after_end).setOnCancelListener(new DialogDismissCancelListener(this)).create();
			ad.setButton(history.getString(R.string.confirm), new DialogDismissClickListener(this));
			ad.show();
		} else if ((history.endDate.getTime() - history.startDate.getTime()) / (1000.0 * 60 * 60 * 24) > 1.0) {
			// at most one day of history per query
			AlertDialog ad = new AlertDialog.Builder(history).setTitle(R.string.waring).setMessage(R.string.waring_time).setOnCancelListener(new DialogDismissCancelListener(this)).create();
			ad.setButton(history.getString(R.string.confirm), new DialogDismissClickListener(this));
			ad.show();
		} else {
			// Types 11 and 12 build the same query and differ only in the playback page. Times are
			// written as yyyy-MM-dd HH:mm:ss in the device's default time zone.
			if (AppSettings.getInstance(history).getMapType() == 11) {
				Intent intent = new Intent();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				intent.putExtra("url", new StringBuilder().append("http://tracking.example/webapp/playback.html").append("?did=").append(AppSettings.getInstance(history).deviceId()).append("&stime=")
						.append(sdf.format(history.startDate)).append("&etime=").append(sdf.format(history.endDate)).append("&tz=China Standard Time")
						.append("&isLBS=").append(history.lbsCheckBox.isChecked() ? "1" : "0").append("&t=zh-Cn&key=YOUR_API_KEY").toString());
				intent.putExtra("title", history.getResources().getString(R.string.History));
				// The LBS choice is saved to settings before the page opens.
				AppSettings.getInstance(history).setLbsChecked(history.lbsCheckBox.isChecked());
				intent.setClass(history, Web.class);
				history.startActivity(intent);
			} else if (AppSettings.getInstance(history).getMapType() == 12) {
				Intent intent = new Intent();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				intent.putExtra("url", new StringBuilder().append("http://tracking.example/webapp/playback-tdt.html").append("?did=").append(AppSettings.getInstance(history).deviceId()).append("&stime=")
						.append(sdf.format(history.startDate)).append("&etime=").append(sdf.format(history.endDate)).append("&tz=China Standard Time")
						.append("&isLBS=").append(history.lbsCheckBox.isChecked() ? "1" : "0").append("&t=zh-Cn&key=YOUR_API_KEY").toString());
				intent.putExtra("title", history.getResources().getString(R.string.History));
				AppSettings.getInstance(history).setLbsChecked(history.lbsCheckBox.isChecked());
				intent.setClass(history, Web.class);
				history.startActivity(intent);
			} else {

				// Times are formatted with DeviceHistory's dateTimeFormat, ShowLBS is 1 or 0, and
				// SelectCount is fixed at 10000. The reply reaches DeviceHistory as listener under
				// kind 0.
				WebServiceClient client = new WebServiceClient(history, 0, true, "GetDevicesHistory", true);
				Map<String, Object> parameters = new HashMap<String, Object>();
				parameters.put("DeviceID", AppSettings.getInstance(history).deviceId());
				parameters.put("StartTime", history.dateTimeFormat.format(history.startDate));
				parameters.put("EndTime", history.dateTimeFormat.format(history.endDate));
				parameters.put("TimeZones", AppSettings.getInstance(history).timeZones());
				parameters.put("ShowLBS", history.lbsCheckBox.isChecked() ? "1" : "0");
				parameters.put("MapType", "Google");
				parameters.put("SelectCount", 10000);
				client.addListener(history);
				client.postAsync(parameters);
			}
		}

	}
}
