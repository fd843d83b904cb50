/*
 * Opens a confirmation dialog for deleting the saved login at this row; confirm, the cancel button
 * and a back-key cancel each go to their own listener, all sharing this object to reach the
 * adapter.
 */
package com.fw.gps.tracker.activity;

import android.app.AlertDialog;
import android.view.View;

import com.fw.abl.gt.R;

class LoginItemDeleteClickListener implements View.OnClickListener
{
	LoginItemDeleteClickListener(Login.LoginListAdapter adapter, int position)
	{
		this.loginAdapter = adapter;
		this.position = position;
	}

	final Login.LoginListAdapter loginAdapter;
	private final int position;

	public void onClick(View v)
	{
		AlertDialog dialog = new AlertDialog.Builder(loginAdapter.login, AlertDialog.THEME_HOLO_LIGHT).setTitle(R.string.notice).setMessage(
				R.string.sure_to_delete).setOnCancelListener(new LoginDeleteCancelListener(this)).create();

		// The position is handed to the confirm listener so that it deletes this row's login.
		dialog.setButton(loginAdapter.login.getResources().getString(R.string.confirm), new LoginDeleteConfirmListener(this,
				position));

		dialog.setButton2(loginAdapter.login.getResources().getString(R.string.cancel), new LoginDeleteDismissListener(this));

		dialog.show();
	}
}
