/*
 * Spinner selection handler that shows the custom interval text field only while position 3 is
 * selected and sets it to GONE otherwise, so it takes no layout space.
 */
package com.fw.gps.tracker.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final Setting setting;
    private final EditText customIntervalText;

    ItemSelectedListener(Setting setting, EditText customIntervalText) {
        this.setting = setting;
        this.customIntervalText = customIntervalText;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Position 3 is the same position that UploadSpinnerListener treats as a typed custom
        // value.
        if (position == 3) {
            this.customIntervalText.setVisibility(View.VISIBLE);
        } else {
            this.customIntervalText.setVisibility(View.GONE);
        }
    }

    /**
     * When nothing is selected, the field keeps whatever visibility it last had.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
