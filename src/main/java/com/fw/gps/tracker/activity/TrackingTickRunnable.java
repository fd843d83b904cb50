/*
 * Run on a thread, sends an empty message to the tracking screen's refreshHandler about once per
 * second until that thread is interrupted.
 */
package com.fw.gps.tracker.activity;

class TrackingTickRunnable implements Runnable
{
    final DeviceTracking tracking;

    TrackingTickRunnable(DeviceTracking tracking)
    {
        this.tracking = tracking;
    }

    @Override
    public void run()
    {
        try
        {
            while (true)
            {
                tracking.refreshHandler.sendEmptyMessage(0);
                Thread.sleep(1000);
            }
        }
        catch (InterruptedException e)
        {
            // Interruption is the only exit from the loop; the exception is printed and run
            // returns.
            e.printStackTrace();
        }
    }
}
