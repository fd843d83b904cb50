package com.fw.map;

import android.os.Handler;
import android.os.Message;

// re-attaches the camera change listener on the handler's thread
class CameraChangeHandler extends Handler {

    final GoogleMapFragment mapFragment;

    CameraChangeHandler(GoogleMapFragment mapFragment) {
        // Runs on this handler's looper thread, not on the Timer thread that sends the message.
        this.mapFragment = mapFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        mapFragment.map.setOnCameraChangeListener(mapFragment);
    }
}
