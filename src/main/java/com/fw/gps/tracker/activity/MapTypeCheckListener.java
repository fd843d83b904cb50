/*
 * Switches the history map's tile type whenever the map-type checkbox changes. It keeps the
 * current map type and passes tile type 2 when the box is checked and 1 when it is not.
 */
package com.fw.gps.tracker.activity;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.fw.abl.gt.R;

/**
 * 地图类别选择响应器，切换地图类别
 * 
 * 
 */
class MapTypeCheckListener implements OnCheckedChangeListener
{
    final DeviceHistoryView view;
    
    MapTypeCheckListener(DeviceHistoryView view)
    {
        this.view = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        //地图类别每变化一次，都会调用更改地图模式的方法
        view.mapFragment.getMapStatus();
        // The checkbox is read by id rather than through the isChecked argument, so the tile type
        // follows that specific box whichever button fired the callback.
        if (((CheckBox) view.findViewById(R.id.checkBox_maptype)).isChecked())
        {
            view.mapFragment.setMapAndTileType(view.mapFragment.getMapType(), 2);
        }
        else
        {
            view.mapFragment.setMapAndTileType(view.mapFragment.getMapType(), 1);
        }
    }
}
