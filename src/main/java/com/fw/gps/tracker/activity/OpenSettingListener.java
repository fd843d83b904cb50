/*
 * View click handler on the Command activity that starts the Setting activity with an explicit
 * intent built from the Command context.
 */
package com.fw.gps.tracker.activity;

import android.content.Intent;
import android.view.View;

class OpenSettingListener implements View.OnClickListener {
    final Command command;

    OpenSettingListener(Command command) {
        this.command = command;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent();
        i.setClass(this.command, Setting.class);
        this.command.startActivity(i);
    }
}
