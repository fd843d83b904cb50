/*
 * Back button listener that closes the Love activity by finishing it.
 */
package com.fw.gps.tracker.activity;

import android.view.View;

@SuppressWarnings({"SuspiciousNameCombination"})
class LoveBackClickListener implements View.OnClickListener
{
	LoveBackClickListener(Love love)
	{
		this.love = love;
	}

	final Love love;

	public void onClick(View v)
	{
		love.finish();
	}
}
