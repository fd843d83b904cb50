/*
 * Reloads the photo list when the action view is clicked.
 */
package com.fw.gps.tracker.activity;

import android.view.View;

class PicActionListener implements View.OnClickListener {
    final Pic pic;

    PicActionListener(Pic pic) {
        this.pic = pic;
    }

    @Override
    public void onClick(View v) {
        pic.loadPhotos();
    }
}
