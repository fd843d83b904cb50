/*
 * Click handler that asks the Navigation screen to search nearby places, using the localized food
 * string as the query.
 */
package com.fw.gps.tracker.activity;

import android.view.View;

import com.fw.abl.gt.R;

class FoodClickListener implements View.OnClickListener {
	final Navigation owner;

	FoodClickListener(Navigation navigation) {
		owner = navigation;
	}

	@Override
	public void onClick(View v) {
		owner.searchNearby(owner.getResources().getString(R.string.Food));
	}

}
