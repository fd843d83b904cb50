/*
 * Confirms the language and time zone dialog by building the LZ command payload from the spinner
 * and text field, or reopens the dialog when no time zone was typed.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;

class LzConfirmClickListener implements DialogInterface.OnClickListener{
    final Setting setting;

    LzConfirmClickListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // Only spinner position 1 maps to 1; every other position, including 0, sends 0.
        int lang = 0;
        switch (setting.languageSpinner.getSelectedItemPosition()) {
            case 1:
                lang = 1;
                break;
            default:
                break;
        }
        String timeZone = setting.timeZoneEdit.getText().toString();
        // Example: position 1 with time zone text 8 sends the payload 1,8, while empty text sends
        // nothing and shows the dialog again.
        if (timeZone.length() == 0)
            setting.showLanguageDialog();
        else
            setting.sendCommand("LZ", lang + "," + timeZone, 1);
    }
}
