package com.fw.gps.tracker.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fw.abl.gt.R;

// shows the GetResponse poll's result on the main thread; after success the interval is read again
class DataSheetToastHandler extends Handler {
	final DataSheet dataSheet;

	DataSheetToastHandler(DataSheet dataSheet) {
		this.dataSheet = dataSheet;
	}

	@Override
	public void handleMessage(Message msg) {
		Toast.makeText(dataSheet, msg.what, 3000).show();
		if (msg.what == R.string.commandsendsuccess) {
			dataSheet.requestDeviceSetInfo();
		}
	}
}
