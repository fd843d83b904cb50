/*
 * Plain holder for a map camera: the center, the zoom and the two corner points. getTarget,
 * setTarget and setPosition are other names for the same center field. StandardMapView fills it
 * from the Baidu map with GCJ-02 points. When applying a status, it prefers the bounds, then
 * center and zoom.
 */
package com.fw.map;

// what a map shows: center, zoom and the bounds in view
public class MapStatus {
    private GeoPoint2 center;
    /**
     * StandardMapView.setMapStatus treats a zoom of 0 or less as unset.
     */
    private float zoom;
    private GeoPoint2 northEast;
    private GeoPoint2 southWest;

    public GeoPoint2 getCenter() {
        return this.center;
    }

    public void setCenter(GeoPoint2 center) {
        this.center = center;
    }

    public GeoPoint2 getTarget() {
        return this.center;
    }

    public void setTarget(GeoPoint2 target) {
        this.center = target;
    }

    public void setPosition(GeoPoint2 position) {
        this.center = position;
    }

    public float getZoom() {
        return this.zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public GeoPoint2 getNorthEast() {
        return this.northEast;
    }

    public void setNorthEast(GeoPoint2 northEast) {
        this.northEast = northEast;
    }

    public GeoPoint2 getSouthWest() {
        return this.southWest;
    }

    public void setSouthWest(GeoPoint2 southWest) {
        this.southWest = southWest;
    }

    // north-west corner
    public GeoPoint2 getTopLeft() {
        // Both corners must be set, or this throws NullPointerException. Example: WGS-84
        // north-east (40, 117) and south-west (39, 116) give a top-left of (40, 116) and a
        // bottom-right of (39, 117).
        return new GeoPoint2(1, this.northEast.getLatitude(), this.southWest.getLongitude());
    }

    // south-east corner
    public GeoPoint2 getBottomRight() {
        return new GeoPoint2(1, this.southWest.getLatitude(), this.northEast.getLongitude());
    }

    @Override
    public String toString() {
        return "MapStatus[center=" + this.center + ", zoom=" + this.zoom
                + ", northEast=" + this.northEast + ", southWest=" + this.southWest + "]";
    }
}
