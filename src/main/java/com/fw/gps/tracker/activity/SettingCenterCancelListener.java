/*
 * Dismisses the center-number dialog without sending any command.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;

class SettingCenterCancelListener implements DialogInterface.OnClickListener {
    final Setting setting;

    SettingCenterCancelListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
