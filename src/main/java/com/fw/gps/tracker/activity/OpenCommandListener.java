/*
 * View click handler on the Setting activity that starts the Command activity with an explicit
 * intent built from the Setting context.
 */
package com.fw.gps.tracker.activity;

import android.content.Intent;
import android.view.View;

class OpenCommandListener implements View.OnClickListener {
    final Setting setting;

    OpenCommandListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent();
        i.setClass(this.setting, Command.class);
        this.setting.startActivity(i);
    }
}
