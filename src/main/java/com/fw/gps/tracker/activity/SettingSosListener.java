/*
 * Sends the SOS command with the two numbers typed into the dialog. A third slot is always left
 * empty.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;
import android.widget.EditText;

class SettingSosListener implements DialogInterface.OnClickListener {
    private final EditText firstNumberInput;
    private final EditText secondNumberInput;
    final Setting setting;

    SettingSosListener(Setting setting, EditText firstNumberInput, EditText secondNumberInput) {
        this.setting = setting;
        this.firstNumberInput = firstNumberInput;
        this.secondNumberInput = secondNumberInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Values are stored untrimmed as pending settings before sending, and empty entries are
        // allowed.
        setting.pendingSos1 = firstNumberInput.getText().toString();
        setting.pendingSos2 = secondNumberInput.getText().toString();
        setting.pendingSos3 = "";
        // The payload is always three comma-separated slots. For example, "111" and "222" give
        // "111,222,".
        setting.sendCommand("SOS", setting.pendingSos1 + "," + setting.pendingSos2 + "," + setting.pendingSos3, 1);
    }
}
