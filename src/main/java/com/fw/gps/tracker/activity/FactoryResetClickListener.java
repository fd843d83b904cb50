/*
 * Dialog button handler that sends the FACTORY command from the Setting screen with an empty
 * parameter, whichever button was pressed.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;

class FactoryResetClickListener implements DialogInterface.OnClickListener {
    final Setting setting;

    FactoryResetClickListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        setting.sendCommand("FACTORY", "", 1);
    }
}
