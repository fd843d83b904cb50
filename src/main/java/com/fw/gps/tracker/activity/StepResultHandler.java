package com.fw.gps.tracker.activity;

import android.os.Handler;
import android.os.Message;

class StepResultHandler extends Handler {
    final Step step;

    StepResultHandler(Step step) {
        this.step = step;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            super.handleMessage(msg);
            if (step.loadingDialog != null) {
                step.loadingDialog.dismiss();
                step.loadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
