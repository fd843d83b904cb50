/*
 * On each message, asks the server for the reply to the step command. It posts a GetResponse
 * request carrying the stored command id and the saved time zone. The step screen is registered as
 * listener, so the reply is delivered to it asynchronously.
 */
package com.fw.gps.tracker.activity;

import android.os.Handler;
import android.os.Message;

import com.fw.gps.util.AppSettings;
import com.fw.gps.util.WebServiceClient;

import java.util.HashMap;

class StepSendHandler extends Handler {
    final Step step;

    StepSendHandler(Step step) {
        this.step = step;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            super.handleMessage(msg);
            WebServiceClient webService = new WebServiceClient(step, 2, false, "GetResponse");
            HashMap<String, Object> properties = new HashMap<>();
            properties.put("CommandID", step.commandId);
            properties.put("TimeZones", AppSettings.getInstance(step).getTimeZone());
            webService.addListener(step);
            webService.postAsyncDirect(properties);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
