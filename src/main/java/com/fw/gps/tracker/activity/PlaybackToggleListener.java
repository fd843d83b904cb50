/*
 * Starts or stops history playback from the play checkbox, locking the seek bar while playback
 * runs so it is driven only by the playback.
 */
package com.fw.gps.tracker.activity;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class PlaybackToggleListener implements OnCheckedChangeListener
{
    final DeviceHistoryView view;

    PlaybackToggleListener(DeviceHistoryView view)
    {
        this.view = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if (view.playCheckBox.isChecked())
        {
            // A finished playback is rewound before restarting. For example, progress 100 of max
            // 100 resets to 0, so startPlay begins again from the first point.
            if (view.playSeekBar.getProgress() >= view.playSeekBar.getMax())
            {
                view.playSeekBar.setProgress(0);
            }
            view.playSeekBar.setEnabled(false);
            view.startPlay();
        }
        else
        {
            view.playSeekBar.setEnabled(true);
            view.stopPlay();
        }
    }
}
