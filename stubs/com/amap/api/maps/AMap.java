// Stand-in for the AMap 3D map SDK's com.amap.api.maps.AMap: keeps markers, lines, polygons, tile overlays, the camera and the click listeners, fires the callbacks, takes my location from its LocationSource.
package com.amap.api.maps;

import android.location.Location;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.TileOverlayOptions;
import com.amap.api.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    private final MapFragment fragment;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Object> overlays = new ArrayList<Object>();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0);
    private int mapType = MAP_TYPE_NORMAL;
    private Marker infoWindowMarker;
    private boolean myLocationEnabled;
    private final LocationSource.OnLocationChangedListener myLocationListener = new MyLocationListener();
    private LocationSource locationSource;

    private OnCameraChangeListener cameraChangeListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;

    AMap(MapFragment fragment) {
        this.fragment = fragment;
    }

    // while enabled, the location source feeds my location
    public void setMyLocationEnabled(boolean enabled) {
        if (locationSource != null && enabled && !myLocationEnabled) {
            locationSource.activate(myLocationListener);
        } else if (locationSource != null && !enabled && myLocationEnabled) {
            locationSource.deactivate();
        }
        myLocationEnabled = enabled;
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    /**
     * The style is dropped, unlike the real map, which draws the my-location marker in it.
     */
    public void setMyLocationStyle(MyLocationStyle style) {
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
            double spanX = (update.bounds.northeast.longitude - update.bounds.southwest.longitude) / 360;
            double spanY = (mercator(update.bounds.northeast.latitude) - mercator(update.bounds.southwest.latitude)) / (2 * Math.PI);
            zoom = (float) Math.min(Math.log(Math.max(width() - 2 * update.padding, 1) / 256.0 / spanX),
                    Math.log(Math.max(height() - 2 * update.padding, 1) / 256.0 / spanY)) / (float) Math.log(2);
        } else {
            if (update.target != null) {
                target = update.target;
            }
            if (update.zoom >= 0) {
                zoom = update.zoom;
            }
        }
        camera = new CameraPosition(target, Math.max(getMinZoomLevel(), Math.min(getMaxZoomLevel(), zoom)), camera.bearing);
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
            cameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    private int width() {
        View view = fragment.getView();
        return view != null && view.getWidth() > 0 ? view.getWidth() : 256;
    }

    private int height() {
        View view = fragment.getView();
        return view != null && view.getHeight() > 0 ? view.getHeight() : 256;
    }

    private static double mercator(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    // the region the view shows around the camera
    public Projection getProjection() {
        double scale = 256 * Math.pow(2, camera.zoom);
        double halfWidth = width() / 2.0 / scale * 360;
        double halfHeight = height() / 2.0 / scale * 2 * Math.PI;
        double y = mercator(camera.target.latitude);
        LatLng southwest = new LatLng(Math.toDegrees(Math.atan(Math.sinh(y - halfHeight))), camera.target.longitude - halfWidth);
        LatLng northeast = new LatLng(Math.toDegrees(Math.atan(Math.sinh(y + halfHeight))), camera.target.longitude + halfWidth);
        return new Projection(new VisibleRegion(new LatLngBounds(southwest, northeast)));
    }

    // buildings, indoor maps and the base map's labels are drawn by the renderer, which this stand-in has none of
    public void showBuildings(boolean enabled) {
    }

    public void showIndoorMap(boolean enabled) {
    }

    public void showMapText(boolean enabled) {
    }

    public void setMapTextZIndex(int zIndex) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Only the value is kept, while the real map switches its base tiles to the chosen type.
     */
    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public float getMaxZoomLevel() {
        return 20;
    }

    public float getMinZoomLevel() {
        return 3;
    }

    public Polygon addPolygon(PolygonOptions options) {
        return (Polygon) add(new Polygon(this, options));
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        return (TileOverlay) add(new TileOverlay(this, options));
    }

    public Marker addMarker(MarkerOptions options) {
        return (Marker) add(new Marker(this, options));
    }

    public Polyline addPolyline(PolylineOptions options) {
        return (Polyline) add(new Polyline(this, options));
    }

    private Object add(Object overlay) {
        overlays.add(overlay);
        return overlay;
    }

    // what the map shows, in the order added
    public List<Object> getOverlays() {
        return overlays;
    }

    // called by the overlays
    public void remove(Object overlay) {
        overlays.remove(overlay);
        if (infoWindowMarker == overlay) {
            infoWindowMarker = null;
        }
    }

    public void clear() {
        overlays.clear();
        infoWindowMarker = null;
    }

    // called by Marker: the popup is drawn by the adapter
    public void showInfoWindow(Marker marker, boolean shown) {
        if (shown && overlays.contains(marker)) {
            infoWindowMarker = marker;
            if (infoWindowAdapter != null) {
                // The returned view is dropped and getInfoContents is never called, while the real
                // AMap draws the returned view and falls back to getInfoContents when
                // getInfoWindow gives null.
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

    private class MyLocationListener implements LocationSource.OnLocationChangedListener {
        @Override
        public void onLocationChanged(Location location) {
        }
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }
}
