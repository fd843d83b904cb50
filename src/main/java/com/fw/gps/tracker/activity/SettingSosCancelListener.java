/*
 * Dismisses the SOS number dialog without sending any command.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;

class SettingSosCancelListener implements DialogInterface.OnClickListener {
    final Setting setting;

    SettingSosCancelListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
