package com.fw.gps.tracker.activity;

import android.os.Looper;
import android.widget.Toast;

import com.fw.abl.gt.R;

import java.util.TimerTask;

class DataSheetTimeoutTask extends TimerTask {
	final DataSheet dataSheet;
	
	DataSheetTimeoutTask(DataSheet dataSheet){
		this.dataSheet = dataSheet;
	}
	
	@Override
	public void run() {
		// the toast needs a looper on this timer thread
		Looper.prepare();
		if (dataSheet.progressDialog != null) {
			Toast.makeText(dataSheet, R.string.commandsendtimeout, 3000).show();
			dataSheet.finishHandler.sendEmptyMessage(0);
		}
		dataSheet.refreshTimer = null;
		Looper.loop();
	}
}
