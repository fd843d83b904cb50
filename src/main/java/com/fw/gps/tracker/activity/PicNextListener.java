/*
 * Moves the photo flipper to the next view, setting left-push animations first so the transition
 * plays in that direction.
 */
package com.fw.gps.tracker.activity;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.fw.abl.gt.R;

class PicNextListener implements View.OnClickListener {
    final Pic pic;

    PicNextListener(Pic pic) {
        this.pic = pic;
    }

    @Override
    public void onClick(View v) {
        // Animations are set before showNext because the flipper uses whichever in/out animations
        // are current when it switches.
        pic.flipper.setInAnimation(AnimationUtils.loadAnimation(pic, R.anim.push_left_in));
        pic.flipper.setOutAnimation(AnimationUtils.loadAnimation(pic, R.anim.push_left_out));
        pic.flipper.showNext();
    }
}
