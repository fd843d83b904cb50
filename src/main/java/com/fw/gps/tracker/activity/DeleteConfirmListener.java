/*
 * Handles the confirm button of the delete dialog by posting a ClearExceptionMessageByID request
 * for the selected message, then closing the dialog. The DeviceMessage activity is registered as
 * the task's listener, so the server's reply goes to it.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.fw.gps.util.AppSettings;
import com.fw.gps.util.WebServiceClient;

import java.util.HashMap;

class DeleteConfirmListener implements OnClickListener
{
    final MessageLongClickListener listener;

    DeleteConfirmListener(MessageLongClickListener messageLongClickListener)
    {
        this.listener = messageLongClickListener;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        WebServiceClient task = new WebServiceClient(listener.message, 2,
            true, "ClearExceptionMessageByID");
        HashMap<String, Object> params = new HashMap<String, Object>();
        
        // Login type 0 identifies the caller by user id; any other type sends the device id
        // instead, and TypeID tells the server which kind of id it received.
        if (AppSettings.getInstance(listener.message).getLoginType() == 0)
        {
            params.put("ID", AppSettings.getInstance(listener.message).getUserId());
        }
        else
        {
            params.put("ID", listener.message.deviceId);
        }
        params.put("TypeID",
            AppSettings.getInstance(listener.message).getLoginType());
        // selectedIndex is written by MessageLongClickListener when this dialog is opened, so it
        // names the long-pressed row.
        params.put("ExceptionID",
            listener.message.messages.get(
                listener.message.selectedIndex).id);
        task.addListener(listener.message);
        task.postAsync(params);
        dialog.dismiss();
    }
}
