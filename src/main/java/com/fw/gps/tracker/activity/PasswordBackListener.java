/*
 * Closes the password screen when the back view is clicked.
 */
package com.fw.gps.tracker.activity;

import android.view.View;

class PasswordBackListener implements View.OnClickListener {
    final Password password;

    PasswordBackListener(Password password) {
        this.password = password;
    }

    @Override
    public void onClick(View v) {
        password.finish();
    }
}
