/*
 * Downloads an application package and hands it to the system installer while a progress dialog is
 * shown. startUpdate stores the URL and shows the dialog, which then starts an ApkDownloadTask on
 * a new thread. The task writes progress into this object's package-private fields and posts
 * message codes to handler, an UpdateHandler, which moves the progress bar and calls installApk
 * when the download is done. The dialog's cancel listener sets cancelled, and the download loop
 * polls that flag.
 */
package com.fw.gps.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.fw.abl.gt.R;

import java.io.File;

public class AppUpdater {
	
	private Context context;
	
	private Resources resources;
	
	String apkUrl;
	
	ProgressBar progressBar;
	
	private final String apkDirectory = "/sdcard/com.fw.gps.by/";
	
	// in the app's own folder, where no other app can replace it before it is installed
	final String apkPath;
	
	Dialog progressDialog;
	
	private Thread downloadThread = null;
	
	/**
	 * volatile so that the download thread sees the write made by the cancel button's click
	 * listener on the UI thread.
	 */
	volatile Boolean cancelled = false;
	
	private final String encodedLabel = "\ufffd\u6c7e\ufffd\ufffd\ufffd\ufffd";
	
	/**
	 * Percentage written by the download thread and read by UpdateHandler when it receives
	 * progressWhat.
	 */
	int progress = 0;
	
	/**
	 * UpdateHandler switches on the literal values 1 and 2, so these two codes must stay in step
	 * with it.
	 */
	final int progressWhat = 1;
	
	final int doneWhat = 2;
	
	public AppUpdater(Context context) {
		this.context = context;
		resources = this.context.getResources();
		// getFilesDir is the app's internal storage directory, so the package is written to that
		// directory as Android.apk.
		apkPath = context.getFilesDir() + "/Android.apk";
	}
	
	public void startUpdate(String apkUrl)
	{
		this.apkUrl = apkUrl;
		try {
			showDownloadDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// shows the progress dialog and starts downloading
    private void showDownloadDialog() {
    	try
    	{
	    	AlertDialog.Builder builder = new AlertDialog.Builder(context);
	        builder.setTitle(R.string.soft_update);
	        LayoutInflater inflater = LayoutInflater.from(context);  
	        View view = inflater.inflate(R.layout.progress, null);
	        progressBar = (ProgressBar) view.findViewById(R.id.updateProgress);  
	        builder.setView(view);
	        builder.setNegativeButton(R.string.cancel, new CancelClickListener(this));
	    	progressDialog = builder.create();
	    	progressDialog.show();
	    	// The download starts only after show returns, so by the time progress messages
	    	// arrive, progressBar and progressDialog are already set.
	    	startDownload();
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    }
    
    private void startDownload()
    {
    	// Each call creates a new thread, but every thread runs the same ApkDownloadTask instance,
    	// which reads apkUrl when it starts.
    	downloadThread = new Thread(downloadRunnable);
		downloadThread.start();
    }
    
	private Runnable downloadRunnable = new ApkDownloadTask(this);
	
	final void installApk() {
		try
		{
			File apkFile = new File(apkPath);
			// Returns without any notice when no file exists, for example when the download failed
			// before the output file was opened.
			if (!apkFile.exists()) {
				return;
			}

			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setDataAndType(Uri.parse("file://" + apkFile.toString()),
					"application/vnd.android.package-archive");
			this.context.startActivity(i);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}
	
	Handler handler = new UpdateHandler(this);
}
