/*
 * Asks DeviceList to fetch its device list again through requestDeviceList when the bound view is
 * clicked.
 */
package com.fw.gps.tracker.activity;

import android.view.View;
import android.view.View.OnClickListener;

class DeviceListRefreshListener implements OnClickListener
{
    final DeviceList list;
    
    DeviceListRefreshListener(DeviceList devicesActivity)
    {
        this.list = devicesActivity;
    }

    @Override
    public void onClick(View v)
    {
        list.requestDeviceList();
    }
}
