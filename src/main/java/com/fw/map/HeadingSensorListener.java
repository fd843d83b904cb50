package com.fw.map;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

// listens to and processes map heading-related information
class HeadingSensorListener implements SensorEventListener {

    final GoogleMapFragment mapFragment;

    HeadingSensorListener(GoogleMapFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // values[0] - heading values[1] - pitch values[2] - roll
        double value = sensorEvent.values[0];
        // compared with the heading last taken, so a slow turn is taken once it adds up to a degree
        if (Math.abs(value - mapFragment.lastHeading) > 1) {
            // Truncated toward zero, e.g. 359.7 becomes 359. lastHeading keeps the full value, so
            // a drift of under one degree, like 10.0 to 10.8, changes neither field.
            mapFragment.headingSnapshot = (int) sensorEvent.values[0];
            mapFragment.lastHeading = value;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // not interested
    }
}
