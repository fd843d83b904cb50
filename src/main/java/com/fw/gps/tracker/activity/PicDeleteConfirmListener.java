/*
 * Sends the delete request for the selected photo after the user confirms, using the Pic
 * activity's photo array and selected index.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;

import com.fw.gps.util.WebServiceClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class PicDeleteConfirmListener implements DialogInterface.OnClickListener {
    final PicDeleteListener owner;

    PicDeleteConfirmListener(PicDeleteListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        JSONObject photo;
        try {
            // The index was range-checked when the dialog opened. It is read again here, so a
            // change to selectedIndex while the dialog is open changes which photo is deleted.
            photo = owner.pic.photos.getJSONObject(owner.pic.selectedIndex);
            // Request code 100 is passed with the call, and the Pic activity is registered to
            // receive the response.
            WebServiceClient wsc = new WebServiceClient(owner.pic, 100, true, "DelDevicePhoto");
            HashMap<String, Object> params = new HashMap<String , Object>();
            params.put("PhotoID", photo.getString("id"));
            wsc.addListener(owner.pic);
            wsc.postAsync(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
