/*
 * Stores the map type chosen in Login's spinner in AppSettings.
 */
package com.fw.gps.tracker.activity;

import android.view.View;
import android.widget.AdapterView;

import com.fw.gps.util.AppSettings;

class LoginSpinnerListener implements AdapterView.OnItemSelectedListener
{
    LoginSpinnerListener(Login login)
	{
		this.login = login;
	}

	final Login login;

	public void onItemSelected(AdapterView<?> list, View view, int location, long id)
	{
		// Positions 0 and 1 become map types 1 and 2, and position 2 becomes 12; any higher
		// position leaves the setting unchanged.
		if (location < 2)
			AppSettings.getInstance(login).setMapType(location + 1);
		else if (location == 2)
			AppSettings.getInstance(login).setMapType(12);
	}

	public void onNothingSelected(AdapterView<?> list)
	{
	}
}
