/*
 * Zooms the history map out by one level per click and keeps the enabled state of both zoom
 * buttons in step with the result.
 */
package com.fw.gps.tracker.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.fw.abl.gt.R;

class HistoryZoomOutListener implements OnClickListener
{
    final DeviceHistoryView view;
    
    HistoryZoomOutListener(DeviceHistoryView view)
    {
        this.view = view;
    }

    @Override
    public void onClick(View v)
    {
        view.mapFragment.setZoom(view.mapFragment.getMapStatus().getZoom() - 1.0f);
        // The zoom is read back after setting. For example, at zoom 4 with a minimum of 3, one
        // click gives 3 and disables the out button. The in button is re-enabled on every click.
        if (view.mapFragment.getMapStatus().getZoom() <= view.mapFragment.getMinZoom())
        {
            view.findViewById(R.id.button_zoomout).setEnabled(false);
        }
        view.findViewById(R.id.button_zoomin).setEnabled(true);
    }
}
