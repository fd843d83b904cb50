/*
 * Gives a dialog button a click handler that does nothing.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;

class SettingNoOpListener implements DialogInterface.OnClickListener {
    final Setting setting;

    SettingNoOpListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
