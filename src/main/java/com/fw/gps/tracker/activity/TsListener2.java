package com.fw.gps.tracker.activity;

import android.content.DialogInterface;

class TsListener2 implements DialogInterface.OnClickListener {
    final Setting setting;

    TsListener2(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Setting.sendCommand(this.setting, "TS", "", 1);
    }
}
