/*
 * Back button handler that closes the VoiceComm screen by finishing its activity.
 */
package com.fw.gps.tracker.activity;

import android.view.View;

class VoiceCommBackClickListener implements View.OnClickListener {
    final VoiceComm voiceComm;

    VoiceCommBackClickListener(VoiceComm voiceComm) {
        this.voiceComm = voiceComm;
    }

    @Override
    public void onClick(View view) {
        voiceComm.finish();
    }
}
