/*
 * Dialog button handler that stores the typed number on Setting as the pending center number, then
 * sends that same value with the CENTER command through Setting.sendCommand.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;
import android.widget.EditText;

class CenterListener implements DialogInterface.OnClickListener {
    final Setting setting;
    private final EditText numberText;

    CenterListener(Setting setting, EditText numberText) {
        this.setting = setting;
        this.numberText = numberText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.setting.pendingCenterNumber = this.numberText.getText().toString();
        Setting.sendCommand(this.setting, "CENTER", this.setting.pendingCenterNumber, 1);
    }
}
