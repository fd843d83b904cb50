/*
 * Dialog button handler that reads a typed upload interval, rejects empty or non-numeric text with
 * a toast, and otherwise stores it on Setting and sends it with the UPLOAD command.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.fw.abl.gt.R;

class UploadIntervalListener implements DialogInterface.OnClickListener {
    final Setting setting;
    private final EditText intervalText;

    UploadIntervalListener(Setting setting, EditText intervalText) {
        this.setting = setting;
        this.intervalText = intervalText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The text is trimmed before the check, so an entry of only spaces counts as empty.
        if (TextUtils.isEmpty(this.intervalText.getText().toString().trim())) {
            Toast.makeText(this.setting, R.string.no_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // Integer.parseInt accepts a leading sign, so "-5" is sent as -5, while text such as
            // "10s" or a value beyond int range shows the wrong-mode toast and sends nothing.
            this.setting.pendingUploadInterval = Integer.parseInt(this.intervalText.getText().toString().trim());
        } catch (NumberFormatException e) {
            Toast.makeText(this.setting, R.string.wrongmode, Toast.LENGTH_SHORT).show();
            return;
        }
        Setting.sendCommand(this.setting, "UPLOAD", String.valueOf(this.setting.pendingUploadInterval), 1);
    }
}
