/*
 * Opens a 24-hour time picker seeded from the tapped text field's current time. It hands the
 * chosen time to a set listener that writes it back into the same field.
 */
package com.fw.gps.tracker.activity;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.EditText;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

class SettingTimeClickListener implements View.OnClickListener {
    final Setting setting;

    SettingTimeClickListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(View v) {
        // The view must be an EditText, or the cast fails.
        EditText text = (EditText) v;
        try {
            // The shared calendar on the settings screen is set from the field's text, parsed with
            // the screen's time format.
            setting.calendar.setTime(setting.timeFormat.parse(text.getText().toString()));
        } catch (ParseException e) {
            e.printStackTrace();
            // Unparsable or empty text falls back to midnight of the current day, so the picker
            // opens at 00:00.
            Date d = new Date();
            d.setHours(0);
            d.setMinutes(0);
            d.setSeconds(0);
            setting.calendar.setTime(d);
        }
        // Only the hour and minute are passed, and true selects 24-hour mode.
        new TimePickerDialog(setting, new SettingTimeSetListener(this, text), setting.calendar.get(Calendar.HOUR_OF_DAY), setting.calendar.get(Calendar.MINUTE), true).show();
    }
}
