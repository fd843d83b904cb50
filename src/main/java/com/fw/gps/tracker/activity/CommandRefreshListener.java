/*
 * Reloads the command list from page one when the refresh view is clicked.
 */
package com.fw.gps.tracker.activity;

import android.view.View;

class CommandRefreshListener implements View.OnClickListener {
    final Command command;

    CommandRefreshListener(Command command) {
        this.command = command;
    }

    @Override
    public void onClick(View v) {
        // Clearing the list and resetting the page before loading keeps the reload from appending
        // page-one results after older pages.
        command.commands.clear();
        command.pageNo = 1;
        command.loadCommands();
    }
}
