/*
 * Dialog button handler whose only action is dismissing the dialog that was clicked; it sends no
 * command.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;

class SettingDismissListener implements DialogInterface.OnClickListener {
    final Setting setting;

    SettingDismissListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
