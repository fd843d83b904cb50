/*
 * Closes DataSheet's progress dialog when a command finishes and reports the outcome.
 */
package com.fw.gps.tracker.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fw.abl.gt.R;

class WaitDialogDismissHandler extends Handler {
    final DataSheet dataSheet;

    WaitDialogDismissHandler(DataSheet dataSheet) {
        this.dataSheet = dataSheet;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            super.handleMessage(msg);

            // The field is cleared after dismissal, so a repeated message does not dismiss the
            // same dialog again.
            if (dataSheet.progressDialog != null) {
                dataSheet.progressDialog.dismiss();
                dataSheet.progressDialog = null;
            }
            // msg.what is a string resource id, and 0 means close without a toast. After
            // commandsendsuccess, the device settings are refreshed through requestDeviceSetInfo.
            if (msg.what != 0) Toast.makeText(dataSheet, msg.what, Toast.LENGTH_LONG).show();
            if (msg.what == R.string.commandsendsuccess) dataSheet.requestDeviceSetInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
