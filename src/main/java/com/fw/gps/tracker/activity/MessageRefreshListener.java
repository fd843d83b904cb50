/*
 * Reloads messages from the first page: it empties the list, resets pageNo to 1 and calls
 * loadMessages.
 */
package com.fw.gps.tracker.activity;

import android.view.View;
import android.view.View.OnClickListener;

class MessageRefreshListener implements OnClickListener
{
    final DeviceMessage message;
    
    MessageRefreshListener(DeviceMessage message)
    {
        this.message = message;
    }

    @Override
    public void onClick(View v)
    {
        message.messages.clear();
        message.pageNo = 1;
        message.loadMessages();
    }
}
