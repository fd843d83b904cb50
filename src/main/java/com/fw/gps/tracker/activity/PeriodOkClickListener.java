/*
 * Checks the three start and end times chosen in the period dialog and, when all are in order,
 * sends them as one WALKTIME command. Each range is parsed with the screen's timeFormat and
 * checked in turn. The first range whose start is later than its end shows a toast and leaves the
 * dialog open. Only after all three pass is the label updated, the command sent and the dialog
 * closed.
 */
package com.fw.gps.tracker.activity;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.fw.abl.gt.R;

import java.text.ParseException;
import java.util.Calendar;

class PeriodOkClickListener implements View.OnClickListener {
    final StepNewSetting setting;
    private final Button startTime1;
    private final Button endTime1;
    private final Button startTime2;
    private final Button endTime2;
    private final Button startTime3;
    private final Button endTime3;

    PeriodOkClickListener(StepNewSetting setting, Button startTime1, Button endTime1, Button startTime2, Button endTime2, Button startTime3, Button endTime3) {
        this.setting = setting;
        this.startTime1 = startTime1;
        this.endTime1 = endTime1;
        this.startTime2 = startTime2;
        this.endTime2 = endTime2;
        this.startTime3 = startTime3;
        this.endTime3 = endTime3;
    }

    @Override
    public void onClick(View view) {
        try {
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTime(setting.timeFormat.parse(startTime1.getText().toString()));
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTime(setting.timeFormat.parse(endTime1.getText().toString()));
            // Calendar.compareTo returns 1 only when the start is strictly later, so equal start
            // and end times are accepted.
            if (calendar1.compareTo(calendar2) == 1) {
                Toast.makeText(setting, R.string.time_not_right_PS, Toast.LENGTH_SHORT).show();
            } else {
                // The two calendars are reused, and setTime replaces their whole value, so nothing
                // from the first range carries over.
                calendar1.setTime(setting.timeFormat.parse(startTime2.getText().toString()));
                calendar2.setTime(setting.timeFormat.parse(endTime2.getText().toString()));
                if (calendar1.compareTo(calendar2) == 1) {
                    Toast.makeText(setting, R.string.time_not_right_PS, Toast.LENGTH_SHORT).show();
                } else {
                    calendar1.setTime(setting.timeFormat.parse(startTime3.getText().toString()));
                    calendar2.setTime(setting.timeFormat.parse(endTime3.getText().toString()));
                    if (calendar1.compareTo(calendar2) == 1) {
                        Toast.makeText(setting, R.string.time_not_right_PS, Toast.LENGTH_SHORT).show();
                    } else {
                        // Example: ranges A-B, C-D and E-F become the single payload A-B,C-D,E-F.
                        String time = startTime1.getText().toString() + "-" + endTime1.getText().toString() + "," + startTime2.getText().toString() + "-" + endTime2.getText().toString() + "," + startTime3.getText().toString() + "-" + endTime3.getText().toString();
                        // Only the first range is shown on the screen label.
                        setting.periodText.setText(startTime1.getText().toString() + "-" + endTime1.getText().toString());
                        setting.sendCommand("WALKTIME", time);
                        setting.periodDialog.cancel();
                    }
                }
            }


        } catch (ParseException e) {
            // Button text that fails to parse ends here with just a stack trace: no toast, no
            // command, and the dialog stays open.
            e.printStackTrace();
        }
    }

}
