package com.fw.gps.tracker.activity;

import android.view.View;

class FinishClickListener1 implements View.OnClickListener {
    final Command command;

    FinishClickListener1(Command command) {
        this.command = command;
    }

    @Override
    public void onClick(View v) {
        this.command.finish();
    }
}
