package com.fw.calendar;

import java.util.Calendar;

public class CalendarModel {

	public boolean isLeapYear(int year) {
		return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
	}

	public int getDaysOfMonth(boolean leapYear, int month) {
		switch (month) {
		case 2:
			return leapYear ? 29 : 28;
		case 4:
		case 6:
		case 9:
		case 11:
			return 30;
		default:
			return 31;
		}
	}

	// weekday of the first day of the month, 0 = Sunday
	public int getWeekdayOfMonth(int year, int month) {
		return getWeekdayOfLastDay(year, month, 1);
	}

	// weekday of the given day, 0 = Sunday
	public int getWeekdayOfLastDay(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, day);
		return calendar.get(Calendar.DAY_OF_WEEK) - 1;
	}
}
