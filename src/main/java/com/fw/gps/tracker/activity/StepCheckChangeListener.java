/*
 * Sends the PEDO command as 1 or 0 when the step checkbox is toggled, but only while the box is
 * enabled, so resets made in code while it is disabled send nothing.
 */
package com.fw.gps.tracker.activity;

import android.widget.CompoundButton;

class StepCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final Step step;

    StepCheckChangeListener(Step step) {
        this.step = step;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
        if (step.stepCheckBox.isEnabled())
            step.sendCommand("PEDO", flag ? "1" : "0", 1);
    }
}
