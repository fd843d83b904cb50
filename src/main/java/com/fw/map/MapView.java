package com.fw.map;

import java.util.List;

// a child map shown by MapFragment2: one per map SDK, each an android.app.Fragment
public interface MapView {
    void setOnFMapStatusChangedListener(OnFMapStatusChangedListener listener);

    void setOnFMapLoadedListener(OnFMapLoadedListener listener);

    void setOnFMyLocationListener(OnMyLocationListener listener);

    void setOnPopClickListener(OnPopClickListener listener);

    void setMapStatus(MapStatus mapStatus);

    MapStatus getMapStatus();

    void setMapAndTileType(int mapType, int tileType);

    void setZoom(float zoom);

    float getMaxZoom();

    float getMinZoom();

    void setMyLocationEnabled(boolean enabled);

    void setCompassEnabled(boolean enabled);

    // adds the marker, or updates the one with the same id
    void addMarker(Marker2 marker);

    // adds the line, or replaces the one with the same id
    void addCircle(Circle circle);

    void removeCircle(Circle circle);

    void clearOverlays();

    // moves the camera so that all the points are seen
    void drawPolyline(List<GeoPoint2> points);

    // shows the marker's popup
    void setSelectedMarker(Marker2 marker);

    void clearSelectedMarker();

    void onPause();

    void onResume();

    void onDestroy();

    interface OnFMapStatusChangedListener {
        void onMapStatusChanged(MapStatus mapStatus);
    }

    interface OnFMapLoadedListener {
        void onMapLoaded();
    }

    interface OnMyLocationListener {
        void onMyLocationChanged(GeoPoint2 location);
    }

    interface OnPopClickListener {
        void onPopClick(Marker2 marker);
    }
}
