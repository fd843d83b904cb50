/*
 * Dialog button handler that sends the CLOCK command with the spinner's selected position as a
 * decimal string argument, so position 0 is sent as "0".
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;
import android.widget.Spinner;

class ClockSpinnerListener implements DialogInterface.OnClickListener {
    final Setting setting;
    private final Spinner spinner;

    ClockSpinnerListener(Setting setting, Spinner spinner) {
        this.setting = setting;
        this.spinner = spinner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Setting.sendCommand(this.setting, "CLOCK", String.valueOf(this.spinner.getSelectedItemPosition()), 1);
    }
}
