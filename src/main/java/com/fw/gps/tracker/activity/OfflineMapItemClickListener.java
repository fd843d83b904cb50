/*
 * Asks the user to confirm before downloading the offline map of a tapped city. It builds an alert
 * dialog and wires its two buttons to separate listeners.
 */
package com.fw.gps.tracker.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.fw.abl.gt.R;

class OfflineMapItemClickListener implements AdapterView.OnItemClickListener {
    final OfflineMap offlineMap;

    OfflineMapItemClickListener(OfflineMap offlineMap) {
        this.offlineMap = offlineMap;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The offline map activity serves as the dialog's context, and the same activity's city
        // list supplies the city.
        AlertDialog.Builder builder = new AlertDialog.Builder(offlineMap);
        // The prompt names the city at the tapped position. The same position is later passed to
        // the confirm listener to pick the city id.
        builder.setMessage("确定要下载"
                + ((MKOLSearchRecord) offlineMap.offlineCities.get(position)).cityName + "的离线地图吗");
        builder.setTitle("提示");
        // The confirm listener gets this listener and the position, and reaches the offline map
        // manager through them.
        builder.setPositiveButton("确定", new CityDownloadConfirmListener(this, position));
        builder.setNegativeButton(R.string.cancel, new CityDownloadCancelListener(this));
        builder.create().show();
    }
}
