/*
 * Starts a nearby search on the navigation screen using the localized hotel string as the keyword.
 */
package com.fw.gps.tracker.activity;

import android.view.View;

import com.fw.abl.gt.R;

class NavigationHotelListener implements View.OnClickListener {
    final Navigation navigation;

    NavigationHotelListener(Navigation navigation) {
        this.navigation = navigation;
    }

    @Override
    public void onClick(View v) {
        // The keyword comes from resources, so the search term follows the device language.
        navigation.searchNearby(navigation.getResources().getString(R.string.Hotel));
    }
}
