package com.fw.gps.tracker.activity;

import android.content.DialogInterface;

class DismissListener5 implements DialogInterface.OnClickListener {
    final Setting setting;

    DismissListener5(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
