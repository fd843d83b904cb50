/*
 * Dismisses the photo-delete confirmation dialog without sending any delete request.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;

class PicDeleteCancelListener implements DialogInterface.OnClickListener {
    /**
     * Links the listener to the delete listener that showed the dialog; onClick does not use it.
     */
    final PicDeleteListener owner;

    PicDeleteCancelListener(PicDeleteListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
