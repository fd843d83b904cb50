package com.fw.gps.tracker.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Close button of the device list. It finishes the activity.
 */
class DeviceListCloseListener implements OnClickListener
{
    final DeviceList list;
    
    DeviceListCloseListener(DeviceList devicesActivity)
    {
        this.list = devicesActivity;
    }

    @Override
    public void onClick(View v)
    {
        list.finish();
    }
}
