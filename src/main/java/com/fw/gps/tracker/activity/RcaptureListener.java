/*
 * Dialog button handler that sends the command "rcapture", in lower case as written, with an empty
 * argument and 1 as its last value.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;

class RcaptureListener implements DialogInterface.OnClickListener {
    final Setting setting;

    RcaptureListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Setting.sendCommand(this.setting, "rcapture", "", 1);
    }
}
