/*
 * Asks Home's user to confirm logout in an alert dialog; the confirm button goes to
 * LogoutConfirmListener and the cancel button to LogoutCancelListener, each given this listener so
 * it can reach Home.
 */
package com.fw.gps.tracker.activity;

import android.app.AlertDialog;
import android.view.View;

import com.fw.abl.gt.R;

@SuppressWarnings({"SuspiciousNameCombination"})
class HomeLogoutClickListener implements View.OnClickListener
{
	HomeLogoutClickListener(Home home)
	{
		this.home = home;
	}

	final Home home;

	public void onClick(View v)
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(home);

		dialog.setMessage(R.string.sure_to_logout);
		dialog.setTitle(R.string.notice);
		dialog.setPositiveButton(R.string.confirm, new LogoutConfirmListener(this));
		dialog.setNegativeButton(R.string.cancel, new LogoutCancelListener(this));
		dialog.create().show();
	}
}
