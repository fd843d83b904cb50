/*
 * Long-pressing a message row records its position in DeviceMessage.selectedIndex and opens a
 * delete-confirmation dialog. The dialog's confirm, cancel and dismiss handlers each receive this
 * listener, and DeleteConfirmListener reaches the activity and the selected message through it.
 */
package com.fw.gps.tracker.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;

import com.fw.abl.gt.R;

class MessageLongClickListener implements OnItemLongClickListener
{
    final DeviceMessage message;
    
    MessageLongClickListener(DeviceMessage message)
    {
        this.message = message;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
        long id)
    {
        message.selectedIndex = position;
        AlertDialog dialog =
            new AlertDialog.Builder(message).setTitle(R.string.notice)
                .setMessage(R.string.sure_to_delete)
                .setOnCancelListener(new DeleteDialogCancelListener(this)).create();
        dialog.setButton(
            message.getResources().getString(R.string.confirm),
            new DeleteConfirmListener(this));
        dialog.setButton2(
            message.getResources().getString(R.string.cancel),
            new DeleteCancelListener(this));
        dialog.show();
        // Returning false reports the long press as not consumed, so a normal item click may also
        // be delivered for the same row.
        return false;
    }
}
