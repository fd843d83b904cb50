/*
 * Back button handler that closes the step screen by finishing its activity.
 */
package com.fw.gps.tracker.activity;

import android.view.View;

class StepBackClickListener implements View.OnClickListener {
    final Step step;

    StepBackClickListener(Step step) {
        this.step = step;
    }

    @Override
    public void onClick(View view) {
        step.finish();
    }
}
