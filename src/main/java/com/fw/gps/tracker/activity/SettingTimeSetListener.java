/*
 * Writes the time chosen in the picker back into the originating text field. It formats the time
 * through the settings screen's shared calendar and time format.
 */
package com.fw.gps.tracker.activity;

import android.app.TimePickerDialog;
import android.widget.EditText;
import android.widget.TimePicker;

import java.util.Calendar;

class SettingTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    private final EditText text;
    final SettingTimeClickListener owner;

    SettingTimeSetListener(SettingTimeClickListener owner, EditText text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Only hour and minute are changed, so the date and other fields set by the click listener
        // stay as they were.
        owner.setting.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        owner.setting.calendar.set(Calendar.MINUTE, minute);
        // Formatting with the same format used for parsing lets the field be parsed again on the
        // next tap.
        text.setText(owner.setting.timeFormat.format(owner.setting.calendar.getTime()));
    }
}
