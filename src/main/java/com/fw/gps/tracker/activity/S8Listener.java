/*
 * Dialog button handler that stores two typed SOS numbers and an empty third on Setting, then
 * sends all three joined by commas with the S8 command.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;
import android.widget.EditText;

class S8Listener implements DialogInterface.OnClickListener {
    final Setting setting;
    private final EditText sos1Text;
    private final EditText sos2Text;

    S8Listener(Setting setting, EditText sos1Text, EditText sos2Text) {
        this.setting = setting;
        this.sos1Text = sos1Text;
        this.sos2Text = sos2Text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.setting.pendingSos1 = this.sos1Text.getText().toString();
        this.setting.pendingSos2 = this.sos2Text.getText().toString();
        // The third slot is always empty but still joined, so the argument keeps three fields; for
        // example 111 and 222 produce "111,222,".
        this.setting.pendingSos3 = "";
        StringBuilder stringBuilder = new StringBuilder(String.valueOf(this.setting.pendingSos1));
        stringBuilder.append(",").append(this.setting.pendingSos2).append(",").append(this.setting.pendingSos3);
        Setting.sendCommand(this.setting, "S8", stringBuilder.toString(), 1);
    }
}
