/*
 * Returns the selected contacts to the caller when the action view is clicked, by delegating to
 * the phone book screen.
 */
package com.fw.gps.tracker.activity;

import android.view.View;

class PhoneBookActionListener implements View.OnClickListener {
    final PhoneBook phoneBook;

    PhoneBookActionListener(PhoneBook phoneBook) {
        this.phoneBook = phoneBook;
    }

    @Override
    public void onClick(View v) {
        phoneBook.returnContacts();
    }
}
