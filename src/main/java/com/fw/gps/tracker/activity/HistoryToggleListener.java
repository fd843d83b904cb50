package com.fw.gps.tracker.activity;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class HistoryToggleListener implements OnCheckedChangeListener
{
    final DeviceHistoryView view;
    
    HistoryToggleListener(DeviceHistoryView view)
    {
        this.view = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean arg1)
    {
        if (arg1)
        {
            view.drawTrack();
        }
        else
        {
            view.clearTrack();
        }
    }
}
