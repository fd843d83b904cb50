/*
 * Closes the step screen's loading dialog and clears its reference, then shows msg.what as a
 * string resource toast unless it is 0.
 */
package com.fw.gps.tracker.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fw.abl.gt.R;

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
            // Senders use 0 to close silently and a string resource id, such as the timeout text,
            // to show a message.
            if (msg.what != 0) Toast.makeText(step, msg.what, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
