/*
 * Starts a nearby search on the navigation screen using the localized supermarket string as the
 * keyword, when the view is clicked.
 */
package com.fw.gps.tracker.activity;

import android.view.View;

import com.fw.abl.gt.R;

class NavigationSupermarketListener implements View.OnClickListener {
    final Navigation navigation;

    NavigationSupermarketListener(Navigation navigation) {
        this.navigation = navigation;
    }

    @Override
    public void onClick(View v) {
        navigation.searchNearby(navigation.getResources().getString(R.string.Supermarket));
    }
}
