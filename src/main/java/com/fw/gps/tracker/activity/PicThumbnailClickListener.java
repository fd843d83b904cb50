/*
 * Selects a tapped thumbnail. It updates the selection highlight, the time label and the main
 * image from that photo's JSON entry.
 */
package com.fw.gps.tracker.activity;

import android.view.View;
import android.widget.TextView;

import com.fw.abl.gt.R;

import org.json.JSONException;
import org.json.JSONObject;

class PicThumbnailClickListener implements View.OnClickListener {
    final Pic pic;

    PicThumbnailClickListener(Pic pic) {
        this.pic = pic;
    }

    @Override
    public void onClick(View v) {
        try {
            // Clears the highlight on the previous selection before the index changes.
            pic.thumbs[pic.selectedIndex].setBackgroundResource(R.drawable.pic_bg);
            // The thumbnail's view id doubles as its index into the photo array, so thumbnails
            // must be given ids equal to their positions.
            pic.selectedIndex = v.getId();
            JSONObject photo = pic.photos.getJSONObject(pic.selectedIndex);
            ((TextView)pic.findViewById(R.id.textView_Time)).setText(photo.getString("createTime"));
            // The full image URL is the base URL with the photo's file name appended, and a
            // placeholder drawable is passed to the loader.
            pic.imageLoader.displayImage(pic.mainImage, pic.imgUrl + photo.getString("photoName"), R.drawable.main_pic);
            pic.thumbs[pic.selectedIndex].setBackgroundResource(R.drawable.pic_bg_selected);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
