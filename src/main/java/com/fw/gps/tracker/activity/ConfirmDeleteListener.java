/*
 * Confirm handler for the delete dialog. It posts an asynchronous request to clear one exception
 * message on the server, registers the Message screen for the reply, and then dismisses the
 * dialog.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;

import com.fw.gps.util.AppSettings;
import com.fw.gps.util.WebServiceClient;

import java.util.HashMap;

class ConfirmDeleteListener implements android.content.DialogInterface.OnClickListener {
	final DeleteItemLongClickListener owner;

	ConfirmDeleteListener(DeleteItemLongClickListener listener) {
		owner = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		WebServiceClient client = new WebServiceClient(owner.owner,
				1, true, "ClearExceptionMessageByID");
		HashMap<String, Object> data = new HashMap<String, Object>();
		// Type id 0 sends the user id as ID; any other type id sends the device id instead.
		if (AppSettings.getInstance(owner.owner).getTypeId() == 0) {
			data.put("ID", AppSettings.getInstance(owner.owner).getUserId());
		} else {
			data.put("ID", AppSettings.getInstance(owner.owner).getDeviceId());
		}
		data.put("TypeID", AppSettings.getInstance(owner.owner).getTypeId());
		// Uses the list position stored by the long-click handler before this dialog opened.
		data.put(
				"ExceptionID",
				owner.owner.messages
						.get(owner.owner.pendingRemoveIndex).id);
		client.addListener(owner.owner);
		client.postAsync(data);
		dialog.dismiss();
	}

}
