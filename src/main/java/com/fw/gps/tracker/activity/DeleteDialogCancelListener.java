/*
 * Dismisses the delete-confirmation dialog when it is cancelled, for instance with the back key,
 * so no delete request is sent.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

class DeleteDialogCancelListener implements OnCancelListener
{
    final MessageLongClickListener listener;

    DeleteDialogCancelListener(MessageLongClickListener messageLongClickListener)
    {
        this.listener = messageLongClickListener;
    }
    
    @Override
    public void onCancel(DialogInterface dialog)
    {
        dialog.dismiss();
    }
}
