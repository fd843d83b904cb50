/*
 * Background loop that keeps posting empty messages to Home's handler while the stored device id
 * is positive.
 */
package com.fw.gps.tracker.activity;

import com.fw.gps.util.AppSettings;

class HomePollingRunnable implements Runnable
{
	HomePollingRunnable(Home home)
	{
		this.home = home;
	}

	final Home home;

	// Every 10 seconds, notifies Home while a device is selected
	public void run()
	{
		try
		{
			while (true)
			{
				if (AppSettings.getInstance(home).getDeviceId() > 0)
					home.handler.sendEmptyMessage(0);

				Thread.sleep(1000 * 10);
			}
		}
		catch (InterruptedException ex)
		{
			// An interrupt is the only way out of the loop; it ends the thread after printing the
			// trace.
			ex.printStackTrace();
		}
	}
}
