/*
 * Opens the map type chooser over the Web screen. It closes any dialog already open, preselects
 * the stored map type and hands selection changes to WebMapTypeCheckListener. The new dialog is
 * kept in web.dialog so that the next open can dismiss it.
 */
package com.fw.gps.tracker.activity;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import com.fw.abl.gt.R;
import com.fw.gps.util.AppSettings;

class MapTypeClickListener implements View.OnClickListener {
    final Web web;

    MapTypeClickListener(Web web) {
        this.web = web;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(web);

        LayoutInflater inflater = LayoutInflater.from(web);
        View contentView = inflater.inflate(R.layout.map_switch, null);
        // Dismissing first keeps dialogs from stacking on repeated taps, since web.dialog is about
        // to be overwritten.
        if (web.dialog != null)
            web.dialog.dismiss();

        RadioGroup rg = (RadioGroup) contentView.findViewById(R.id.rg);
        int curMapType = AppSettings.getInstance(web).getMapType();
        // Stored values 1, 2, 12 and 3 each check one of four radio buttons; any other value
        // leaves the group unchecked.
        switch (curMapType) {
            case 1:
                rg.check(R.id.rbtn_google);
                break;

            case 2:
                rg.check(R.id.rbtn_baidu);
                break;
            case 12:
                rg.check(R.id.rbtn_tian);
                break;
            case 3:
                rg.check(R.id.rbtn_gaode);
                break;
            default:
                break;
        }

        // The listener is attached only after the preselection, so checking the current type above
        // does not fire it.
        rg.setOnCheckedChangeListener(new WebMapTypeCheckListener(MapTypeClickListener.this,rg));
        builder.setTitle(R.string.map_type);
        builder.setView(contentView);
        web.dialog = builder.create();
        web.dialog.show();
    }
}
