/*
 * Clicking a saved-login row fills the username and password fields from the item at this position
 * and closes the drop-down list.
 */
package com.fw.gps.tracker.activity;

import android.view.View;

class LoginItemClickListener implements View.OnClickListener
{
	LoginItemClickListener(Login.LoginListAdapter adapter, int position)
	{
		this.loginAdapter = adapter;
		this.position = position;
	}

	final Login.LoginListAdapter loginAdapter;
	private final int position;

	public void onClick(View v)
	{
		loginAdapter.login.userNameInput.setText(loginAdapter.items.get(position).username);
		loginAdapter.login.passwordInput.setText(loginAdapter.items.get(position).password);
		loginAdapter.login.userNameInput.hideDropDown();
	}
}
