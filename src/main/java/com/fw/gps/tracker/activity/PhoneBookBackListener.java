/*
 * Closes the phone book screen when the back view is clicked.
 */
package com.fw.gps.tracker.activity;

import android.view.View;

class PhoneBookBackListener implements View.OnClickListener {
    final PhoneBook phoneBook;

    PhoneBookBackListener(PhoneBook phoneBook) {
        this.phoneBook = phoneBook;
    }

    @Override
    public void onClick(View v) {
        phoneBook.finish();
    }
}
