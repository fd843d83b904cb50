package com.fw.gps.tracker.activity;

import android.view.View;

class FinishClickListener2 implements View.OnClickListener {
    final Setting setting;

    FinishClickListener2(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(View v) {
        this.setting.finish();
    }
}
