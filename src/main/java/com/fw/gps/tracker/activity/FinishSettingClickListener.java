/*
 * View click handler that closes the Setting activity it was given by calling its finish method.
 */
package com.fw.gps.tracker.activity;

import android.view.View;

class FinishSettingClickListener implements View.OnClickListener {
    final Setting setting;

    FinishSettingClickListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(View v) {
        this.setting.finish();
    }
}
