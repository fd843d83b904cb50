package com.fw.map;

import java.util.TimerTask;

// reports the camera once it has stopped moving for a while
class CameraIdleTask extends TimerTask {

    final GDMapView mapView;

    CameraIdleTask(GDMapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public void run() {
        mapView.handler.sendEmptyMessage(0);

        // clean up
        mapView.cameraIdleTimer.cancel();
    }
}
