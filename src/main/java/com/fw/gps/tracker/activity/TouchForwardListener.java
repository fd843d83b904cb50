/*
 * Passes every touch on the view to DataSheet's gestureDetector, and reports the event as consumed
 * only when the detector handles it.
 */
package com.fw.gps.tracker.activity;

import android.view.MotionEvent;
import android.view.View;

class TouchForwardListener implements View.OnTouchListener {
	final DataSheet dataSheet;
	
	TouchForwardListener(DataSheet dataSheet) {
		this.dataSheet = dataSheet;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return dataSheet.gestureDetector.onTouchEvent(event);
	}	
}
