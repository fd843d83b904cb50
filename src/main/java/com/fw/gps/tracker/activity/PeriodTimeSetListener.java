/*
 * Writes a time picked in the dialog onto its button, formatted with the step settings screen's
 * timeFormat, which PeriodOkClickListener later parses back.
 */
package com.fw.gps.tracker.activity;

import android.app.TimePickerDialog;
import android.widget.Button;
import android.widget.TimePicker;

import java.util.Calendar;

class PeriodTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final PeriodTimeClickListener periodTimeClickListener;
    private final Button button;

    PeriodTimeSetListener(PeriodTimeClickListener periodTimeClickListener, Button button) {
        this.periodTimeClickListener = periodTimeClickListener;
        this.button = button;
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
        // Today's date and the current seconds stay in the calendar; only the picked hour and
        // minute are set, and the format decides what is shown.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        button.setText(periodTimeClickListener.setting.timeFormat.format(calendar.getTime()));
    }
}
