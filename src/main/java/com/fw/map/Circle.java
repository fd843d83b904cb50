/*
 * Holds the colour, width and ordered points of a polyline overlay. StandardMapView.addCircle
 * draws it, truncating the width to whole pixels and removing any earlier line with the same id
 * first.
 */
package com.fw.map;

import java.util.List;

// a line through points
public final class Circle extends MapItem {
    private int color;
    private float width;
    /**
     * Stored by reference. The points are converted to map coordinates only when the item is
     * drawn.
     */
    private List<GeoPoint2> points;

    public int getColor() {
        return this.color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getWidth() {
        return this.width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public List<GeoPoint2> getPoints() {
        return this.points;
    }

    public void setPoints(List<GeoPoint2> points) {
        this.points = points;
    }
}
