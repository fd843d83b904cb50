/*
 * Creates and shows a progress dialog with the waiting-for-response text, and stores it in
 * DataSheet.progressDialog so WaitDialogDismissHandler can close it later. Exceptions are printed
 * and swallowed.
 */
package com.fw.gps.tracker.activity;

import android.os.Handler;
import android.os.Message;

import com.fw.abl.gt.R;

class WaitDialogShowHandler extends Handler {
    final DataSheet dataSheet;

    WaitDialogShowHandler(DataSheet dataSheet) {
        this.dataSheet = dataSheet;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            super.handleMessage(msg);
            dataSheet.progressDialog = DataSheet.createProgressDialog(dataSheet, dataSheet.getResources().getString(R.string.commandsendwaitresponse));
            dataSheet.progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
