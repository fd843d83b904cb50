/*
 * Keeps the Wi-Fi checkbox from changing while DeviceInfo is not in edit mode.
 */
package com.fw.gps.tracker.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.fw.abl.gt.R;

class WifiToggleClickListener implements OnClickListener
{
    final DeviceInfo info;
    
    WifiToggleClickListener(DeviceInfo info)
    {
        this.info = info;
    }

    @Override
    public void onClick(View v)
    {
        if (!info.editing)
        {
            Toast
                .makeText(info.getApplicationContext(),
                    R.string.please_open_edit, Toast.LENGTH_LONG).show();
            // A checkbox toggles itself before onClick runs, so flipping it again undoes the
            // user's change; the toast asks them to turn on editing first.
            info.wifiCheckBox.setChecked(!info.wifiCheckBox
                .isChecked());
        }
    }
}
