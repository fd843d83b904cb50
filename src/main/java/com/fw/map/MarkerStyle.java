package com.fw.map;

// how a marker is drawn (see MapItem types)
public class MarkerStyle {
    public static final int STANDARD = MapItem.TYPE_ICON_CENTER;
}
