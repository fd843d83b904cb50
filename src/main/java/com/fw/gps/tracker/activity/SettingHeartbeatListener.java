/*
 * Validates the heartbeat choice from the dialog and sends it as a HRTSTART command. Invalid input
 * reopens the dialog.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;

class SettingHeartbeatListener implements DialogInterface.OnClickListener {
    private final EditText input;
    private final int dialogId;
    private final Spinner spinner;
    final Setting setting;

    SettingHeartbeatListener(Setting setting, Spinner spinner, EditText input, int dialogId) {
        this.setting = setting;
        this.spinner = spinner;
        this.input = input;
        this.dialogId = dialogId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Spinner position 0 stores its own index, so the value sent is 0. Any other position
        // reads the typed minutes.
        if (spinner.getSelectedItemPosition() == 0) {
            setting.pendingHeartStart = spinner.getSelectedItemPosition();
        } else if (input.getText().toString().length() > 0) {
            // interval entered in minutes, sent in seconds
            try {
                // For example, "10" minutes becomes 600, which is in range and is sent as "600".
                setting.pendingHeartStart = Integer.parseInt(input.getText().toString()) * 60;
            } catch (NumberFormatException e) {
                // Non-numeric text becomes 0, which fails the range check below and reopens the
                // dialog.
                setting.pendingHeartStart = 0;
            }
            // Values must lie between 300 and 43200 inclusive, that is 5 to 720 minutes. "4" gives
            // 240 and reopens the dialog instead of sending.
            if (setting.pendingHeartStart < 300 || setting.pendingHeartStart > 43200) {
                setting.showSettingDialog(dialogId);
                return;
            }
        } else {
            // An empty field with a non-zero choice also reopens the dialog without sending.
            setting.showSettingDialog(dialogId);
            return;
        }
        setting.sendCommand("HRTSTART", String.valueOf(setting.pendingHeartStart), 1);
    }
}
