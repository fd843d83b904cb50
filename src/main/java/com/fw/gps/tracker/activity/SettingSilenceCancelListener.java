/*
 * Dismisses the silence-time dialog without sending any command.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;

class SettingSilenceCancelListener implements DialogInterface.OnClickListener {
    final Setting setting;

    SettingSilenceCancelListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
