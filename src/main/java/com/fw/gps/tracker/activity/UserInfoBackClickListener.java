/*
 * Back button handler that finishes the UserInfo activity.
 */
package com.fw.gps.tracker.activity;

import android.view.View;

class UserInfoBackClickListener implements View.OnClickListener {
    final UserInfo userInfo;

    UserInfoBackClickListener(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public void onClick(View view) {
        userInfo.finish();
    }
}
