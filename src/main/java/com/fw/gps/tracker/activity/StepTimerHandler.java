/*
 * Shows a loading dialog with the waiting-for-response text on each message and stores it in
 * step.loadingDialog, the field that StepResultHandler dismisses and StepTimeoutTask checks.
 */
package com.fw.gps.tracker.activity;

import android.os.Handler;
import android.os.Message;

import com.fw.abl.gt.R;

class StepTimerHandler extends Handler {
    final Step step;

    StepTimerHandler(Step step) {
        this.step = step;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            super.handleMessage(msg);
            step.loadingDialog = Step.createLoadingDialog(step,
                    step.getResources().getString(
                            R.string.commandsendwaitresponse));
            step.loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
