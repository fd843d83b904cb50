package com.fw.gps.tracker.activity;

import android.os.Handler;
import android.os.Message;

class DeviceListHandler extends Handler
{
    final DeviceList list;
    
    DeviceListHandler(DeviceList devicesActivity)
    {
        this.list = devicesActivity;
    }

    @Override
    public void handleMessage(Message arg0)
    {
        try
        {
            super.handleMessage(arg0);
            list.selectTab(list.tabFilter);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
