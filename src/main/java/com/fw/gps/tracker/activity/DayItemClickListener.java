/*
 * Handles a tap on a calendar day. It records the position, highlights it in the adapter, sets the
 * date mode to DAY, shows the chosen date and asks DataSheet for that day's history.
 */
package com.fw.gps.tracker.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class DayItemClickListener implements AdapterView.OnItemClickListener {
	final DataSheet dataSheet;
	
	DayItemClickListener(DataSheet dataSheet) {
		this.dataSheet = dataSheet;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.i(DataSheet.TAG, "day:" + dataSheet.dateStrings[position]);
		dataSheet.selectedPosition = position;
		dataSheet.calendarAdapter.setSelectedPosition(position);
		// notifyDataSetChanged redraws the grid so the new selection appears.
		dataSheet.calendarAdapter.notifyDataSetChanged();
		dataSheet.dateIndex = "DAY";
		// shown text uses zero-padded month and day, the query parameter does not
		dataSheet.dateText.setText(new StringBuilder().append(dataSheet.calendarAdapter.getYearAt(dataSheet.selectedPosition)).append("/")
				.append(dataSheet.padNumber(dataSheet.calendarAdapter.getMonthAt(dataSheet.selectedPosition))).append("/").append(dataSheet.padNumber(Integer.valueOf(dataSheet.dateStrings[dataSheet.selectedPosition]))).toString());
		// The query joins year, month and the raw day string from dateStrings with slashes.
		// Integer.valueOf above throws NumberFormatException if that entry is not a number.
		String param = new StringBuilder().append(dataSheet.calendarAdapter.getYearAt(dataSheet.selectedPosition)).append("/")
				.append(dataSheet.calendarAdapter.getMonthAt(dataSheet.selectedPosition)).append("/").append(dataSheet.dateStrings[dataSheet.selectedPosition]).toString();
		dataSheet.requestHistory(param);		
	}

}
