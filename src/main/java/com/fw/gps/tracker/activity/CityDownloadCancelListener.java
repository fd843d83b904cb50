/*
 * Dismisses the city-download confirmation dialog when its negative button is pressed, leaving the
 * offline-map download untouched.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;

class CityDownloadCancelListener implements DialogInterface.OnClickListener {
    /**
     * Kept only so the listener is tied to the item-click listener that built the dialog; onClick
     * never reads it.
     */
    final OfflineMapItemClickListener owner;

    CityDownloadCancelListener(OfflineMapItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
