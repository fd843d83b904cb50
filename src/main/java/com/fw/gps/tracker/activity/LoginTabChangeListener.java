/*
 * On each switch, the leaving tab's trimmed username and password are saved into Login, and the
 * entering tab's saved values and login list are put back.
 */
package com.fw.gps.tracker.activity;

import android.util.Log;
import android.widget.TabHost;

import com.fw.abl.gt.R;

//swap the inputs and the saved login list between the user and plate tabs
class LoginTabChangeListener implements TabHost.OnTabChangeListener
{
	LoginTabChangeListener(Login login)
	{
		this.login = login;
	}

	final Login login;

	public void onTabChanged(String tabId)
	{
		Log.i(tabId, tabId);

		// Any tab id other than Login.userTabTag is handled as the plate tab by the code after
		// this block.
		if (tabId == Login.userTabTag)
		{
			login.userNameInput.setHint(R.string.username);

			// The fields still hold the plate tab's values here, so they are saved before being
			// overwritten.
			login.savedPlate = login.userNameInput.getText().toString().trim();
			login.savedPlatePassword = login.passwordInput.getText().toString().trim();

			login.userNameInput.setText(login.savedUsername);
			login.passwordInput.setText(login.savedUserPassword);

			login.loginAdapter.setItems(login.userLogins);
			return;
		}

		login.userNameInput.setHint(R.string.plate);

		login.savedUsername = login.userNameInput.getText().toString().trim();
		login.savedUserPassword = login.passwordInput.getText().toString().trim();

		login.userNameInput.setText(login.savedPlate);
		login.passwordInput.setText(login.savedPlatePassword);

		login.loginAdapter.setItems(login.plateLogins);
	}
}
