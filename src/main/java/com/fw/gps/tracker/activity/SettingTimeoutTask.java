package com.fw.gps.tracker.activity;

import android.os.Looper;
import android.widget.Toast;

import com.fw.abl.gt.R;

import java.util.TimerTask;

class SettingTimeoutTask extends TimerTask {
    final Setting setting;

    SettingTimeoutTask(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void run() {
        Looper.prepare();
        if (setting.progressDialog != null) {
            Toast.makeText(setting, R.string.commandsendtimeout, 3000).show();
            setting.doneHandler.sendEmptyMessage(0);
        }
        setting.timeoutTimer = null;
        Looper.loop();
    }
}
