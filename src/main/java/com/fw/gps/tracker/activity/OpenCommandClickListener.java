/*
 * Button handler on the Setting screen that starts the Command activity with an explicit intent,
 * leaving Setting on the back stack.
 */
package com.fw.gps.tracker.activity;

import android.content.Intent;
import android.view.View;

class OpenCommandClickListener implements View.OnClickListener {
    final Setting setting;

    OpenCommandClickListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(setting, Command.class);
        setting.startActivity(intent);
    }

}
