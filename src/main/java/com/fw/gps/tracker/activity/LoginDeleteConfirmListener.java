/*
 * Deletes one saved login, chosen by list position, from the store and from the list, then
 * refreshes and hides the drop-down.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;

/**
 * Delete a saved login
 */
class LoginDeleteConfirmListener implements DialogInterface.OnClickListener
{
	LoginDeleteConfirmListener(LoginItemDeleteClickListener owner, int position)
	{
		this.owner = owner;
		this.position = position;
	}

	@SuppressWarnings({"SuspiciousNameCombination"})
	public void onClick(DialogInterface dialog, int which)
	{
		// The username must be read before the item is removed, or another entry's login would be
		// deleted.
		owner.loginAdapter.login.savedLoginStore.deleteLogin(owner.loginAdapter.items.get(position).username);
		owner.loginAdapter.items.remove(position);
		owner.loginAdapter.login.loginAdapter.notifyDataSetChanged();
		owner.loginAdapter.login.userNameInput.hideDropDown();
	}

	final LoginItemDeleteClickListener owner;
	private final int position;

}
