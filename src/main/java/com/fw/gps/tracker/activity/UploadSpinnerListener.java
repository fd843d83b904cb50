/*
 * Dialog button handler that turns the upload spinner's selection into an interval, stores it on
 * Setting as the pending upload interval and sends it with the UPLOAD command; position 3 takes a
 * typed value, and invalid text stops the send with a toast.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.fw.abl.gt.R;

class UploadSpinnerListener implements DialogInterface.OnClickListener {
    final Setting setting;
    private final Spinner intervalSpinner;
    private final EditText customIntervalText;

    UploadSpinnerListener(Setting setting, Spinner intervalSpinner, EditText customIntervalText) {
        this.setting = setting;
        this.intervalSpinner = intervalSpinner;
        this.customIntervalText = customIntervalText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.setting.pendingUploadInterval = this.intervalSpinner.getSelectedItemPosition();
        // Map the selected spinner position to the interval value; the last entry takes a custom value
        switch (this.setting.pendingUploadInterval) {
            case 0:
                // Position 0 depends on Setting's device model: 170 gives 600, any other model
                // gives 60.
                if (this.setting.deviceModel != 170) {
                    this.setting.pendingUploadInterval = 60;
                    break;
                } else {
                    this.setting.pendingUploadInterval = 600;
                    break;
                }
            case 1:
                this.setting.pendingUploadInterval = 3600;
                break;
            case 2:
                this.setting.pendingUploadInterval = 10800;
                break;
            case 3:
                // Empty or space-only text, or text Integer.parseInt rejects, shows a toast and
                // returns before sending, leaving the pending interval at the position value 3.
                if (TextUtils.isEmpty(this.customIntervalText.getText().toString().trim())) {
                    Toast.makeText(this.setting, R.string.no_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    this.setting.pendingUploadInterval = Integer.parseInt(this.customIntervalText.getText().toString().trim());
                } catch (NumberFormatException e) {
                    Toast.makeText(this.setting, R.string.wrongmode, Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
        }
        Setting.sendCommand(this.setting, "UPLOAD", String.valueOf(this.setting.pendingUploadInterval), 1);
    }
}
