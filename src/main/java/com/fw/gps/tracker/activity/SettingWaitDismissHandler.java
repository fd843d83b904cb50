/*
 * Closes the pending command progress dialog on the main thread and optionally shows a toast.
 * Message code 0 means no toast.
 */
package com.fw.gps.tracker.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class SettingWaitDismissHandler extends Handler {
    final Setting setting;

    SettingWaitDismissHandler(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            super.handleMessage(msg);
            // The null check and reset let this run more than once, or before any dialog exists,
            // without acting on a stale dialog.
            if (setting.progressDialog != null) {
                setting.progressDialog.dismiss();
                setting.progressDialog = null;
            }
            // A non-zero what is passed to Toast as a string resource id, so senders must put a
            // valid resource id there.
            if (msg.what != 0) Toast.makeText(setting, msg.what, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
