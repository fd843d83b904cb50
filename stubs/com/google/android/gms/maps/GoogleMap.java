// Stand-in for Google Play services' com.google.android.gms.maps.GoogleMap: keeps markers, lines, the camera and the click listeners, fires the callbacks, takes my location from LocationManager.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_HYBRID = 4;

    private final View view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0);
    private int mapType = MAP_TYPE_NORMAL;
    private Marker infoWindowMarker;
    private boolean myLocationEnabled;
    private final LocationListener locationListener = new MyLocationListener();

    private OnCameraChangeListener cameraChangeListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnMyLocationChangeListener myLocationChangeListener;

    GoogleMap(View view) {
        this.view = view;
    }

    // my location comes from the GPS provider while enabled
    public void setMyLocationEnabled(boolean enabled) {
        // Fixes are requested straight from the GPS provider every 1000 ms and only passed to the
        // change listener; the real map also draws a my-location dot and button, which this stub
        // does not.
        LocationManager locationManager = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
        if (enabled && !myLocationEnabled) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener);
        } else if (!enabled && myLocationEnabled) {
            locationManager.removeUpdates(locationListener);
        }
        myLocationEnabled = enabled;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    // the camera moves at once, fitted to the view's size
    public void moveCamera(CameraUpdate update) {
        LatLng target = camera.target;
        float zoom = camera.zoom;
        if (update.bounds != null) {
            target = new LatLng((update.bounds.northeast.latitude + update.bounds.southwest.latitude) / 2,
                    (update.bounds.northeast.longitude + update.bounds.southwest.longitude) / 2);
            // A view with no size yet counts as 256 px here, where the real map throws
            // IllegalStateException for newLatLngBounds(bounds, padding) before layout.
            double width = Math.max(size(view.getWidth()) - 2 * update.padding, 1);
            double height = Math.max(size(view.getHeight()) - 2 * update.padding, 1);
            double spanX = (update.bounds.northeast.longitude - update.bounds.southwest.longitude) / 360;
            double spanY = (mercator(update.bounds.northeast.latitude) - mercator(update.bounds.southwest.latitude)) / (2 * Math.PI);
            zoom = (float) Math.min(log2(width / 256 / spanX), log2(height / 256 / spanY));
        } else {
            if (update.target != null) {
                target = update.target;
            }
            if (update.zoom >= 0) {
                zoom = update.zoom;
            }
        }
        zoom = Math.max(getMinZoomLevel(), Math.min(getMaxZoomLevel(), zoom));
        // Bearing is kept even after a bounds update, which in the real map resets bearing and
        // tilt to 0.
        camera = new CameraPosition(target, zoom, camera.bearing);
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
        }
    }

    private static int size(int pixels) {
        return pixels > 0 ? pixels : 256;
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }

    private static double mercator(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    /**
     * Fixed at 21 and 2 here; the real map reports levels that vary with map type and place.
     */
    public float getMaxZoomLevel() {
        return 21;
    }

    public float getMinZoomLevel() {
        return 2;
    }

    // the region the view shows around the camera
    public Projection getProjection() {
        double scale = 256 * Math.pow(2, camera.zoom);
        double halfWidth = size(view.getWidth()) / 2.0 / scale * 360;
        double halfHeight = size(view.getHeight()) / 2.0 / scale * 2 * Math.PI;
        double y = mercator(camera.target.latitude);
        LatLng southwest = new LatLng(Math.toDegrees(Math.atan(Math.sinh(y - halfHeight))), camera.target.longitude - halfWidth);
        LatLng northeast = new LatLng(Math.toDegrees(Math.atan(Math.sinh(y + halfHeight))), camera.target.longitude + halfWidth);
        return new Projection(new VisibleRegion(new LatLngBounds(southwest, northeast)));
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        polylines.add(polyline);
        return polyline;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        infoWindowMarker = null;
    }

    // called by Marker and Polyline
    public void remove(Object item) {
        markers.remove(item);
        polylines.remove(item);
        if (infoWindowMarker == item) {
            infoWindowMarker = null;
        }
    }

    // called by Marker: the popup is drawn by the adapter
    public void showInfoWindow(Marker marker, boolean shown) {
        if (shown && markers.contains(marker)) {
            infoWindowMarker = marker;
            if (infoWindowAdapter != null) {
                // The returned view is dropped and getInfoContents is never tried, whereas the
                // real map falls back to it and then to a default window when getInfoWindow gives
                // null.
                infoWindowAdapter.getInfoWindow(marker);
            }
        } else if (infoWindowMarker == marker) {
            infoWindowMarker = null;
        }
    }

    public Marker getInfoWindowMarker() {
        return infoWindowMarker;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    // what a tap on a marker is given to
    public OnMarkerClickListener getOnMarkerClickListener() {
        return markerClickListener;
    }

    // what a tap on a marker's popup is given to
    public OnInfoWindowClickListener getOnInfoWindowClickListener() {
        return infoWindowClickListener;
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

    private class MyLocationListener implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
            if (myLocationChangeListener != null) {
                myLocationChangeListener.onMyLocationChange(location);
            }
        }
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }
}
