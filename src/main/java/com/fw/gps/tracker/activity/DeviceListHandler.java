/*
 * Reapplies the list's current tab filter through selectTab whenever a message arrives, whatever
 * its content; any exception is printed and swallowed.
 */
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
    public void handleMessage(Message msg)
    {
        try
        {
            super.handleMessage(msg);
            list.selectTab(list.tabFilter);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
