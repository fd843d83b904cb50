/*
 * Closes the message screen by finishing the DeviceMessage activity when the bound view is
 * clicked.
 */
package com.fw.gps.tracker.activity;

import android.view.View;
import android.view.View.OnClickListener;

class DeviceMessageCloseListener implements OnClickListener
{
    final DeviceMessage message;
    
    DeviceMessageCloseListener(DeviceMessage message)
    {
        this.message = message;
    }

    @Override
    public void onClick(View v)
    {
        message.finish();
    }
}
