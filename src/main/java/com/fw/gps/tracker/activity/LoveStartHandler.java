/*
 * Opens Love's waiting dialog with the command-sent text and stores it in love.progressDialog,
 * which LoveFinishHandler closes and LoveTimeoutTask checks.
 */
package com.fw.gps.tracker.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.fw.abl.gt.R;

@SuppressLint("HandlerLeak")
class LoveStartHandler extends Handler
{
	LoveStartHandler(Love love)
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
			love.progressDialog = Love.createProgressDialog(love, love.getResources().getString(R.string.commandsendwaitresponse));
			love.progressDialog.show();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
