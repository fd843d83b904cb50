/*
 * Tab change listener for Main whose callback does nothing on any tab switch.
 */
package com.fw.gps.tracker.activity;

import android.widget.TabHost;

class MainTabChangeListener implements TabHost.OnTabChangeListener
{
	MainTabChangeListener(Main main)
	{
		this.main = main;
	}

	final Main main;

	public void onTabChanged(String tabId)
	{
	}
}
