/*
 * Handler that, on any message, posts an asynchronous GetResponse request carrying Setting's
 * command id and the stored time zones, registering Setting as the listener for the reply.
 */
package com.fw.gps.tracker.activity;

import android.os.Handler;
import android.os.Message;

import com.fw.gps.util.AppSettings;
import com.fw.gps.util.WebServiceClient;

import java.util.HashMap;

class SettingResponseHandler extends Handler {
    final Setting setting;

    SettingResponseHandler(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            super.handleMessage(msg);
            WebServiceClient client = new WebServiceClient(setting, 2, false, "GetResponse");
            HashMap<String, Object> dataMap = new HashMap<>();
            // The command id is read when the message is handled, so Setting must already hold the
            // id of the command being followed up.
            dataMap.put("CommandID", setting.commandId);
            dataMap.put("TimeZones", AppSettings.getInstance(setting).getTimeZones());
            client.addListener(setting);
            client.postAsyncDirect(dataMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
