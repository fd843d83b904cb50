package com.fw.map;

import java.util.TimerTask;

// re-attaches the camera change listener shortly after GoogleMapFragment.setMapStatus
class DelayedRefreshTask extends TimerTask {

    final GoogleMapFragment mapFragment;

    DelayedRefreshTask(GoogleMapFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

    @Override
    public void run() {
        // Runs on the Timer's own thread, so the listener work is posted to cameraHandler instead.
        mapFragment.cameraHandler.sendEmptyMessage(0);

        // clean up
        mapFragment.timer.cancel();
        mapFragment.timer = null;
    }
}
