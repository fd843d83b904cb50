/*
 * Each message it receives, whatever its content, makes DeviceTracking request the device position
 * again; exceptions are printed and dropped.
 */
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
    public void handleMessage(Message msg)
    {
        try
        {
            super.handleMessage(msg);
            tracking.requestPosition();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
