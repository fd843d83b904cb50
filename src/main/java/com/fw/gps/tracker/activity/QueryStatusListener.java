/*
 * Dialog button handler that sends the TS command through Setting.sendCommand with an empty
 * argument and 1 as its last value.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;

class QueryStatusListener implements DialogInterface.OnClickListener {
    final Setting setting;

    QueryStatusListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Setting.sendCommand(this.setting, "TS", "", 1);
    }
}
