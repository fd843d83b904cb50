/*
 * Handles the update dialog's cancel button by closing the progress dialog and setting the
 * updater's cancelled flag, which the download loop checks after each written chunk.
 */
package com.fw.gps.util;

import android.content.DialogInterface;

class CancelClickListener implements android.content.DialogInterface.OnClickListener
{
	final AppUpdater updater;

    CancelClickListener(AppUpdater appupdater) {
    	updater = appupdater;
    }    	
    @Override
    public void onClick(DialogInterface dialog, int position) {
        	updater.progressDialog.dismiss();
        	updater.cancelled=true;
    }

}
