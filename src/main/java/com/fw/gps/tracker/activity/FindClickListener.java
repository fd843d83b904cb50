/*
 * Dialog button handler that asks the Setting screen to send the FIND command with an empty
 * parameter and a last argument of 1.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;

class FindClickListener implements DialogInterface.OnClickListener {
    final Setting setting;

    FindClickListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        setting.sendCommand("FIND", "", 1);
    }
}
