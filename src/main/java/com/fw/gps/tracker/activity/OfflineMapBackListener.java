/*
 * Closes the offline map screen when the back view is clicked.
 */
package com.fw.gps.tracker.activity;

import android.view.View;

class OfflineMapBackListener implements View.OnClickListener {
    final OfflineMap offlineMap;

    OfflineMapBackListener(OfflineMap offlineMap) {
        this.offlineMap = offlineMap;
    }

    @Override
    public void onClick(View v) {
        offlineMap.finish();
    }
}
