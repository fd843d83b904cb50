/*
 * Drives a two-step edit cycle on the DeviceInfo screen from one button. The first click, while
 * editing is false, swaps the five read-only text views for their edit fields, sets editing and
 * changes the icon to save. Later clicks send an UpdateDevice request built from the trimmed field
 * values and the LBS and Wi-Fi checkboxes, and the reply goes back to the DeviceInfo activity. The
 * same editing flag is read by the LBS and Wi-Fi click listeners to undo checkbox changes outside
 * edit mode.
 */
package com.fw.gps.tracker.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.fw.abl.gt.R;
import com.fw.gps.util.AppSettings;
import com.fw.gps.util.WebServiceClient;

import java.util.HashMap;

class DeviceInfoSaveListener implements OnClickListener
{
    final DeviceInfo info;
    
    DeviceInfoSaveListener(DeviceInfo info)
    {
        this.info = info;
    }

    @Override
    public void onClick(View v)
    {
        if (!info.editing)
        {
            // GONE rather than INVISIBLE, so each edit field takes the place of its text view in
            // the layout.
            info.findViewById(R.id.textView_devicecarno)
                .setVisibility(View.GONE);
            info.findViewById(R.id.textView_devicename)
                .setVisibility(View.GONE);
            info.findViewById(R.id.textView_devicephone)
                .setVisibility(View.GONE);
            info.findViewById(R.id.textView_devicecontact)
                .setVisibility(View.GONE);
            info.findViewById(R.id.textView_devicecontactphone)
                .setVisibility(View.GONE);
            info.findViewById(R.id.editText_devicecarno)
                .setVisibility(View.VISIBLE);
            info.findViewById(R.id.editText_devicename)
                .setVisibility(View.VISIBLE);
            info.findViewById(R.id.editText_devicephone)
                .setVisibility(View.VISIBLE);
            info.findViewById(R.id.editText_devicecontact)
                .setVisibility(View.VISIBLE);
            info.findViewById(R.id.editText_devicecontactphone)
                .setVisibility(View.VISIBLE);

            // Setting the flag means the next click takes the save branch; this method never sets
            // it back to false.
            info.editing = true;
            info.saveButton.setImageResource(R.drawable.save);
        }
        else
        {
            WebServiceClient task =
                new WebServiceClient(info, 1, (String) info
                    .getResources().getText(R.string.loading),
                    "UpdateDevice");
            HashMap<String, Object> params = new HashMap<String, Object>();
            // The device id comes from stored settings, not from the screen, so it is whichever
            // device was last stored by setDeviceId, for example by DeviceItemClickListener.
            params.put("DeviceID", AppSettings.getInstance(info).getDeviceId());
            params.put("DeviceName", ((EditText) info
                .findViewById(R.id.editText_devicename)).getText()
                .toString().trim());
            params.put("CarNum", ((EditText) info
                .findViewById(R.id.editText_devicecarno)).getText()
                .toString().trim());
            params.put("PhoneNumbe", ((EditText) info
                .findViewById(R.id.editText_devicephone)).getText()
                .toString().trim());
            params.put("CarUserName", ((EditText) info
                .findViewById(R.id.editText_devicecontact)).getText()
                .toString().trim());
            params.put("CellPhone", ((EditText) info
                .findViewById(R.id.editText_devicecontactphone))
                .getText().toString().trim());
            // The checkbox states are sent as the strings "1" and "0", not as booleans.
            params
                .put("IsLBS", info.lbsCheckBox.isChecked() ? "1" : "0");
            params.put("IsWifi",
                info.wifiCheckBox.isChecked() ? "1" : "0");
            task.addListener(info);
            task.postAsync(params);
        }
    }
}
