/*
 * Confirming the exit dialog shuts the whole app down: it closes the dialog, stops the Alert
 * service and then kills the current process.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;

import com.fw.abl.gt.service.Alert;

class ExitConfirmListener implements OnClickListener
{
    final DeviceList list;
    
    ExitConfirmListener(DeviceList devicesActivity)
    {
        this.list = devicesActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        Intent intent = new Intent(list, Alert.class);
        // The service has to be stopped before killProcess, because nothing after that call runs
        // in this process.
        list.stopService(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
