package com.fw.gps.tracker.activity;

import android.os.Looper;
import android.widget.Toast;

import com.fw.abl.gt.R;

import java.util.TimerTask;

class CommandTimeoutTask extends TimerTask {
    final Command command;

    CommandTimeoutTask(Command command) {
        this.command = command;
    }

    @Override
    public void run() {
        Looper.prepare();
        if (command.progressDialog != null) {
            Toast.makeText(command, R.string.commandsendtimeout, 3000).show();
            command.doneHandler.sendEmptyMessage(0);
        }
        command.timeoutTimer = null;
        Looper.loop();
    }
}
