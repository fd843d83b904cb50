/*
 * List item handler that opens the Setting screen's dialog for the tapped row by passing the row
 * position; the view and row id are ignored.
 */
package com.fw.gps.tracker.activity;

import android.view.View;
import android.widget.AdapterView;

class SettingItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final Setting setting;

    SettingItemClickListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        setting.showSettingDialog(position);
    }
}
