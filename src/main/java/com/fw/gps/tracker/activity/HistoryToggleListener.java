/*
 * Shows or hides the history track from a checkbox: checking it calls drawTrack on
 * DeviceHistoryView, and unchecking it calls clearTrack.
 */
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
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if (isChecked)
        {
            view.drawTrack();
        }
        else
        {
            view.clearTrack();
        }
    }
}
