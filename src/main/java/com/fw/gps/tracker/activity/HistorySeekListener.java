/*
 * Moves history playback to the point at the seek bar's progress on every progress change, whether
 * from a drag or from code. Touch start and stop are ignored.
 */
package com.fw.gps.tracker.activity;

import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

class HistorySeekListener implements OnSeekBarChangeListener
{
    final DeviceHistoryView view;

    HistorySeekListener(DeviceHistoryView view)
    {
        this.view = view;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
        boolean fromUser)
    {
        view.showPoint(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
    }
}
