/*
 * Starts the offline-map download for the city the user picked once the confirmation dialog's
 * positive button is pressed.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;

class CityDownloadConfirmListener implements DialogInterface.OnClickListener {
    /**
     * Index into the offline city list, captured when the item was tapped, so it must still point
     * at the same entry when the button is pressed.
     */
    private final int position;
    final OfflineMapItemClickListener owner;

    CityDownloadConfirmListener(OfflineMapItemClickListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The dialog is dismissed first; the record at the saved position supplies the city id
        // that the offline map manager starts downloading.
        owner.offlineMap.offlineMap.start(((MKOLSearchRecord) owner.offlineMap.offlineCities.get(position)).cityID);
    }
}
