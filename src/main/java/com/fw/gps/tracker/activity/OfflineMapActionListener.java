/*
 * Handles the action button on a downloaded offline-map row, choosing between starting, pausing or
 * re-downloading the city from the element's status, progress and update flag.
 */
package com.fw.gps.tracker.activity;

import android.view.View;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;

class OfflineMapActionListener implements View.OnClickListener {
    private final MKOLUpdateElement element;
    final OfflineMap.LocalMapAdapter adapter;

    OfflineMapActionListener(OfflineMap.LocalMapAdapter adapter, MKOLUpdateElement element) {
        this.adapter = adapter;
        this.element = element;
    }

    @Override
    public void onClick(View v) {
        // The checks run in order and the first that matches wins. Status 3 starts the download
        // and status 1 pauses it.
        if (element.status == 3) {
            adapter.offlineMap.offlineMap.start(element.cityID);
        } else if (element.status == 1) {
            adapter.offlineMap.offlineMap.pause(element.cityID);
        } else if (element.ratio < 100) {
            adapter.offlineMap.offlineMap.start(element.cityID);
        } else if (element.update) {
            adapter.offlineMap.offlineMap.remove(element.cityID);
            adapter.offlineMap.offlineMap.start(element.cityID);
        }
        // Refreshes the local list so the row shows the new state, even when no branch matched.
        adapter.offlineMap.localMapAdapter.notifyDataSetChanged();
    }
}
