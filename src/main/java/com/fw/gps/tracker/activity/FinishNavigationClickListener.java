/*
 * Click handler that closes the Navigation screen by finishing its activity when the view is
 * tapped.
 */
package com.fw.gps.tracker.activity;

import android.view.View;

class FinishNavigationClickListener implements View.OnClickListener {
	final Navigation owner;

	FinishNavigationClickListener(Navigation navigation) {
		owner = navigation;
	}

	@Override
	public void onClick(View v) {
		owner.finish();
	}

}
