/*
 * When a row in the device list is selected, stores that device's id, name, model and two string
 * options in AppSettings. It then broadcasts a com.fw.gps.device intent that carries the id, and
 * refreshes the list adapter. The row data is read from the JSON object in DeviceList.devices at
 * the clicked position.
 */
package com.fw.gps.tracker.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.fw.gps.util.AppSettings;

import org.json.JSONException;

class DeviceItemClickListener implements OnItemClickListener
{
    final DeviceList list;
    
    DeviceItemClickListener(DeviceList devicesActivity)
    {
        this.list = devicesActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
        long id)
    {
        try
        {
            // position==setOnItemClickListener的参数（A，view,position,id）中的position，即点击列表项的索引位置
            AppSettings.getInstance(list).setDeviceId(
                list.devices.get(position).getInt("id"));
            AppSettings.getInstance(list).setDeviceName(
                list.devices.get(position).getString("name"));
            AppSettings.getInstance(list).setDeviceModel(
                list.devices.get(position).getInt("model"));
            // If a key is missing, getInt or getString throws. Settings written before that point
            // stay written, and the broadcast and adapter refresh are skipped.
            AppSettings.getInstance(list).setSendCommand(list.devices.get(position).getString("sendCommand"));
            AppSettings.getInstance(list).setShowDw(list.devices.get(position).getString("showDw"));
            Intent intent = new Intent();
            intent.setAction("com.fw.gps.device");
            intent.putExtra("deviceId", list.devices.get(position).getInt("id"));
            list.sendBroadcast(intent);
            list.adapter.notifyDataSetChanged();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
