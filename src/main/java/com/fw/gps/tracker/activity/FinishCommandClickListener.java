/*
 * View click handler that closes the Command activity it was given by calling its finish method.
 */
package com.fw.gps.tracker.activity;

import android.view.View;

class FinishCommandClickListener implements View.OnClickListener {
    final Command command;

    FinishCommandClickListener(Command command) {
        this.command = command;
    }

    @Override
    public void onClick(View v) {
        this.command.finish();
    }
}
