package com.fw.gps.tracker.activity;

import android.os.Handler;
import android.os.Message;

class SettingWaitDismissHandler extends Handler {
    final Setting setting;

    SettingWaitDismissHandler(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            super.handleMessage(msg);
            if (setting.progressDialog != null) {
                setting.progressDialog.dismiss();
                setting.progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
