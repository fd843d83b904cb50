/*
 * Keeps a coordinate as given plus its conversion into the other datum. The conversion is computed
 * once in the constructor, so the WGS-84 and GCJ-02 getters only choose between the two stored
 * pairs. All fields are final, so a point never changes after construction.
 */
package com.fw.map;

import com.fw.map.calc.CoordConverter;

// a point whose type says its datum: 1 WGS-84, 2 GCJ-02 (the server's and AMap's)
public class GeoPoint2 {
    private final int type;
    private final double latitude;
    private final double longitude;
    // the point in the other datum
    private final double[] converted;

    public GeoPoint2(int type, double latitude, double longitude) {
        this.type = type;
        this.latitude = latitude;
        this.longitude = longitude;
        // CoordConverter takes longitude before latitude and returns index 0 as longitude and
        // index 1 as latitude, which every getter below relies on.
        this.converted = type == 1
                ? CoordConverter.wgs84ToGcj02(longitude, latitude)
                : CoordConverter.gcj02ToWgs84(longitude, latitude);
    }

    // WGS-84
    public double getLatitude() {
        return this.type == 1 ? this.latitude : this.converted[1];
    }

    public double getLongitude() {
        return this.type == 1 ? this.longitude : this.converted[0];
    }

    /**
     * Short aliases that also return the WGS-84 values.
     */
    public double getLat() {
        return this.getLatitude();
    }

    public double getLng() {
        return this.getLongitude();
    }

    // GCJ-02
    public double getLatitudeAlt() {
        return this.type == 2 ? this.latitude : this.converted[1];
    }

    public double getLongitudeAlt() {
        return this.type == 2 ? this.longitude : this.converted[0];
    }

    // as given
    public double getRawLatitude() {
        // Returns the latitude exactly as passed in, whatever its datum.
        return this.latitude;
    }

    @Override
    public String toString() {
        return "GeoPoint2[" + this.type + ":" + this.latitude + "," + this.longitude + "]";
    }
}
