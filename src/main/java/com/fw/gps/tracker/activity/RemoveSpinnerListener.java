/*
 * Dialog button handler that records the spinner's selected position on Setting as the pending
 * remove state, then sends that position as a decimal string with the REMOVE command.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;
import android.widget.Spinner;

class RemoveSpinnerListener implements DialogInterface.OnClickListener {
    final Setting setting;
    private final Spinner spinner;

    RemoveSpinnerListener(Setting setting, Spinner spinner) {
        this.setting = setting;
        this.spinner = spinner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.setting.pendingRemoveState = this.spinner.getSelectedItemPosition();
        Setting.sendCommand(this.setting, "REMOVE", String.valueOf(this.setting.pendingRemoveState), 1);
    }
}
