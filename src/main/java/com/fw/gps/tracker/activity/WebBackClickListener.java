/*
 * Back button handler that finishes the Web activity.
 */
package com.fw.gps.tracker.activity;

import android.view.View;

class WebBackClickListener implements View.OnClickListener {
    final Web web;

    WebBackClickListener(Web web) {
        this.web = web;
    }

    @Override
    public void onClick(View view) {
        web.finish();
    }
}
