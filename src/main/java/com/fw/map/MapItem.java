package com.fw.map;

import android.view.View;

import com.fw.abl.gt.R;

import java.util.concurrent.atomic.AtomicInteger;

// an item shown on a map: a marker or a line
public class MapItem {
    // icon anchored at its center
    public static final int TYPE_ICON_CENTER = 1;
    // icon anchored at its bottom center
    public static final int TYPE_ICON_BOTTOM = 2;
    // icon with the title beside it (layout fmapview_google_marker)
    public static final int TYPE_ICON_LABEL = 3;
    public static final int TYPE_NORMAL = TYPE_ICON_CENTER;
    public static final int TYPE_SELECTED = TYPE_ICON_CENTER;
    public static final int MARKER = TYPE_ICON_CENTER;
    public static final int DEFAULT_ICON = R.drawable.marker;

    private static final AtomicInteger counter = new AtomicInteger();

    // the id is also the name
    private String id = "item_" + counter.incrementAndGet();
    private int type = TYPE_ICON_CENTER;
    // the map SDK's object showing this item
    private Object mapObject;
    private View view;

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return this.id;
    }

    public void setName(String name) {
        this.id = name;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setItemType(int type) {
        this.type = type;
    }

    public Object getMapObject() {
        return this.mapObject;
    }

    public void setMapObject(Object mapObject) {
        this.mapObject = mapObject;
    }

    public View getView() {
        return this.view;
    }

    public void setView(View view) {
        this.view = view;
    }

    // the item leaves its map: the next map adds it anew
    public void setMap(MapView map) {
        this.mapObject = null;
    }
}
