/*
 * Downloads the update package from the updater's apkUrl into its apkPath on a background thread
 * and reports back through the updater's handler. Each read of up to 1024 bytes updates the shared
 * progress percentage and posts a progressWhat message. A read of zero or fewer bytes posts
 * doneWhat instead, which starts the install. The loop also ends once the updater's cancelled flag
 * is set, and that flag is checked only after a chunk has been written.
 */
package com.fw.gps.util;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class ApkDownloadTask implements Runnable
{
	final AppUpdater updater;

	ApkDownloadTask(AppUpdater appupdater) {
		updater = appupdater;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		FileOutputStream ops = null;
		try {
			URL url = new URL(updater.apkUrl);
			conn = (HttpURLConnection) url
					.openConnection();
			conn.connect();
			// getContentLength returns -1 when the server sends no length, so the percentage is
			// computed only when this is positive.
			int length = conn.getContentLength();
			Log.e("\ufffd\u6c7e\ufffd\ufffd\ufffd\ufffd", "\ufffd\ufffd\ufffd\u05bd\ufffd\ufffd\ufffd:" + length);
			InputStream ins = conn.getInputStream();
			// Only the immediate parent directory is created, because mkdir does not create
			// missing ancestors.
			File filePath = new File(updater.apkPath).getParentFile();
			if (!filePath.exists()) {
				filePath.mkdir();
			}
			File file = new File(updater.apkPath);
			ops = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int len = 0;
			int total = 0;
			do {
				len = ins.read(buffer);
				total += len;
				// Example: 51200 bytes read of a 102400-byte length gives (51200 / 102400) * 100 =
				// 50. The float cast keeps integer division from yielding 0 until the very end.
				if (length > 0)
					updater.progress = (int) (((float) total / length) * 100);
				Log.e("\ufffd\u6c7e\ufffd\ufffd\ufffd\ufffd", "\ufffd\ufffd\ufffd\u063d\ufffd\ufffd\ufffd" + updater.progress);
				updater.handler.sendEmptyMessage(updater.progressWhat);
				if (len <= 0) {
					// download complete, ask for installation
					updater.handler.sendEmptyMessage(updater.doneWhat);
					break;
				}
				ops.write(buffer, 0, len);
			} while (!updater.cancelled);// stops when the user cancels
			ins.close();
			ops.close();
			// the installer reads it from here
			file.setReadable(true, false);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// a failed download lets go of the connection and the file
			if (conn != null)
				conn.disconnect();
			try {
				if (ops != null)
					ops.close();
			} catch (IOException closing) {
				closing.printStackTrace();
			}
		}
	}
}
