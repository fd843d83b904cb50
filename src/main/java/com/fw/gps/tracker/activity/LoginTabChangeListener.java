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

		if (tabId == Login.userTabTag)
		{
			login.userNameInput.setHint(R.string.username);

			login.savedPassword = login.userNameInput.getText().toString().trim();
			login.savedMapType = login.passwordInput.getText().toString().trim();

			login.userNameInput.setText(login.savedUsername);
			login.passwordInput.setText(login.savedPlate);

			login.loginAdapter.setItems(login.userLogins);
			return;
		}

		login.userNameInput.setHint(R.string.plate);

		login.savedUsername = login.userNameInput.getText().toString().trim();
		login.savedPlate = login.passwordInput.getText().toString().trim();

		login.userNameInput.setText(login.savedPassword);
		login.passwordInput.setText(login.savedMapType);

		login.loginAdapter.setItems(login.plateLogins);
	}
}
