/*
 * Counts down to the next tracking refresh, one step per message. When the count reaches zero it
 * calls requestTracking and resets to timeoutSeconds, then shows the remaining count in
 * timeoutView.
 */
package com.fw.gps.tracker.activity;

import android.os.Handler;
import android.os.Message;

import com.fw.abl.gt.R;

class TrackingTimerHandler extends Handler
{
    final DeviceTracking tracking;

    TrackingTimerHandler(DeviceTracking tracking)
    {
        this.tracking = tracking;
    }

    @Override
    public void handleMessage(Message msg)
    {
        try
        {
            super.handleMessage(msg);
            tracking.countdown--;
            // For example, with timeoutSeconds at 10 the count runs 9 down to 1, then 0 triggers a
            // request and a reset, so the label shows 10 again.
            if (tracking.countdown <= 0)
            {
                tracking.requestTracking();
                tracking.countdown = tracking.timeoutSeconds;
            }
            // The #n placeholder in the string resource is replaced by the current count.
            tracking.timeoutView.setText(tracking.getResources()
                .getString(R.string.refresh_timeout).replace(
                    "#n", String.valueOf(tracking.countdown)));
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
