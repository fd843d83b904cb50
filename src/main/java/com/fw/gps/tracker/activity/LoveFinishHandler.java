/*
 * Ends Love's command wait: it closes and clears the progress dialog, and for a non-zero what
 * shows that string resource as a toast, as LoveTimeoutTask does with the timeout text.
 */
package com.fw.gps.tracker.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

@SuppressLint("HandlerLeak")
class LoveFinishHandler extends Handler
{
	LoveFinishHandler(Love love)
	{
		this.love = love;
	}

	final Love love;

	@Override
	public void handleMessage(Message msg)
	{
		try
		{
			super.handleMessage(msg);
			if (love.progressDialog != null)
			{
				love.progressDialog.dismiss();
				love.progressDialog = null;
			}
			if (msg.what != 0) Toast.makeText(love, msg.what, Toast.LENGTH_LONG).show();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
