/*
 * Shows a confirmation dialog before deleting the currently selected photo, wiring confirm and
 * cancel to their own listeners.
 */
package com.fw.gps.tracker.activity;

import android.app.AlertDialog;
import android.view.View;

import com.fw.abl.gt.R;

class PicDeleteListener implements View.OnClickListener {
    final Pic pic;

    PicDeleteListener(Pic pic) {
        this.pic = pic;
    }

    @Override
    public void onClick(View v) {
        // The dialog appears only when photos exist, the list is non-empty and the selected index
        // is within range. Otherwise the click does nothing.
        if (pic.photos != null && pic.photos.length() > 0
                && pic.selectedIndex < pic.photos.length()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(pic);
            builder.setMessage(R.string.sure_to_delete);
            builder.setTitle(R.string.notice);
            // The confirm listener reads the photo back through this listener's Pic reference.
            builder.setPositiveButton(R.string.confirm, new PicDeleteConfirmListener(this));
            builder.setNegativeButton(R.string.cancel, new PicDeleteCancelListener(this));
            builder.create().show();
        }
    }
}
