/*
 * Handler that reports a sent command's outcome: it first signals Setting's done handler, then
 * shows a success or timeout toast and stops the shared timeout timer.
 */
package com.fw.gps.tracker.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fw.abl.gt.R;

class CommandResultHandler extends Handler {
    final Setting setting;

    CommandResultHandler(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            super.handleMessage(msg);
            this.setting.doneHandler.sendEmptyMessage(0);
            // A what value of 1 means success, which also refreshes the device settings through
            // queryDeviceSettings; any other value is treated as a timeout.
            if (msg.what == 1) {
                Toast.makeText(this.setting, R.string.commandsendsuccess, Toast.LENGTH_LONG).show();
                // The timer may be null when none was started, so it is checked before cancel and
                // purge on both paths.
                if (this.setting.timeoutTimer != null) {
                    this.setting.timeoutTimer.cancel();
                    this.setting.timeoutTimer.purge();
                }
                this.setting.queryDeviceSettings();
                return;
            }
            Toast.makeText(this.setting, R.string.commandsendtimeout, Toast.LENGTH_LONG).show();
            if (this.setting.timeoutTimer != null) {
                this.setting.timeoutTimer.cancel();
                this.setting.timeoutTimer.purge();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
