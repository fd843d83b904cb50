/*
 * Dialog button handler that sends the S81 command with an empty argument and 10, rather than 1,
 * as its last value.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;

class S81Listener implements DialogInterface.OnClickListener {
    final Setting setting;

    S81Listener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Setting.sendCommand(this.setting, "S81", "", 10);
    }
}
