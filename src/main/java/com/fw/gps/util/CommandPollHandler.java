/*
 * Any message, whatever its what, triggers one GetResponse poll; it runs on the looper of the
 * thread that built the sender.
 */
package com.fw.gps.util;

import android.os.Handler;
import android.os.Message;

class CommandPollHandler extends Handler {
	final CommandSender sender;

	CommandPollHandler(CommandSender sender) {
		this.sender = sender;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		sender.queryResponse();
	}
}
