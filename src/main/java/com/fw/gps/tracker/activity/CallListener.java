/*
 * Dialog button handler that saves the typed phone number in the app settings and then dials it;
 * an empty field reopens the settings dialog instead.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.fw.gps.util.AppSettings;

class CallListener implements DialogInterface.OnClickListener {
    final Setting setting;
    private final EditText phoneNumberText;
    private final int dialogId;

    CallListener(Setting setting, EditText phoneNumberText, int dialogId) {
        this.setting = setting;
        this.phoneNumberText = phoneNumberText;
        this.dialogId = dialogId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String phoneNumber = this.phoneNumberText.getText().toString();
        // The dialog id given at construction picks which dialog reopens, and nothing is saved or
        // dialled in that case.
        if (phoneNumber.length() == 0) {
            this.setting.showSettingDialog(this.dialogId);
            return;
        }
        AppSettings.getInstance(this.setting).saveCallNumber(phoneNumber);
        // The number is saved before the call starts, so it is kept even if the call cannot be
        // started.
        this.setting.startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:" + phoneNumber)));
    }
}
