/*
 * Loads the next page of messages when scrolling comes to rest at the end of the list.
 */
package com.fw.gps.tracker.activity;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class MessageScrollListener implements OnScrollListener
{
    final DeviceMessage message;

    MessageScrollListener(DeviceMessage message)
    {
        this.message = message;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount)
    {
        // Index one past the last visible row. For example, with rows 10 to 19 visible this gives
        // 20, which equals the adapter count when the list is scrolled to its end.
        message.lastCount = (firstVisibleItem + visibleItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        switch (scrollState)
        {
        case OnScrollListener.SCROLL_STATE_IDLE:
        {
            // Loads only when the bottom is reached, more pages remain and no load is running; the
            // loading check keeps a second request for the same page from starting.
            if (message.lastCount == message.adapter
                    .getCount()
                    && message.pageNo < message.pageCount
                    && !message.loading)
            {
                message.pageNo++;
                message.loadMessages();
            }
            break;
        }
        }
    }
}
