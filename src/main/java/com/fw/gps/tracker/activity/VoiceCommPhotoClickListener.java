/*
 * Click handler that opens the VoiceComm screen's photo dialog; the clicked view is not used.
 */
package com.fw.gps.tracker.activity;

import android.view.View;

class VoiceCommPhotoClickListener implements View.OnClickListener {
    final VoiceComm voiceComm;

    VoiceCommPhotoClickListener(VoiceComm voiceComm) {
        this.voiceComm = voiceComm;
    }

    @Override
    public void onClick(View view) {
        voiceComm.showPhotoDialog();
    }
}
