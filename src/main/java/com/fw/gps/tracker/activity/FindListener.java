/*
 * Dialog button handler that sends the FIND command with an empty argument and 1 as its last
 * value.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;

class FindListener implements DialogInterface.OnClickListener {
    final Setting setting;

    FindListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Setting.sendCommand(this.setting, "FIND", "", 1);
    }
}
