/*
 * Maps the spinner choice to an upload interval and sends it as an UPLOAD command. This version's
 * first option is 0.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;
import android.widget.Spinner;

class SettingUploadIntervalFullListener implements DialogInterface.OnClickListener {
    private final Spinner spinner;
    final Setting setting;

    SettingUploadIntervalFullListener(Setting setting, Spinner spinner) {
        this.setting = setting;
        this.spinner = spinner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The spinner position is stored first and then replaced by its interval in place.
        setting.pendingUploadInterval = spinner.getSelectedItemPosition();
        switch (setting.pendingUploadInterval) {
            // Positions 0, 1, 2 and 3 map to 0, 60, 600 and 3600. For example, position 2 sends
            // "600".
            case 0:
                setting.pendingUploadInterval = 0;
                break;
            case 1:
                setting.pendingUploadInterval = 60;
                break;
            case 2:
                setting.pendingUploadInterval = 600;
                break;
            case 3:
                setting.pendingUploadInterval = 3600;
                break;
        }
        setting.sendCommand("UPLOAD", String.valueOf(setting.pendingUploadInterval), 1);
    }
}
