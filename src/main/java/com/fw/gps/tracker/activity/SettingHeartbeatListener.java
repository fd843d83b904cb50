package com.fw.gps.tracker.activity;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;

class SettingHeartbeatListener implements DialogInterface.OnClickListener {
    private final EditText input;
    private final int errorResId;
    private final Spinner spinner;
    final Setting setting;

    SettingHeartbeatListener(Setting setting, Spinner spinner, EditText input, int errorResId) {
        this.setting = setting;
        this.spinner = spinner;
        this.input = input;
        this.errorResId = errorResId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (spinner.getSelectedItemPosition() == 0) {
            setting.resultCode = spinner.getSelectedItemPosition();
        } else if (input.getText().toString().length() > 0) {
            // interval entered in minutes, sent in seconds
            try {
                setting.resultCode = Integer.parseInt(input.getText().toString()) * 60;
            } catch (NumberFormatException e) {
                setting.resultCode = 0;
            }
            if (setting.resultCode < 300 || setting.resultCode > 43200) {
                setting.showSettingDialog(errorResId);
                return;
            }
        } else {
            setting.showSettingDialog(errorResId);
            return;
        }
        setting.sendCommand("HRTSTART", String.valueOf(setting.resultCode), 1);
    }
}
