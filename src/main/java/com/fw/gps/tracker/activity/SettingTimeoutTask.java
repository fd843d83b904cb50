/*
 * Timer task that posts a command timeout message to the Setting screen only while its progress
 * dialog is still showing, then clears the timer reference.
 */
package com.fw.gps.tracker.activity;

import com.fw.abl.gt.R;

import java.util.TimerTask;

class SettingTimeoutTask extends TimerTask {
    final Setting setting;

    SettingTimeoutTask(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void run() {
        if (setting.progressDialog != null) {
            setting.doneHandler.sendEmptyMessage(R.string.commandsendtimeout);
        }
        setting.timeoutTimer = null;
    }
}
