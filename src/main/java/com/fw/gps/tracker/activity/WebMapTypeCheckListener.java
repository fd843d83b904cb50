/*
 * Reacts to a choice in the map-type dialog over the web map screen. It closes the dialog, stores
 * the chosen map type in AppSettings, and then either moves to the DeviceTracking screen or
 * reopens the web page in its -tdt.html form. Every branch that leaves the screen also finishes
 * the current Web activity, so the back stack holds one tracking screen.
 */
package com.fw.gps.tracker.activity;

import android.content.Intent;
import android.widget.RadioGroup;

import com.fw.abl.gt.R;
import com.fw.gps.util.AppSettings;
import com.fw.map.MapFragment2;

import java.util.Locale;

class WebMapTypeCheckListener implements RadioGroup.OnCheckedChangeListener {
    final MapTypeClickListener mapTypeClickListener;
    private final RadioGroup radioGroup;

    WebMapTypeCheckListener(MapTypeClickListener mapTypeClickListener, RadioGroup radioGroup) {
        this.mapTypeClickListener = mapTypeClickListener;
        this.radioGroup = radioGroup;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The dialog is closed first, so it goes away even when the choice changes nothing, as in
        // the default case.
        mapTypeClickListener.web.dialog.dismiss();
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.rbtn_google:
                AppSettings.getInstance(mapTypeClickListener.web).setMapType(1);
                String language = Locale.getDefault().toString();
                // Chooses the second saveMapConfig argument. It is 4 when the default locale
                // string contains both "zh" and "cn" (for example zh_CN) or when
                // isPlayServicesAvailable is false, and 2 otherwise.
                if ((language.toLowerCase().contains("zh") && language.toLowerCase().contains("cn")) || !mapTypeClickListener.web.isPlayServicesAvailable()) {
                    MapFragment2.saveMapConfig(mapTypeClickListener.web, 4, 1);
                } else {
                    MapFragment2.saveMapConfig(mapTypeClickListener.web, 2, 1);
                }
                Intent deviceTracking = new Intent(mapTypeClickListener.web, DeviceTracking.class);
                mapTypeClickListener.web.startActivity(deviceTracking);
                mapTypeClickListener.web.finish();
                break;
            case R.id.rbtn_tian:
                // Reopens the screen only when the current url is not already the -tdt.html page;
                // the new Web activity gets the device id from settings and the Tracking title.
                if (!mapTypeClickListener.web.getIntent().getStringExtra("url").contains("-tdt.html")) {

                    Intent intent = new Intent(mapTypeClickListener.web, Web.class);
                    intent.putExtra("url", "http://tracker.example/webapp/track-tdt.html?did=" + AppSettings.getInstance(mapTypeClickListener.web).getDeviceId() + "&tz=China Standard Time&t=zh-Cn&key=YOUR_API_KEY");
                    intent.putExtra("title", mapTypeClickListener.web.getResources().getString(R.string.Tracking));
                    mapTypeClickListener.web.startActivity(intent);
                    mapTypeClickListener.web.finish();

                }
                // Saved in both cases, so picking the page already shown still records type 12.
                AppSettings.getInstance(mapTypeClickListener.web).setMapType(12);
                break;
            case R.id.rbtn_baidu:
                AppSettings.getInstance(mapTypeClickListener.web).setMapType(2);
                MapFragment2.saveMapConfig(mapTypeClickListener.web, 1, 1);
                Intent deviceTracking2 = new Intent(mapTypeClickListener.web, DeviceTracking.class);
                mapTypeClickListener.web.startActivity(deviceTracking2);
                mapTypeClickListener.web.finish();
                break;
            case R.id.rbtn_gaode:
                AppSettings.getInstance(mapTypeClickListener.web).setMapType(3);
                MapFragment2.saveMapConfig(mapTypeClickListener.web, 3, 1);
                Intent deviceTracking3 = new Intent(mapTypeClickListener.web, DeviceTracking.class);
                mapTypeClickListener.web.startActivity(deviceTracking3);
                mapTypeClickListener.web.finish();
                break;
            default:
                break;
        }

    }
}
