/*
 * Dialog button handler that only closes the dialog, leaving the DeviceList activity and its data
 * untouched.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class DialogDismissListener implements OnClickListener
{
    final DeviceList list;
    
    DialogDismissListener(DeviceList devicesActivity)
    {
        this.list = devicesActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
