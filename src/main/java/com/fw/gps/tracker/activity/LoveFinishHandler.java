package com.fw.gps.tracker.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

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
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
