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
		dataSheet.calendarAdapter.select(position);
		dataSheet.calendarAdapter.notifyDataSetChanged();
		dataSheet.dateIndex = "DAY";
		// shown text uses zero-padded month and day, the query parameter does not
		dataSheet.dateText.setText(new StringBuilder().append(dataSheet.calendarAdapter.getYear(dataSheet.selectedPosition)).append("/")
				.append(dataSheet.two(dataSheet.calendarAdapter.getMonth(dataSheet.selectedPosition))).append("/").append(dataSheet.two(Integer.valueOf(dataSheet.dateStrings[dataSheet.selectedPosition]))).toString());
		String param = new StringBuilder().append(dataSheet.calendarAdapter.getYear(dataSheet.selectedPosition)).append("/")
				.append(dataSheet.calendarAdapter.getMonth(dataSheet.selectedPosition)).append("/").append(dataSheet.dateStrings[dataSheet.selectedPosition]).toString();
		dataSheet.updateUi(param);		
	}

}
