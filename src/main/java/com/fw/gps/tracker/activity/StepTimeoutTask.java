package com.fw.gps.tracker.activity;

import android.os.Looper;
import android.widget.Toast;

import com.fw.abl.gt.R;

import java.util.TimerTask;

class StepTimeoutTask extends TimerTask {
    final Step step;

    StepTimeoutTask(Step step) {
        this.step = step;
    }

    @Override
    public void run() {
        Looper.prepare();
        if (step.loadingDialog != null) {
            Toast.makeText(step, R.string.commandsendtimeout, 3000).show();
            step.resultHandler.sendEmptyMessage(0);
        }
        step.timer = null;
        Looper.loop();
    }
}
