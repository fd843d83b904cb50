/*
 * Sends a CENTER command with the number typed into the dialog once it is confirmed.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;
import android.widget.EditText;

class SettingCenterListener implements DialogInterface.OnClickListener {
    private final EditText input;
    final Setting setting;

    SettingCenterListener(Setting setting, EditText input) {
        this.setting = setting;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The raw text is kept as a pending value on the settings screen before sending. It is
        // neither trimmed nor checked, so an empty entry is sent as-is.
        setting.pendingCenterNumber = input.getText().toString();
        setting.sendCommand("CENTER", setting.pendingCenterNumber, 1);
    }
}
