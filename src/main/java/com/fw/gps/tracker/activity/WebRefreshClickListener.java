/*
 * Refresh button handler that posts message 0 to the Web screen's handler only for the nine listed
 * model numbers; any other model does nothing.
 */
package com.fw.gps.tracker.activity;

import android.view.View;

class WebRefreshClickListener implements View.OnClickListener {
    final Web web;

    WebRefreshClickListener(Web web) {
        this.web = web;
    }

    @Override
    public void onClick(View view) {
        if (web.model == 150 || web.model == 152 || web.model == 155 || web.model == 156 || web.model == 157 || web.model == 161 || web.model == 160 || web.model == 162 || web.model == 163) {
            web.handler.sendEmptyMessage(0);
        }
    }
}
