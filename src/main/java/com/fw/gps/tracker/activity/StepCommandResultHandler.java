/*
 * Handles the outcome of a step command. It first sends 0 to resultHandler to close the loading
 * dialog, then cancels the step timer. Success reloads the device info; any other result shows a
 * timeout toast and puts the checkbox back to pedoValue.
 */
package com.fw.gps.tracker.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fw.abl.gt.R;

class StepCommandResultHandler extends Handler {
    final Step step;

    StepCommandResultHandler(Step step) {
        this.step = step;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            super.handleMessage(msg);
            // 0 is the value StepResultHandler treats as closing the dialog without a toast of its
            // own.
            step.resultHandler.sendEmptyMessage(0);
            if (msg.what == 1) {
                Toast.makeText(step, R.string.commandsendsuccess, Toast.LENGTH_LONG).show();
                if (step.timer != null) {
                    step.timer.cancel();
                    step.timer.purge();
                }

                step.loadDeviceInfo();
            } else {
                Toast.makeText(step, R.string.commandsendtimeout, Toast.LENGTH_LONG).show();
                if (step.timer != null) {
                    step.timer.cancel();
                    step.timer.purge();
                }

                // Disabling the box around setChecked keeps StepCheckChangeListener from sending
                // PEDO again while the box is reset to pedoValue.
                step.stepCheckBox.setEnabled(false);
                step.stepCheckBox.setChecked(step.pedoValue == 1);
                step.stepCheckBox.setEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
