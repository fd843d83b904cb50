/*
 * Timer task that reports a command timeout to the Command screen, but only while its progress
 * dialog is still open, then clears the timer reference.
 */
package com.fw.gps.tracker.activity;

import com.fw.abl.gt.R;

import java.util.TimerTask;

class CommandTimeoutTask extends TimerTask {
    final Command command;

    CommandTimeoutTask(Command command) {
        this.command = command;
    }

    @Override
    public void run() {
        if (command.progressDialog != null) {
            command.doneHandler.sendEmptyMessage(R.string.commandsendtimeout);
        }
        command.timeoutTimer = null;
    }
}
