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
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
        long arg3)
    {
        try
        {
            // arg2==setOnItemClickListener的参数（A，arg1,arg2,arg3）中的arg2，即点击列表项的索引位置
            AppSettings.getInstance(list).setDeviceId(
                list.devices.get(arg2).getInt("id"));
            AppSettings.getInstance(list).setDeviceName(
                list.devices.get(arg2).getString("name"));
            AppSettings.getInstance(list).setDeviceModel(
                list.devices.get(arg2).getInt("model"));
            AppSettings.getInstance(list).setSendCommand(list.devices.get(arg2).getString("sendCommand"));
            AppSettings.getInstance(list).setShowDw(list.devices.get(arg2).getString("showDw"));
            Intent intent = new Intent();
            intent.setAction("com.fw.gps.device");
            intent.putExtra("deviceId", list.devices.get(arg2).getInt("id"));
            list.sendBroadcast(intent);
            list.adapter.notifyDataSetChanged();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
