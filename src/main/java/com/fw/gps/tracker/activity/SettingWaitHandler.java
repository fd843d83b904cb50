/*
 * Shows a progress dialog while a command awaits a reply. It stores the dialog on the settings
 * screen so the dismiss handler can close it.
 */
package com.fw.gps.tracker.activity;

import android.os.Handler;
import android.os.Message;

import com.fw.abl.gt.R;

class SettingWaitHandler extends Handler {
    final Setting setting;

    SettingWaitHandler(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            super.handleMessage(msg);
            // A later message replaces the stored reference, so the dismiss handler closes only
            // the newest dialog.
            setting.progressDialog = Setting.createProgressDialog(
                    setting, setting.getResources().getString(R.string.commandsendwaitresponse));
            setting.progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
