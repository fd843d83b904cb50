/*
 * Dialog button handler that stores the typed number in Setting's pending center number field, the
 * same field CenterListener writes, and sends it with the S2 command.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;
import android.widget.EditText;

class S2Listener implements DialogInterface.OnClickListener {
    final Setting setting;
    private final EditText numberText;

    S2Listener(Setting setting, EditText numberText) {
        this.setting = setting;
        this.numberText = numberText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.setting.pendingCenterNumber = this.numberText.getText().toString();
        Setting.sendCommand(this.setting, "S2", this.setting.pendingCenterNumber, 1);
    }
}
