/*
 * Zooms the live tracking map in by one level per click and keeps the enabled state of both zoom
 * buttons in step with the result.
 */
package com.fw.gps.tracker.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.fw.abl.gt.R;

class TrackingZoomInListener implements OnClickListener
{
    final DeviceTracking tracking;
    
    TrackingZoomInListener(DeviceTracking tracking)
    {
        this.tracking = tracking;
    }

    @Override
    public void onClick(View v)
    {
        tracking.map.setZoom(tracking.map.getMapStatus().getZoom() + 1.0f);
        // The zoom is read back after setting, so reaching the map's maximum disables the in
        // button. The out button is re-enabled on every click, since a step in leaves room to go
        // back out.
        if (tracking.map.getMapStatus().getZoom() >= tracking.map.getMaxZoom())
        {
            tracking.findViewById(R.id.button_zoomin).setEnabled(false);
        }
        tracking.findViewById(R.id.button_zoomout).setEnabled(true);
    }
}
