/*
 * Dialog button handler that sends the RESET command through Setting.sendCommand with an empty
 * argument and 1 as its last value.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;

class ResetListener implements DialogInterface.OnClickListener {
    final Setting setting;

    ResetListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Setting.sendCommand(this.setting, "RESET", "", 1);
    }
}
