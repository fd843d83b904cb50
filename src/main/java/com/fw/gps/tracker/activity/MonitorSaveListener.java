/*
 * Dialog button handler that saves the typed monitor number to the app settings and, when it is
 * not empty, sends it with the MONITOR command.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.fw.gps.util.AppSettings;

class MonitorSaveListener implements DialogInterface.OnClickListener {
    final Setting setting;
    private final EditText monitorNumberText;

    MonitorSaveListener(Setting setting, EditText monitorNumberText) {
        this.setting = setting;
        this.monitorNumberText = monitorNumberText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Saving happens before the length check, so an empty entry is still saved, but no command
        // is sent for it.
        AppSettings.getInstance(this.setting).saveMonitorNumber(this.monitorNumberText.getText().toString());
        if (this.monitorNumberText.getText().toString().length() > 0) {
            Setting.sendCommand(this.setting, "MONITOR", this.monitorNumberText.getText().toString(), 1);
        }
    }
}
