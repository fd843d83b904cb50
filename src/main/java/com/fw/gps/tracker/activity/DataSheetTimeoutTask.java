/*
 * Runs on the Timer thread. While the progress dialog is still up it passes the timeout string id
 * to the sheet's handler, and then it clears refreshTimer.
 */
package com.fw.gps.tracker.activity;

import com.fw.abl.gt.R;

import java.util.TimerTask;

class DataSheetTimeoutTask extends TimerTask {
	final DataSheet dataSheet;
	
	DataSheetTimeoutTask(DataSheet dataSheet){
		this.dataSheet = dataSheet;
	}
	
	@Override
	public void run() {
		if (dataSheet.progressDialog != null) {
			dataSheet.finishHandler.sendEmptyMessage(R.string.commandsendtimeout);
		}
		dataSheet.refreshTimer = null;
	}
}
