/*
 * Timer task that reports a timeout only while Love still shows its wait dialog, then clears
 * Love's refreshTimer reference.
 */
package com.fw.gps.tracker.activity;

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
		if (love.progressDialog != null)
		{
			love.finishHandler.sendEmptyMessage(R.string.commandsendtimeout);
		}
		love.refreshTimer = null;
	}
}
