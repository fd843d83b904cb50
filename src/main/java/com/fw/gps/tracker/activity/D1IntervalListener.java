/*
 * Dialog button handler that turns the spinner's selected position into an interval, keeps it on
 * Setting as the pending upload interval and sends it with the D1 command.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;
import android.widget.Spinner;

class D1IntervalListener implements DialogInterface.OnClickListener {
    final Setting setting;
    private final Spinner spinner;

    D1IntervalListener(Setting setting, Spinner spinner) {
        this.setting = setting;
        this.spinner = spinner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.setting.pendingUploadInterval = this.spinner.getSelectedItemPosition();
        // Map the selected spinner position to the interval value
        switch (this.setting.pendingUploadInterval) {
            case 0:
                this.setting.pendingUploadInterval = 60;
                break;
            case 1:
                this.setting.pendingUploadInterval = 600;
                break;
            case 2:
                this.setting.pendingUploadInterval = 3600;
                break;
        }
        Setting.sendCommand(this.setting, "D1", String.valueOf(this.setting.pendingUploadInterval), 1);
    }
}
