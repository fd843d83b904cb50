/*
 * Applies a date picked in the dialog to the StepNew screen. It updates the shared calendar, shows
 * the formatted date and loads steps for that same formatted string.
 */
package com.fw.gps.tracker.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class StepDateSetListener implements DatePickerDialog.OnDateSetListener {
    final StepNew stepNew;

    StepDateSetListener(StepNew stepNew) {
        this.stepNew = stepNew;
    }

    @Override
    public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
        stepNew.calendar.set(Calendar.YEAR, year);
        // DatePicker months are zero-based like Calendar.MONTH, so the value is stored unchanged.
        stepNew.calendar.set(Calendar.MONTH, month);
        stepNew.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        stepNew.dateText.setText(stepNew.dateFormat.format(stepNew.calendar.getTime()));
        stepNew.loadStepsForDate(stepNew.dateFormat.format(stepNew.calendar.getTime()));
    }
}
