/*
 * Wraps one MediaRecorder session. start creates and starts it, getVolume samples its level while
 * it runs, and stop ends and releases it. Each start writes over the same file.
 */
package com.fw.gps.util;

import android.content.Context;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

// records the microphone as AMR into <filesDir>/TestRecord/SendVoice.amr, the file VoiceComm sends
public class AudioRecorder {
	private MediaRecorder mediaRecorder;

	final void start(Context context) throws IOException {
		File directory = new File(context.getFilesDir(), "TestRecord");
		directory.mkdirs();
		mediaRecorder = new MediaRecorder();
		// MediaRecorder needs the source, format, encoder and output file set in this order before
		// prepare and start.
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		mediaRecorder.setOutputFile(new File(directory, "SendVoice.amr").getAbsolutePath());
		mediaRecorder.prepare();
		mediaRecorder.start();
	}

	final void stop() {
		MediaRecorder recorder = mediaRecorder;
		// Cleared first, so getVolume reports 0 and a second stop does nothing. stop can throw
		// when too little was recorded, and release still runs afterwards.
		mediaRecorder = null;
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			recorder.release();
		}
	}

	public double getVolume() {
		MediaRecorder recorder = mediaRecorder;
		try {
			return recorder == null ? 0 : recorder.getMaxAmplitude();
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
