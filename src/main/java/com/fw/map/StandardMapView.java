/*
 * Implements the MapView contract on top of the Baidu map SDK. The app's GeoPoint2 values are read
 * in GCJ-02 and converted to BD-09 for drawing; map positions are converted back to GCJ-02 before
 * they are reported. Two maps link items with overlays: items by id, and markerItems from each
 * Baidu marker to its Marker2, so marker clicks lead back to app objects. Settings given before
 * onActivityCreated are only stored, then applied once the map exists. setMapAndTileType, setZoom
 * and the zoom limits need the map.
 */
package com.fw.map;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.fw.abl.gt.R;
import com.fw.gps.util.AppSettings;
import com.fw.gps.util.Application;
import com.fw.map.calc.CoordConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

// map type 1: the Baidu map, in BD-09 coordinates
public class StandardMapView extends BaseMapFragment implements MapView, BaiduMap.OnMapStatusChangeListener,
        BaiduMap.OnMapLoadedCallback, BaiduMap.OnMarkerClickListener, InfoWindow.OnInfoWindowClickListener,
        BDLocationListener {

    /**
     * Created in onCreateView and null before it.
     */
    private com.baidu.mapapi.map.MapView bdMapView;
    /**
     * Null until onActivityCreated. Most methods check it before touching the map.
     */
    BaiduMap map;
    /**
     * The last status set by the caller or read from the map. A status set before the map exists
     * is applied in onActivityCreated.
     */
    private MapStatus mapStatus;
    /**
     * Stored so that onActivityCreated and onResume can reapply it.
     */
    private boolean myLocationEnabled;
    private boolean compassEnabled;
    /**
     * Non-null only while location updates run. It is created by setMyLocationEnabled and stopped
     * and dropped in onPause.
     */
    private LocationClient locationClient;

    /**
     * The application context, since no activity is attached when the constructor runs.
     */
    private Context context;
    // record any items shown on the map
    private ConcurrentMap<String, MapItem> items;
    // the Baidu marker of each Marker2
    private ConcurrentMap<Marker, Marker2> markerItems;
    // the item whose popup is shown
    private Marker2 selectedItem;

    private OnFMapStatusChangedListener statusListener;
    private OnFMapLoadedListener loadedListener;
    private OnMyLocationListener locationListener;
    private OnPopClickListener popListener;

    public static StandardMapView newInstance() {
        return new StandardMapView();
    }

    public StandardMapView() {
        context = Application.getContext();
        // The SDK is initialised here, before onCreateView creates the Baidu map view.
        SDKInitializer.initialize(context);

        items = new ConcurrentHashMap<String, MapItem>();
        markerItems = new ConcurrentHashMap<Marker, Marker2>();
    }

    // GCJ-02 to the map's BD-09
    private static LatLng toLatLng(GeoPoint2 point) {
        // The converter works in (longitude, latitude) order and returns [longitude, latitude], so
        // the indices are swapped for LatLng.
        double[] bd = CoordConverter.gcj02ToBd09(point.getLongitudeAlt(), point.getLatitudeAlt());
        return new LatLng(bd[1], bd[0]);
    }

    private static GeoPoint2 toGeoPoint(LatLng latLng) {
        // The reverse of toLatLng. The result is tagged type 2 because it holds GCJ-02 values.
        double[] gcj = CoordConverter.bdToGcj02(latLng.longitude, latLng.latitude);
        return new GeoPoint2(2, gcj[1], gcj[0]);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bdMapView = new com.baidu.mapapi.map.MapView(getActivity());
        return bdMapView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Listeners are wired first, then the settings stored before the map existed are
        // reapplied.
        map = bdMapView.getMap();
        bdMapView.showZoomControls(false);
        map.setOnMapStatusChangeListener(this);
        map.setOnMarkerClickListener(this);
        map.setOnMapLoadedCallback(this);

        setMyLocationEnabled(myLocationEnabled);
        setCompassEnabled(compassEnabled);
        if (mapStatus != null) {
            setMapStatus(mapStatus);
        }
    }

    @Override
    public void setOnFMapStatusChangedListener(OnFMapStatusChangedListener listener) {
        this.statusListener = listener;
    }

    @Override
    public void setOnFMapLoadedListener(OnFMapLoadedListener listener) {
        this.loadedListener = listener;
    }

    @Override
    public void setOnFMyLocationListener(OnMyLocationListener listener) {
        this.locationListener = listener;
    }

    @Override
    public void setOnPopClickListener(OnPopClickListener listener) {
        this.popListener = listener;
    }

    @Override
    public void setMapStatus(MapStatus status) {
        if (AppSettings.getInstance(context).logEnabled) {
            Log.i("MapView", "BDMapView.setMapStatus:" + status.toString());
        }

        // Stored even without a map, so onActivityCreated can apply it later.
        mapStatus = status;
        if (map != null) {
            // a status set here is not reported back
            map.setOnMapStatusChangeListener(null);
            // The most specific data wins: bounds, then center with zoom, then center alone, then
            // zoom alone. Example: a center with zoom 15 and no bounds takes the newLatLngZoom
            // branch. A status with none of these set leaves the camera unchanged.
            if (status.getNorthEast() != null && status.getSouthWest() != null) {
                LatLngBounds bounds = new LatLngBounds.Builder()
                        .include(toLatLng(status.getNorthEast()))
                        .include(toLatLng(status.getSouthWest())).build();
                map.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds, 0, 0, 0, 0));
            } else if (status.getCenter() != null && status.getZoom() > 0) {
                map.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(toLatLng(status.getCenter()), status.getZoom()));
            } else if (status.getCenter() != null) {
                map.setMapStatus(MapStatusUpdateFactory.newLatLng(toLatLng(status.getCenter())));
            } else if (status.getZoom() > 0) {
                map.setMapStatus(MapStatusUpdateFactory.zoomTo(status.getZoom()));
            }
            // The listener is reattached so that later camera moves by the user are reported
            // again.
            map.setOnMapStatusChangeListener(this);
        }
    }

    @Override
    public void setMapAndTileType(int mapType, int tileType) {
        // mapType is ignored. A tileType of 2 selects satellite and any other value selects the
        // normal map.
        map.setMapType(tileType == 2 ? BaiduMap.MAP_TYPE_SATELLITE : BaiduMap.MAP_TYPE_NORMAL);
    }

    @Override
    public void setZoom(float zoom) {
        // Clamped to the map's zoom range. Example: with limits 3 and 21, a request for 25 becomes
        // 21.
        float newZoom = Math.max(map.getMinZoomLevel(), Math.min(map.getMaxZoomLevel(), zoom));
        if (newZoom != map.getMapStatus().zoom) {
            map.setMapStatus(MapStatusUpdateFactory.zoomTo(newZoom));
            // mapStatus must already exist here, either from setMapStatus or from a reported
            // change.
            mapStatus.setZoom(newZoom);
        }
    }

    // the status as the Baidu map has it
    private void readMapStatus(com.baidu.mapapi.map.MapStatus status) {
        // The existing object is updated in place, so a caller holding it sees the new values. Its
        // target and bounds are converted from BD-09 to GCJ-02.
        if (mapStatus == null) {
            mapStatus = new MapStatus();
        }
        mapStatus.setZoom(status.zoom);
        mapStatus.setCenter(toGeoPoint(status.target));
        mapStatus.setNorthEast(toGeoPoint(status.bound.northeast));
        mapStatus.setSouthWest(toGeoPoint(status.bound.southwest));
    }

    @Override
    public MapStatus getMapStatus() {
        // The status is read from the map only when some part is missing. Without a map, the
        // stored value, possibly null, is returned.
        if (map != null && (mapStatus == null || mapStatus.getCenter() == null
                || mapStatus.getNorthEast() == null || mapStatus.getSouthWest() == null)) {
            readMapStatus(map.getMapStatus());
        }
        return mapStatus;
    }

    @Override
    public float getMaxZoom() {
        return map.getMaxZoomLevel();
    }

    @Override
    public float getMinZoom() {
        return map.getMinZoomLevel();
    }

    @Override
    public void setMyLocationEnabled(boolean enabled) {
        // Recorded before the map check so onActivityCreated can apply it.
        myLocationEnabled = enabled;
        if (map == null) {
            return;
        }
        map.setMyLocationEnabled(enabled);
        // The location client is created only once while enabled. The bd09ll type returns
        // positions in the map's own BD-09 datum, and a scan span of 2000 requests a fix every 2
        // seconds.
        if (enabled && locationClient == null) {
            locationClient = new LocationClient(context);
            locationClient.registerLocationListener(this);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setCoorType("bd09ll");
            option.setScanSpan(2000);
            locationClient.setLocOption(option);
            locationClient.start();
        } else if (!enabled && locationClient != null) {
            locationClient.stop();
            locationClient = null;
        }
    }

    @Override
    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
        if (map != null) {
            map.getUiSettings().setCompassEnabled(enabled);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationClient != null) {
            locationClient.stop();
        }
        if (bdMapView != null) {
            bdMapView.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Updates stop while paused. onResume calls setMyLocationEnabled, which creates a new
        // client when the flag is still true.
        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
        }
        if (bdMapView != null) {
            bdMapView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setMyLocationEnabled(myLocationEnabled);
        if (bdMapView != null) {
            bdMapView.onResume();
        }
    }

    @Override
    public void onMapLoaded() {
        if (loadedListener != null) {
            loadedListener.onMapLoaded();
        }
    }

    @Override
    public void onMapStatusChangeStart(com.baidu.mapapi.map.MapStatus status) {
    }

    @Override
    public void onMapStatusChange(com.baidu.mapapi.map.MapStatus status) {
    }

    @Override
    public void onMapStatusChangeFinish(com.baidu.mapapi.map.MapStatus status) {
        // Only the end of a move is reported; start and in-progress changes are ignored. Moves
        // made by setMapStatus are not reported, because the listener is detached while they are
        // applied.
        readMapStatus(status);
        if (AppSettings.getInstance(context).logEnabled) {
            Log.i("MapView", "BDMapView.OnFMapStatusChanged:" + mapStatus.toString());
        }
        if (statusListener != null) {
            statusListener.onMapStatusChanged(mapStatus);
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location == null || map == null) {
            return;
        }
        // The location is already in BD-09 and goes straight to the map's location layer. The
        // listener receives it converted to GCJ-02.
        map.setMyLocationData(new MyLocationData.Builder()
                .latitude(location.getLatitude()).longitude(location.getLongitude()).build());
        if (locationListener != null) {
            locationListener.onMyLocationChanged(toGeoPoint(new LatLng(location.getLatitude(), location.getLongitude())));
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The click is passed on only for markers this view added and whose Marker2 has a click
        // listener.
        Marker2 item = markerItems.get(marker);
        if (item != null && item.clickListener != null) {
            item.clickListener.onMarkerClick(item);
        }
        return false;
    }

    @Override
    public void onInfoWindowClick() {
        // The item is taken before clearSelectedMarker sets selectedItem to null. It can still be
        // null if no popup was opened through setSelectedMarker.
        Marker2 item = selectedItem;
        clearSelectedMarker();
        if (popListener != null) {
            popListener.onPopClick(item);
        }
    }

    // the item's icon, with its title beside it for TYPE_ICON_LABEL
    private BitmapDescriptor markerIcon(Marker2 item) {
        // Types other than TYPE_ICON_LABEL use the icon resource alone.
        if (item.getType() != MapItem.TYPE_ICON_LABEL) {
            return BitmapDescriptorFactory.fromResource(item.getIcon());
        }
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.fmapview_google_marker, null);
        ((ImageView) v.findViewById(R.id.imageView_map_item)).setImageResource(item.getIcon());
        ((TextView) v.findViewById(R.id.textView_map_item)).setText(item.getTitle());
        // The inflated view is kept on the item so that addMarker can read its width to place the
        // anchor.
        item.setView(v);
        return BitmapDescriptorFactory.fromView(v);
    }

    @Override
    public void addMarker(Marker2 item) {
        if (map == null) {
            return;
        }

        // Looked up by id. An item that is missing, or whose map object was cleared, gets a new
        // overlay.
        Marker2 itemInMap = (Marker2) items.get(item.getId());
        Marker marker;
        if (itemInMap == null || itemInMap.getMapObject() == null) {
            // new marker
            MarkerOptions markerDef = new MarkerOptions().position(toLatLng(item.getPosition())).icon(markerIcon(item));
            if (item.getType() == MapItem.TYPE_ICON_BOTTOM) {
                markerDef.anchor(0.5f, 1f);
            } else if (item.getType() == MapItem.TYPE_ICON_LABEL) {
                // anchored at the icon, left of the title
                Drawable d = context.getResources().getDrawable(item.getIcon());
                // Horizontal anchor at the icon's center as a fraction of the whole label.
                // Example: a 40 px icon in a 200 px view gives 40/2/200 = 0.1.
                markerDef.anchor((float) (d.getIntrinsicWidth() / 2.0 / item.getView().getMeasuredWidth()), 0.5f);
            } else {
                markerDef.anchor(0.5f, 0.5f);
            }
            marker = (Marker) map.addOverlay(markerDef);
            // Links the new Baidu marker to the item so that onMarkerClick can find it.
            markerItems.put(marker, item);
        } else {
            marker = (Marker) itemInMap.getMapObject();
            // The icon is rebuilt only when its resource differs from the one last drawn. The
            // position is updated on every call.
            if (item.getIcon() != itemInMap.getShownIcon()) {
                // icon changed
                marker.setIcon(markerIcon(item));
            }
            marker.setPosition(toLatLng(item.getPosition()));
            // Replaces the entry with the newest Marker2 object passed for this id.
            markerItems.put(marker, item);
        }
        // The snippet becomes the marker title, which setSelectedMarker shows in the popup. An
        // empty or null snippet leaves the earlier title in place.
        if (item.getSnippet() != null && item.getSnippet().length() > 0) {
            marker.setTitle(item.getSnippet());
        }
        item.setMapObject(marker);

        // save to map item collection, remembering the icon shown
        item.setShownIcon(item.getIcon());
        // A new Marker2 object with the same id replaces the old one here.
        items.put(item.getId(), item);

        // The popup is rebuilt for the selected item, since its position or text may have changed.
        if (selectedItem != null && selectedItem.getId().equals(item.getId())) {
            // show it again
            setSelectedMarker(item);
        }
    }

    @Override
    public void addCircle(Circle item) {
        if (map != null) {
            Circle itemInMap = (Circle) items.get(item.getId());
            // The old line is removed and the new one added, so each call redraws the whole line.
            // Without a map, the item is only recorded, and its map object stays unset.
            if (itemInMap != null && itemInMap.getMapObject() != null) {
                // remove the line first if it exists
                ((Polyline) itemInMap.getMapObject()).remove();
            }

            List<LatLng> points = new ArrayList<LatLng>();
            for (int i = 0; i < item.getPoints().size(); i++) {
                points.add(toLatLng(item.getPoints().get(i)));
            }
            // The width is truncated to an int, so 4.8 is drawn as 4.
            item.setMapObject(map.addOverlay(new PolylineOptions().points(points)
                    .color(item.getColor()).width((int) item.getWidth())));
        }

        // save to collection
        items.put(item.getId(), item);
    }

    @Override
    public void removeCircle(Circle item) {
        // Removes the record first, then the drawn line if the item had one. Unknown ids are
        // ignored.
        MapItem itemInMap = items.get(item.getId());
        if (itemInMap != null) {
            items.remove(item.getId());
            if (itemInMap.getMapObject() != null) {
                ((Polyline) itemInMap.getMapObject()).remove();
            }
        }
    }

    @Override
    public void clearOverlays() {
        // map.clear removes every overlay. Both maps are then emptied, so the next addMarker or
        // addCircle creates new overlays.
        if (map != null) {
            map.clear();
        }

        items.clear();
        markerItems.clear();
    }

    @Override
    public void drawPolyline(List<GeoPoint2> points) {
        // No line is drawn here: the camera is fitted to the points with 100 px padding on each
        // side. Fewer than two points leave the camera unchanged.
        if (map == null || points.size() < 2) {
            return;
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (int i = 0; i < points.size(); i++) {
            builder.include(toLatLng(points.get(i)));
        }
        map.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build(), 100, 100, 100, 100));
    }

    @Override
    public void setSelectedMarker(Marker2 item) {
        // Works only for items already added with a map object. The item is stored as selected
        // even when it has no title to show.
        MapItem itemInMap = items.get(item.getId());
        if (itemInMap != null && itemInMap.getMapObject() != null) {
            Marker marker = (Marker) itemInMap.getMapObject();
            selectedItem = item;
            // A popup appears only when the marker has a non-empty title, taken from its snippet.
            if (marker.getTitle() != null && marker.getTitle().length() > 0) {
                // the popup shows the marker's text above its icon
                View popView = LayoutInflater.from(getActivity()).inflate(R.layout.fmapview_pop_view, null);
                ((TextView) popView.findViewById(R.id.textcache)).setText(marker.getTitle());
                // A negative offset of the icon's height lifts the popup above the icon. Example:
                // a 48 px icon gives a y offset of -48.
                int iconHeight = context.getResources().getDrawable(item.getIcon()).getIntrinsicHeight();
                map.showInfoWindow(new InfoWindow(BitmapDescriptorFactory.fromView(popView),
                        marker.getPosition(), -iconHeight, this));
            }
        }
    }

    @Override
    public void clearSelectedMarker() {
        // Hides the popup when a map exists and clears the selection, so addMarker stops
        // re-showing the popup.
        if (map != null) {
            map.hideInfoWindow();
        }
        selectedItem = null;
    }
}
