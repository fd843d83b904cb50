/*
 * Loads new records into the VoiceComm screen for each message received; exceptions are printed so
 * that a failed load does not crash the handler's thread.
 */
package com.fw.gps.tracker.activity;

import android.os.Handler;
import android.os.Message;

class VoiceCommRefreshHandler extends Handler {
    final VoiceComm voiceComm;

    VoiceCommRefreshHandler(VoiceComm voiceComm) {
        this.voiceComm = voiceComm;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            super.handleMessage(msg);
            voiceComm.loadNewRecords();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
