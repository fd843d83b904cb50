// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BaiduMap: keeps markers, lines, the popup, the camera, the map type and the marker click listener, fires the callbacks.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    private final View view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private LatLng target = new LatLng(39.915, 116.404);
    private float zoom = 12;
    private InfoWindow infoWindow;
    private int mapType = MAP_TYPE_NORMAL;

    private OnMapStatusChangeListener statusChangeListener;
    private OnMarkerClickListener markerClickListener;

    BaiduMap(View view) {
        this.view = view;
    }

    // the camera moves at once, fitted to the view's size
    public void setMapStatus(MapStatusUpdate update) {
        if (update.bounds != null) {
            target = new LatLng((update.bounds.northeast.latitude + update.bounds.southwest.latitude) / 2,
                    (update.bounds.northeast.longitude + update.bounds.southwest.longitude) / 2);
            double spanX = (update.bounds.northeast.longitude - update.bounds.southwest.longitude) / 360;
            double spanY = (mercator(update.bounds.northeast.latitude) - mercator(update.bounds.southwest.latitude)) / (2 * Math.PI);
            zoom = (float) (Math.min(Math.log(Math.max(width() - update.paddingX, 1) / 256.0 / spanX),
                    Math.log(Math.max(height() - update.paddingY, 1) / 256.0 / spanY)) / Math.log(2));
        } else {
            if (update.target != null) {
                target = update.target;
            }
            if (update.zoom >= 0) {
                zoom = update.zoom;
            }
        }
        zoom = Math.max(getMinZoomLevel(), Math.min(getMaxZoomLevel(), zoom));
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeFinish(getMapStatus());
        }
    }

    private int width() {
        return view.getWidth() > 0 ? view.getWidth() : 256;
    }

    private int height() {
        return view.getHeight() > 0 ? view.getHeight() : 256;
    }

    private static double mercator(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }

    // the camera and the region the view shows around it
    public MapStatus getMapStatus() {
        double scale = 256 * Math.pow(2, zoom);
        double halfWidth = width() / 2.0 / scale * 360;
        double halfHeight = height() / 2.0 / scale * 2 * Math.PI;
        double y = mercator(target.latitude);
        LatLng southwest = new LatLng(Math.toDegrees(Math.atan(Math.sinh(y - halfHeight))), target.longitude - halfWidth);
        LatLng northeast = new LatLng(Math.toDegrees(Math.atan(Math.sinh(y + halfHeight))), target.longitude + halfWidth);
        return new MapStatus(target, zoom, new LatLngBounds(southwest, northeast));
    }

    public float getMaxZoomLevel() {
        return 21;
    }

    public float getMinZoomLevel() {
        return 4;
    }

    public void setMapType(int type) {
        // Only the value is kept, while the real map switches its base tiles to the chosen type.
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create(this);
        overlays.add(overlay);
        return overlay;
    }

    // what the map shows, in the order added
    public List<Overlay> getOverlays() {
        return overlays;
    }

    void remove(Overlay overlay) {
        overlays.remove(overlay);
    }

    public void clear() {
        overlays.clear();
        infoWindow = null;
    }

    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
    }

    public void hideInfoWindow() {
        infoWindow = null;
    }

    public List<InfoWindow> getAllInfoWindows() {
        List<InfoWindow> windows = new ArrayList<InfoWindow>();
        if (infoWindow != null) {
            windows.add(infoWindow);
        }
        return windows;
    }

    /**
     * This call and setMyLocationData are ignored, so no location is kept or drawn, unlike the
     * real map, which shows the location data it is given.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationData(MyLocationData data) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    // what a tap on a marker is given to
    public OnMarkerClickListener getOnMarkerClickListener() {
        return markerClickListener;
    }

    // the map counts as loaded once its view is attached
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        view.post(new MapLoadedRunnable(callback));
    }

    private static class MapLoadedRunnable implements Runnable {
        private final OnMapLoadedCallback callback;

        MapLoadedRunnable(OnMapLoadedCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            callback.onMapLoaded();
        }
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
