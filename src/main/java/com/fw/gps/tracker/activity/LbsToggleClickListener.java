/*
 * Keeps the LBS checkbox from changing while DeviceInfo is not in edit mode.
 */
package com.fw.gps.tracker.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.fw.abl.gt.R;

class LbsToggleClickListener implements OnClickListener
{
    final DeviceInfo info;
    
    LbsToggleClickListener(DeviceInfo info)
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
            // A checkbox toggles itself before onClick runs, so flipping it again restores the
            // previous state; the toast asks the user to turn on editing first.
            info.lbsCheckBox.setChecked(!info.lbsCheckBox
                .isChecked());
        }
    }
}
