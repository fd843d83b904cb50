/*
 * Opens a 24-hour time picker for one period button, starting from the hour and minute of the date
 * given at construction. The picked time goes to PeriodTimeSetListener, which writes it back onto
 * that button.
 */
package com.fw.gps.tracker.activity;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.Button;

import java.util.Calendar;
import java.util.Date;

class PeriodTimeClickListener implements View.OnClickListener {
    final StepNewSetting setting;
    private final Date date;
    private final Button button;

    PeriodTimeClickListener(StepNewSetting setting, Date date, Button button) {
        this.setting = setting;
        this.date = date;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        Calendar calendar = Calendar.getInstance();
        // The start value comes from the fixed date, not from the button's current text, so
        // reopening after a pick starts from the same time again.
        calendar.setTime(date);
        TimePickerDialog timePickerDialog = new TimePickerDialog(setting,
                new PeriodTimeSetListener(this, button),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), true);
        timePickerDialog.show();
    }
}
