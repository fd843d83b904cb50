/*
 * Dialog button listener for Home whose click only dismisses the dialog that raised it.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;

class HomeDismissDialogListener implements DialogInterface.OnClickListener
{
	HomeDismissDialogListener(Home home)
	{
		this.home = home;
	}

	final Home home;

	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
