/*
 * Dialog button handler that sends the POWEROFF command with an empty argument, passing 10 as the
 * last value instead of 1.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;

class PowerOffListener implements DialogInterface.OnClickListener {
    final Setting setting;

    PowerOffListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Setting.sendCommand(this.setting, "POWEROFF", "", 10);
    }
}
