/*
 * Calls sendCommand on the Web screen for each message received, on the handler's own thread, and
 * prints any exception instead of letting it escape.
 */
package com.fw.gps.tracker.activity;

import android.os.Handler;
import android.os.Message;

class WebCommandHandler extends Handler {
    final Web web;

    WebCommandHandler(Web web) {
        this.web = web;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            super.handleMessage(msg);
            web.sendCommand();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
