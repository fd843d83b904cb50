/*
 * A latitude and longitude box built from two opposite corners, which CoordConverter tests points
 * against.
 */
package com.fw.map.calc;

public class Bounds {
    public double minLng;
    public double maxLat;
    public double maxLng;
    public double minLat;

    /**
     * Corner order does not matter because min and max sort them: Bounds(10, 20, 5, 30) gives
     * minLat 5, maxLat 10, minLng 20, maxLng 30.
     */
    public Bounds(double latUL, double lngUL, double latBR, double lngBR) {
        this.minLng = Math.min(lngUL, lngBR);
        this.maxLat = Math.max(latUL, latBR);
        this.maxLng = Math.max(lngUL, lngBR);
        this.minLat = Math.min(latUL, latBR);
    }
}
