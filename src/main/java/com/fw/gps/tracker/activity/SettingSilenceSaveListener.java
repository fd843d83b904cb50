/*
 * Builds the silence-time command from four start/end period pairs typed in the dialog and sends
 * it as SILENCETIME.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;
import android.widget.EditText;

class SettingSilenceSaveListener implements DialogInterface.OnClickListener {
    /**
     * The eight fields are read and may be cleared here, so the dialog's inputs change as a side
     * effect of saving.
     */
    private final EditText period1Start;
    private final EditText period1End;
    private final EditText period2Start;
    private final EditText period2End;
    private final EditText period3Start;
    private final EditText period3End;
    private final EditText period4Start;
    private final EditText period4End;
    final Setting setting;

    SettingSilenceSaveListener(Setting setting, EditText period1Start, EditText period1End, EditText period2Start, EditText period2End, EditText period3Start, EditText period3End, EditText period4Start, EditText period4End) {
        this.setting = setting;
        this.period1Start = period1Start;
        this.period1End = period1End;
        this.period2Start = period2Start;
        this.period2End = period2End;
        this.period3Start = period3Start;
        this.period3End = period3End;
        this.period4Start = period4Start;
        this.period4End = period4End;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A period with only one end filled is cleared on both sides. A half-entered period
        // therefore becomes an empty pair instead of a lone time.
        if (period1Start.getText().toString().length() == 0 || period1End.getText().toString().length() == 0) {
            period1Start.setText("");
            period1End.setText("");
        }
        if (period2Start.getText().toString().length() == 0 || period2End.getText().toString().length() == 0) {
            period2Start.setText("");
            period2End.setText("");
        }
        if (period3Start.getText().toString().length() == 0 || period3End.getText().toString().length() == 0) {
            period3Start.setText("");
            period3End.setText("");
        }
        if (period4Start.getText().toString().length() == 0 || period4End.getText().toString().length() == 0) {
            period4Start.setText("");
            period4End.setText("");
        }
        // Each period becomes "start-end" and the four are joined by commas. For example,
        // 08:00–12:00 with the other three empty gives "08:00-12:00,-,-,-".
        setting.pendingSilenceTime = period1Start.getText().toString() + "-" + period1End.getText().toString() + "," +
                period2Start.getText().toString() + "-" + period2End.getText().toString() + "," +
                period3Start.getText().toString() + "-" + period3End.getText().toString() + "," +
                period4Start.getText().toString() + "-" + period4End.getText().toString();
        // The string is also kept as a pending value on the settings screen.
        setting.sendCommand("SILENCETIME", setting.pendingSilenceTime, 1);
    }
}
