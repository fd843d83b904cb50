/*
 * Background loop that keeps posting an empty message to the VoiceComm handler, the first one at
 * once, until its thread is interrupted.
 */
package com.fw.gps.tracker.activity;

class VoiceCommPollTask implements Runnable {
    final VoiceComm voiceComm;

    VoiceCommPollTask(VoiceComm voiceComm) {
        this.voiceComm = voiceComm;
    }

    @Override
    public void run() {
        try {
            // Triggers a refresh every five seconds until interrupted
            while (true) {
                voiceComm.handler.sendEmptyMessage(0);
                // An interrupt during sleep ends the loop through the catch below, where the stack
                // trace is only printed.
                Thread.sleep(5000);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
