package com.fw.gps.tracker.activity;

import android.widget.AbsListView;

/**
 * Loads the next page of commands once the user has scrolled to the bottom of the list and
 * stopped.
 */
class CommandScrollListener implements AbsListView.OnScrollListener {
    final Command command;

    CommandScrollListener(Command command) {
        this.command = command;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Stores the count of rows up to the bottom of the screen. For example, first visible 12
        // with 8 visible gives 20.
        command.lastCount = firstVisibleItem + visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // The next page loads only when that count equals the adapter's count, more pages
                // remain and no load is running. With 20 rows, pageNo 1 and totalPages 3, page 2
                // loads.
                if (command.lastCount == command.adapter.getCount()
                        && command.pageNo < command.totalPages && !command.loading) {
                    command.pageNo++;
                    command.loadCommands();
                }
                break;
        }
    }
}
