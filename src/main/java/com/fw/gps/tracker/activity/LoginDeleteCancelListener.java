/*
 * Runs when the delete-confirmation dialog is cancelled, for example by the back key, closing it
 * and hiding the username drop-down so the saved-login list is not left open.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;

/**
 * Cancel of the dialog deleting a saved login
 */
class LoginDeleteCancelListener implements DialogInterface.OnCancelListener
{
	LoginDeleteCancelListener(LoginItemDeleteClickListener owner)
	{
		this.owner = owner;
	}

	final LoginItemDeleteClickListener owner;

	public void onCancel(DialogInterface dialog)
	{
		dialog.dismiss();
		owner.loginAdapter.login.userNameInput.hideDropDown();
	}

}
