/*
 * After the history map finishes loading, passes the track held in AppSettings.pendingHistory to
 * DeviceHistoryView.loadTrack.
 */
package com.fw.gps.tracker.activity;

import com.fw.gps.util.AppSettings;
import com.fw.map.MapView.OnFMapLoadedListener;

class HistoryLoadCallback implements OnFMapLoadedListener
{
    final DeviceHistoryView view;
    
    HistoryLoadCallback(DeviceHistoryView view)
    {
        this.view = view;
    }

    @Override
    public void onMapLoaded()
    {
        // hand the stored history over once, then clear it
        view.loadTrack(AppSettings.getInstance(view).pendingHistory);
        // After clearing, any later map load passes null to loadTrack unless new history is stored
        // first.
        AppSettings.getInstance(view).pendingHistory = null;
    }
}
