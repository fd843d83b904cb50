/*
 * Holds one map marker's position, icon resource, title, snippet and optional click listener in
 * plain fields with getters and setters. As a MapItem it is stored in MapFragment2's overlays
 * under its getId() and re-added to each new child map.
 */
package com.fw.map;

public class Marker2 extends MapItem {
    private int shownIcon;
    private GeoPoint2 position;
    // the icon's drawable resource id
    private int icon;
    private String title;
    private String snippet;
    /**
     * Public and also set by setOnMarkerClickListener; it stays null until a listener is given.
     */
    public Marker2.OnMarkerClickListener clickListener;

    protected int getShownIcon() {
        return this.shownIcon;
    }

    /**
     * Kept apart from icon and reachable only within the package or from subclasses.
     */
    protected void setShownIcon(int shownIcon) {
        this.shownIcon = shownIcon;
    }

    public void setOnMarkerClickListener(Marker2.OnMarkerClickListener listener) {
        this.clickListener = listener;
    }

    public int getIcon() {
        return this.icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    /**
     * Style and type are one value here: the style is stored through MapItem's setType.
     */
    public void setStyle(int style) {
        this.setType(style);
    }

    public GeoPoint2 getPosition() {
        return this.position;
    }

    public void setPosition(GeoPoint2 position) {
        this.position = position;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return this.snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public interface OnMarkerClickListener {
        void onMarkerClick(Marker2 marker);
    }
}
