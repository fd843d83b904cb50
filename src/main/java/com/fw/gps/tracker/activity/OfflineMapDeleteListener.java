/*
 * Deletes a downloaded offline city map when its delete view is clicked, then refreshes the stored
 * download information.
 */
package com.fw.gps.tracker.activity;

import android.view.View;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;

class OfflineMapDeleteListener implements View.OnClickListener {
    private final MKOLUpdateElement element;
    final OfflineMap.LocalMapAdapter adapter;

    OfflineMapDeleteListener(OfflineMap.LocalMapAdapter adapter, MKOLUpdateElement element) {
        this.adapter = adapter;
        this.element = element;
    }

    @Override
    public void onClick(View v) {
        adapter.offlineMap.offlineMap.remove(element.cityID);
        // The reload runs after the removal so the list rebuilt from it no longer holds the
        // deleted city.
        adapter.offlineMap.reloadUpdateInfo();
    }
}
