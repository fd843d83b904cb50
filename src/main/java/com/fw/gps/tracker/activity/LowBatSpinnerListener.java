/*
 * Dialog button handler that sends the LOWBAT command with the spinner's selected position as a
 * decimal string argument, so position 2 is sent as "2".
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;
import android.widget.Spinner;

class LowBatSpinnerListener implements DialogInterface.OnClickListener {
    final Setting setting;
    private final Spinner spinner;

    LowBatSpinnerListener(Setting setting, Spinner spinner) {
        this.setting = setting;
        this.spinner = spinner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Setting.sendCommand(this.setting, "LOWBAT", String.valueOf(this.spinner.getSelectedItemPosition()), 1);
    }
}
