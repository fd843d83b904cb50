/*
 * Saves the typed monitor number to app settings, then sends it as a MONITOR command when it is
 * not empty.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.fw.gps.util.AppSettings;

class MonitorConfirmListener implements DialogInterface.OnClickListener {
    final Setting setting;
    private final EditText input;

    MonitorConfirmListener(Setting setting, EditText input) {
        this.setting = setting;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The number is saved even when empty, so clearing the field also clears the stored
        // number, though no command is sent then.
        AppSettings.getInstance(setting).setMonitorNumber(input.getText().toString());
        if(input.getText().toString().length() > 0) {
            setting.sendCommand("MONITOR",input.getText().toString(), 1);
        }
    }
}
