/*
 * On any message, clears the Command screen's list, resets it to page one and loads the commands
 * again.
 */
package com.fw.gps.tracker.activity;

import android.os.Handler;

class ReloadCommandHandler extends Handler {
	final Command owner;

	ReloadCommandHandler(Command cmd) {
		owner = cmd;
	}

	@Override
	public void handleMessage(android.os.Message msg) {
		try {
			super.handleMessage(msg);
			owner.commands.clear();
			owner.pageNo = 1;
			owner.loadCommands();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
