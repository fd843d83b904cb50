/*
 * Cancel button handler that closes the period dialog of the step settings screen without sending
 * or changing anything.
 */
package com.fw.gps.tracker.activity;

import android.view.View;

class PeriodCancelClickListener implements View.OnClickListener {
    final StepNewSetting setting;

    PeriodCancelClickListener(StepNewSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(View view) {
        setting.periodDialog.cancel();
    }
}
