/*
 * Dismisses the upload dialog without sending any command.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;

class SettingUploadCancelListener implements DialogInterface.OnClickListener {
    final Setting setting;

    SettingUploadCancelListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
