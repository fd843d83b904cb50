/*
 * Turns horizontal flings longer than 80 pixels into month changes on the sheet. Right-to-left
 * shows the next month and left-to-right the previous one, both keeping the selected row; shorter
 * flings are not consumed.
 */
package com.fw.gps.tracker.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GestureListener extends GestureDetector.SimpleOnGestureListener {
	final DataSheet dataSheet;

	GestureListener(DataSheet dataSheet) {
		this.dataSheet = dataSheet;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1.getX() - e2.getX() > 80) {
			dataSheet.showNextMonth(dataSheet.selectedRowIndex);
			return true;
		} else if (e1.getX() - e2.getX() < -80) {
			dataSheet.showPreviousMonth(dataSheet.selectedRowIndex);
			return true;
		}
		return false;
	}
}
