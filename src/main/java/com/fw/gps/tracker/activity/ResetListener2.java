package com.fw.gps.tracker.activity;

import android.content.DialogInterface;

class ResetListener2 implements DialogInterface.OnClickListener {
    final Setting setting;

    ResetListener2(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Setting.sendCommand(this.setting, "RESET", "", 1);
    }
}
