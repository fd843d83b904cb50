package com.fw.gps.tracker.activity;

import android.os.Handler;
import android.os.Message;

class WaitDialogDismissHandler extends Handler {
    final DataSheet dataSheet;

    WaitDialogDismissHandler(DataSheet dataSheet) {
        this.dataSheet = dataSheet;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            super.handleMessage(msg);

            if (dataSheet.progressDialog != null) {
                dataSheet.progressDialog.dismiss();
                dataSheet.progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
