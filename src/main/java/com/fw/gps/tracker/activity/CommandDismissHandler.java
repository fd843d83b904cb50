/*
 * Ends a Command wait by closing the activity's progress dialog and optionally reporting the
 * outcome.
 */
package com.fw.gps.tracker.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class CommandDismissHandler extends Handler
{
	CommandDismissHandler(Command command)
	{
		this.command = command;
	}

	final Command command;

	@Override
	public void handleMessage(Message msg)
	{
		try
		{
			super.handleMessage(msg);

			if (command.progressDialog != null)
			{
				command.progressDialog.dismiss();
				command.progressDialog = null;
			}
			// A what of 0 closes silently; any other value is used as a string resource id for the
			// toast.
			if (msg.what != 0) Toast.makeText(command, msg.what, Toast.LENGTH_LONG).show();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
