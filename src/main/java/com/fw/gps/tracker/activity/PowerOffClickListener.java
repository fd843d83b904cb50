/*
 * Dialog button handler that sends the POWEROFF command from the Setting screen with an empty
 * parameter and a last argument of 10.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;

class PowerOffClickListener implements DialogInterface.OnClickListener {
    final Setting setting;

    PowerOffClickListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        setting.sendCommand("POWEROFF", "", 10);
    }
}
