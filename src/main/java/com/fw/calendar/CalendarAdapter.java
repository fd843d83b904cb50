/*
 * Builds one calendar row of seven day cells for a chosen week of a month and gives them to an
 * AdapterView as TextViews. The constructor does all the date work once. For each column it stores
 * the day number and the real year and month, moving into the previous or next month when the week
 * runs past the month's edges. getView only paints the stored text and highlights
 * selectedPosition. getYearAt and getMonthAt let the owner turn a tapped column back into a full
 * date.
 */
package com.fw.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fw.abl.gt.R;

import java.util.Calendar;

// one week (Sunday to Saturday) of a month; cells before day 1 or after the last day belong to the months around it
public class CalendarAdapter extends BaseAdapter {
	private Context context;
	private Resources resources;
	private CalendarModel calendarModel = new CalendarModel();
	private String[] dayNumbers = new String[7];
	private int[] years = new int[7];
	private int[] months = new int[7];
	private int selectedPosition;

	public CalendarAdapter(Context context, Resources resources, int year, int month, int week, int weeksInMonth, int selectedPosition, boolean isFirstWeek) {
		this.context = context;
		this.resources = resources;
		this.selectedPosition = selectedPosition;
		int firstWeekday = calendarModel.getWeekdayOfMonth(year, month);
		int daysOfMonth = calendarModel.getDaysOfMonth(calendarModel.isLeapYear(year), month);
		int previousMonth = month == 1 ? 12 : month - 1;
		int previousYear = month == 1 ? year - 1 : year;
		int daysOfPreviousMonth = calendarModel.getDaysOfMonth(calendarModel.isLeapYear(previousYear), previousMonth);
		for (int i = 0; i < 7; i++) {
			// Column i of week w shows (w-1)*7+i+1 minus the first day's weekday. Example: for a
			// month starting on Wednesday (3), week 1, column 0 gives -2, which becomes 29 of a
			// 31-day previous month, and column 3 gives 1.
			int day = (week - 1) * 7 + i + 1 - firstWeekday;
			if (day < 1) {
				years[i] = previousYear;
				months[i] = previousMonth;
				day += daysOfPreviousMonth;
			} else if (day > daysOfMonth) {
				years[i] = month == 12 ? year + 1 : year;
				months[i] = month == 12 ? 1 : month + 1;
				day -= daysOfMonth;
			} else {
				years[i] = year;
				months[i] = month;
			}
			dayNumbers[i] = String.valueOf(day);
		}
	}

	public String[] getDayNumbers() {
		return dayNumbers;
	}

	public int getTodayPosition() {
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives the column of today's
		// weekday, whatever week this adapter shows.
		return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
	}

	public int getYearAt(int position) {
		return years[position];
	}

	public int getMonthAt(int position) {
		return months[position];
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {
		return dayNumbers.length;
	}

	@Override
	public Object getItem(int position) {
		return dayNumbers[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.calendar_item, null);
		}
		TextView dayText = (TextView) convertView.findViewById(R.id.tv_calendar);
		dayText.setText(dayNumbers[position]);
		// Both branches set the background and colour because a recycled view keeps whatever the
		// last cell gave it.
		if (position == selectedPosition) {
			dayText.setBackgroundResource(R.drawable.calendar_item_selected);
			dayText.setTextColor(resources.getColor(android.R.color.white));
		} else {
			dayText.setBackgroundResource(R.drawable.calendar_item_normal);
			dayText.setTextColor(resources.getColor(android.R.color.black));
		}
		return convertView;
	}
}
