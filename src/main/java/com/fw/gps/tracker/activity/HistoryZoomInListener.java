/*
 * Zooms the history map in by one level per click and keeps the enabled state of both zoom buttons
 * in step with the result.
 */
package com.fw.gps.tracker.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.fw.abl.gt.R;

class HistoryZoomInListener implements OnClickListener
{
    final DeviceHistoryView view;
    
    HistoryZoomInListener(DeviceHistoryView view)
    {
        this.view = view;
    }

    @Override
    public void onClick(View v)
    {
        view.mapFragment.setZoom(view.mapFragment.getMapStatus().getZoom() + 1.0f);
        // The zoom is read back after setting, so reaching the map's maximum disables the in
        // button. The out button is re-enabled on every click, since a step in leaves room to go
        // back out.
        if (view.mapFragment.getMapStatus().getZoom() >= view.mapFragment.getMaxZoom())
        {
            view.findViewById(R.id.button_zoomin).setEnabled(false);
        }
        view.findViewById(R.id.button_zoomout).setEnabled(true);
    }
}
