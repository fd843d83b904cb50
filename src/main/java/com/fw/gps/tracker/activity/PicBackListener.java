/*
 * Closes the photo screen when the back view is clicked.
 */
package com.fw.gps.tracker.activity;

import android.view.View;

class PicBackListener implements View.OnClickListener {
    final Pic pic;

    PicBackListener(Pic pic) {
        this.pic = pic;
    }

    @Override
    public void onClick(View v) {
        pic.finish();
    }
}
