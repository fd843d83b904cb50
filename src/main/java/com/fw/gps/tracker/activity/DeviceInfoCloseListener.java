/*
 * Closes the DeviceInfo screen by finishing that activity when the bound view is clicked.
 */
package com.fw.gps.tracker.activity;

import android.view.View;
import android.view.View.OnClickListener;

class DeviceInfoCloseListener implements OnClickListener
{
    final DeviceInfo info;
    
    DeviceInfoCloseListener(DeviceInfo info)
    {
        this.info = info;
    }

    @Override
    public void onClick(View v)
    {
        info.finish();
    }
}
