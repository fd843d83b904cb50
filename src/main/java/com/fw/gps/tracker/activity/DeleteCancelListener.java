/*
 * Dismisses the delete-confirmation dialog when its negative button is pressed, so no delete
 * request is sent.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class DeleteCancelListener implements OnClickListener
{
    final MessageLongClickListener listener;

    DeleteCancelListener(MessageLongClickListener messageLongClickListener)
    {
        this.listener = messageLongClickListener;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
