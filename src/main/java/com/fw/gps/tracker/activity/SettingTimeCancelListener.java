/*
 * Dismisses the time dialog without applying a value.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;

class SettingTimeCancelListener implements DialogInterface.OnClickListener {
    final Setting setting;

    SettingTimeCancelListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
