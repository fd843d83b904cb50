package com.fw.gps.tracker.activity;

import android.os.Looper;
import android.widget.Toast;

import com.fw.abl.gt.R;

import java.util.TimerTask;

@SuppressWarnings({"SuspiciousNameCombination"})
class LoveTimeoutTask extends TimerTask
{
	LoveTimeoutTask(Love love)
	{
		this.love = love;
	}

	final Love love;

	public void run()
	{
		Looper.prepare();
		if (love.progressDialog != null)
		{
			Toast.makeText(love, R.string.commandsendtimeout, 3000).show();
			love.finishHandler.sendEmptyMessage(0);
		}
		love.refreshTimer = null;
		Looper.loop();
	}
}
