/*
 * Timer task that, if the loading dialog is still open, sends the timeout text id to the step
 * screen's resultHandler, then clears the step timer reference.
 */
package com.fw.gps.tracker.activity;

import com.fw.abl.gt.R;

import java.util.TimerTask;

class StepTimeoutTask extends TimerTask {
    final Step step;

    StepTimeoutTask(Step step) {
        this.step = step;
    }

    @Override
    public void run() {
        if (step.loadingDialog != null) {
            step.resultHandler.sendEmptyMessage(R.string.commandsendtimeout);
        }
        step.timer = null;
    }
}
