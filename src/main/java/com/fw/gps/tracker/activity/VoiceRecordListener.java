/*
 * Forwards a finished recording to VoiceComm.sendVoice with only its length; the file path
 * reported by the button is not passed on.
 */
package com.fw.gps.tracker.activity;

import com.fw.gps.util.RecordButton;

class VoiceRecordListener implements RecordButton.OnRecordListener {
    final VoiceComm voiceComm;

    VoiceRecordListener(VoiceComm voiceComm) {
        this.voiceComm = voiceComm;
    }

    @Override
    public void onRecordFinished(String filePath, float recordTime) {
        voiceComm.sendVoice(recordTime);
    }
}
