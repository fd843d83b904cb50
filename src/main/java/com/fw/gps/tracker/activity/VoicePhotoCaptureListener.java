/*
 * Closes the photo dialog and starts a camera app, asking it to save the picture to a timestamped
 * file under ImagePath on external storage.
 */
package com.fw.gps.tracker.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;

class VoicePhotoCaptureListener implements View.OnClickListener {
    final VoiceComm voiceComm;

    VoicePhotoCaptureListener(VoiceComm voiceComm) {
        this.voiceComm = voiceComm;
    }

    @Override
    public void onClick(View view) {
        voiceComm.photoDialog.cancel();
        // The name is stored on voiceComm before the camera starts, and the output file below is
        // built from that same field.
        voiceComm.photoName = "image" + voiceComm.timestamp() + ".png";
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The output extra names the file the camera app writes to, so the image lands at that
        // path.
        intent.putExtra("output", Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/ImagePath", voiceComm.photoName)));

        voiceComm.startActivityForResult(intent, 0);
    }
}
