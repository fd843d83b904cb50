/*
 * Dialog button handler that joins five typed numbers, in field order, into one comma-separated
 * string, stores it on Setting as the pending whitelist and sends it with the WHITELIST1 command.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;
import android.widget.EditText;

class WhitelistSaveListener implements DialogInterface.OnClickListener {
    final Setting setting;
    private final EditText firstNumberText;
    private final EditText secondNumberText;
    private final EditText thirdNumberText;
    private final EditText fourthNumberText;
    private final EditText fifthNumberText;

    WhitelistSaveListener(Setting setting, EditText firstNumberText, EditText secondNumberText, EditText thirdNumberText, EditText fourthNumberText, EditText fifthNumberText) {
        this.setting = setting;
        this.firstNumberText = firstNumberText;
        this.secondNumberText = secondNumberText;
        this.thirdNumberText = thirdNumberText;
        this.fourthNumberText = fourthNumberText;
        this.fifthNumberText = fifthNumberText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Empty fields stay as empty slots, so the string always has five fields; for example,
        // with only the first two filled as 111 and 222 it becomes "111,222,,,".
        this.setting.pendingWhitelist = firstNumberText.getText().toString() + "," + secondNumberText.getText().toString() + "," + thirdNumberText.getText().toString()
                + "," + fourthNumberText.getText().toString() + "," + fifthNumberText.getText().toString();
        Setting.sendCommand(setting, "WHITELIST1", this.setting.pendingWhitelist, 1);
    }
}
