/*
 * Shows a non-cancellable spinner dialog on the Command activity whenever a message arrives, using
 * the wait-for-response text. The dialog is stored in command.progressDialog, overwriting any
 * earlier reference, and exceptions are only printed.
 */
package com.fw.gps.tracker.activity;

import android.app.ProgressDialog;
import android.os.Handler;

import com.fw.abl.gt.R;

class CommandHandler extends Handler {
	final Command command;

	CommandHandler(Command command) {
		this.command = command;
	}

	@Override
	public void handleMessage(android.os.Message msg) {
		try {
			super.handleMessage(msg);
			command.progressDialog = new ProgressDialog(command);
			command.progressDialog.setMessage(command.getResources()
					.getString(R.string.commandsendwaitresponse));
			command.progressDialog.setCancelable(false);
			command.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			command.progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
