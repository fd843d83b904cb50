package com.fw.gps.tracker.activity;

import android.os.Handler;
import android.os.Message;

class TrackingRefreshHandler extends Handler
{
    final DeviceTracking tracking;

    TrackingRefreshHandler(DeviceTracking tracking)
    {
        this.tracking = tracking;
    }

    @Override
    public void handleMessage(Message arg0)
    {
        try
        {
            super.handleMessage(arg0);
            tracking.requestPosition();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
