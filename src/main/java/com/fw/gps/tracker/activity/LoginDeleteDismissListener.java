package com.fw.gps.tracker.activity;

import android.content.DialogInterface;

/**
 * Cancel button of the dialog deleting a saved login
 */
class LoginDeleteDismissListener implements DialogInterface.OnClickListener
{
	/**
	 * The cancel button closes the dialog and the saved-login drop-down.
	 */
	LoginDeleteDismissListener(LoginItemDeleteClickListener owner)
	{
		this.owner = owner;
	}

	final LoginItemDeleteClickListener owner;

	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		owner.loginAdapter.login.userNameInput.hideDropDown();
	}
}
