/*
 * Dialog button handler on the Main screen. It dismisses the dialog first and then ends the whole
 * app process at once through its own pid.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;

class KillProcessOkListener implements
		android.content.DialogInterface.OnClickListener {
	final Main owner;

	KillProcessOkListener(Main main) {
		owner = main;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

}
