/*
 * Wraps a Google Maps MapFragment behind the MapView interface: it nests the Maps fragment in its
 * own layout, gets the GoogleMap asynchronously through MapReadyCallback, and until then only
 * stores settings such as the map status and the my-location flag so that callback can apply them.
 * Markers, label markers and polylines are tracked in two registries, one keyed by item id and one
 * from each Google Marker back to its Marker2, so updates reuse existing markers and clicks reach
 * the latest item. Camera moves flow back into the shared mapStatus through onCameraChange, except
 * right after setMapStatus, which detaches that listener until DelayedRefreshTask and
 * CameraChangeHandler re-attach it. A compass marker follows the user location and counter-rotates
 * with the camera bearing.
 */
package com.fw.map;

import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fw.abl.gt.R;
import com.fw.gps.util.AppSettings;
import com.fw.gps.util.Application;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class GoogleMapFragment extends BaseMapFragment implements MapView, GoogleMap.OnCameraChangeListener,
        GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMapLoadedCallback, GoogleMap.OnMarkerClickListener,
        GoogleMap.OnMyLocationChangeListener {

    // GoogleMap instance
    GoogleMap map;
    /**
     * Status last requested or observed; MapReadyCallback re-applies it once the map exists, and
     * onCameraChange overwrites its fields in place.
     */
    MapStatus mapStatus;
    /**
     * Wanted my-location state, kept apart from the map so onResume and MapReadyCallback can
     * restore it after the map layer was switched off.
     */
    boolean myLocationEnabled;
    /**
     * Created lazily on the first usable location fix while the compass is on, and removed when
     * the compass is turned off.
     */
    private Marker compassMarker;
    private boolean compassEnabled;

    // map utils
    private Context context;
    // record any items shown on the map
    private ConcurrentMap<String, MapItem> items;
    // record all {@link MapItem} with {@link Marker} as the representation, stores [Marker, Marker2]
    private ConcurrentMap<Marker, Marker2> markerItems;

    // refresh delay
    Timer timer;

    // tracking marker rendering heading
    Double lastHeading = 0d;
    /**
     * Integer part of the heading HeadingSensorListener last accepted; it only changes when the
     * reading moves more than one degree from lastHeading.
     */
    int headingSnapshot = 0;

    // compass
    private SensorManager sensorManager;
    /**
     * One listener instance, so the same object can be registered and later unregistered by
     * setCompassEnabled, onPause and onResume.
     */
    private SensorEventListener sensorListener = new HeadingSensorListener(this);

    // re-attaches the camera change listener
    Handler cameraHandler = new CameraChangeHandler(this);

    // map related listeners
    private OnFMapStatusChangedListener statusListener;
    /**
     * Any of these listeners may be null; every callback that uses one checks it first.
     */
    private OnFMapLoadedListener loadedListener;
    private OnMyLocationListener locationListener;
    private OnPopClickListener popListener;

    /**
     * Marker whose info window is meant to be open; addMarker re-shows it after an update and
     * info-window clicks clear it.
     */
    private Marker selectedMarker;

    public static GoogleMapFragment newInstance() {
        return new GoogleMapFragment();
    }

    /**
     * Uses the application context rather than an activity, so it works before the fragment is
     * attached; MapsInitializer must run before BitmapDescriptorFactory or CameraUpdateFactory are
     * used.
     */
    public GoogleMapFragment() {
        // init app
        context = Application.getContext();
        MapsInitializer.initialize(context);

        // init map utils
        items = new ConcurrentHashMap<String, MapItem>();
        // Keyed by the Google Marker so click callbacks, which only get a Marker, can find the
        // item it shows.
        markerItems = new ConcurrentHashMap<Marker, Marker2>();

        // sensor manager
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflate and return the layout
        return inflater.inflate(R.layout.fmapview_google, container, false);
    }

    /**
     * The GoogleMap is not available when this returns; map stays null until MapReadyCallback
     * runs, so methods that check map for null store their input for later instead.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // add map and ready it
        MapFragment mapFragment = new MapFragment();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // The Maps fragment fills the ggMapView container inflated in onCreateView, so the layout
        // must already exist at this point.
        fragmentTransaction.replace(R.id.ggMapView, mapFragment);
        fragmentTransaction.commit();
        mapFragment.getMapAsync(new MapReadyCallback(this));
    }

    @Override
    public void setMyLocationEnabled(boolean enabled) {
        // Stored even without a map, because MapReadyCallback passes this flag back in once the
        // map is ready.
        myLocationEnabled = enabled;
        if (map != null) {
            map.setMyLocationEnabled(myLocationEnabled);
        }
    }

    @Override
    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
        if (compassEnabled) {
            // The orientation sensor feeds HeadingSensorListener at game rate; only lastHeading
            // and headingSnapshot are updated by it.
            sensorManager.registerListener(sensorListener,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                    SensorManager.SENSOR_DELAY_GAME);
        } else {
            // Turning the compass off removes its marker too, so onMyLocationChange builds a new
            // one if the compass is turned on again.
            if (compassMarker != null) {
                compassMarker.remove();
                compassMarker = null;
            }
            sensorManager.unregisterListener(sensorListener);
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
            Log.i("MapView", "GGMapView.setMapStatus:" + status.toString());
        }

        // Kept even without a map so MapReadyCallback can call this again once the map is ready.
        mapStatus = status;
        if (map != null) {
            // temporarily disable listener, it is re-attached by DelayedRefreshTask
            map.setOnCameraChangeListener(null);

            // Cases are tried in priority order: bounds, then centre with zoom, then centre alone,
            // then zoom alone. A status with centre (10, 20) and zoom 0 takes the third branch and
            // keeps the current zoom; a status with neither bounds, centre nor a positive zoom
            // moves nothing.
            if (mapStatus.getNorthEast() != null && mapStatus.getSouthWest() != null) {
                // bounds are set
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                builder.include(new LatLng(mapStatus.getNorthEast().getLatitude(), mapStatus.getNorthEast().getLongitude()));
                builder.include(new LatLng(mapStatus.getSouthWest().getLatitude(), mapStatus.getSouthWest().getLongitude()));
                // Zero padding, so the given corners sit on the edges of the visible map.
                map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 0));
            } else if (mapStatus.getCenter() != null && mapStatus.getZoom() > 0) {
                // if both center and zoom are set, let's just apply them
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                        new LatLng(mapStatus.getCenter().getLatitude(), mapStatus.getCenter().getLongitude()),
                        mapStatus.getZoom());
                map.moveCamera(cameraUpdate);
            } else if (mapStatus.getCenter() != null) {
                // only center is valid
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(
                        new LatLng(mapStatus.getCenter().getLatitude(), mapStatus.getCenter().getLongitude()));
                map.moveCamera(cameraUpdate);
            } else if (mapStatus.getZoom() > 0) {
                // only zoom is valid
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                        map.getCameraPosition().target, mapStatus.getZoom());
                map.moveCamera(cameraUpdate);
            }

            // Cancelling a pending timer means only the newest call re-attaches the listener;
            // repeated calls within 100 ms keep it detached until the last one's delay expires.
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            // DelayedRefreshTask runs on the timer thread, so it only posts to cameraHandler,
            // which re-attaches the listener on the thread the fragment was created on, and then
            // cancels and clears this timer.
            timer.schedule(new DelayedRefreshTask(this), 100);
        }
    }

    @Override
    public void setMapAndTileType(int mapType, int tileType) {
        // Only tileType is consulted: 2 selects hybrid, any other value selects normal.
        if (tileType == 2) {
            map.setMapType(GoogleMap.MAP_TYPE_HYBRID); // hybrid for labels
        } else {
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }
    }

    @Override
    public void setZoom(float zoom) {
        // Clamped into the map's zoom range; with a maximum of 21, a request of 25 becomes 21.
        float newZoom = zoom;
        if (newZoom > map.getMaxZoomLevel()) {
            newZoom = map.getMaxZoomLevel();
        } else if (newZoom < map.getMinZoomLevel()) {
            newZoom = map.getMinZoomLevel();
        }

        // The camera and status only change when the clamped zoom differs from the current one;
        // the camera listener stays attached, so onCameraChange also fires for this move.
        if (newZoom != map.getCameraPosition().zoom) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(map.getCameraPosition().target, newZoom));
            mapStatus.setZoom(newZoom);
        }
    }

    @Override
    public MapStatus getMapStatus() {
        // Refills the status from the live camera when there is none yet, when centre or either
        // corner is missing, or when both corner latitudes are raw zero; otherwise the stored
        // status is returned unchanged, and without a map it can be null.
        if (map != null &&
                (mapStatus == null
                        || mapStatus.getCenter() == null
                        || mapStatus.getNorthEast() == null
                        || mapStatus.getSouthWest() == null
                        || (mapStatus.getNorthEast().getRawLatitude() == 0
                        && mapStatus.getSouthWest().getRawLatitude() == 0))) {
            GeoPoint2 ne = new GeoPoint2(1,
                    map.getProjection().getVisibleRegion().latLngBounds.northeast.latitude,
                    map.getProjection().getVisibleRegion().latLngBounds.northeast.longitude);
            GeoPoint2 sw = new GeoPoint2(1,
                    map.getProjection().getVisibleRegion().latLngBounds.southwest.latitude,
                    map.getProjection().getVisibleRegion().latLngBounds.southwest.longitude);
            GeoPoint2 center = new GeoPoint2(1,
                    map.getCameraPosition().target.latitude,
                    map.getCameraPosition().target.longitude);

            // The existing object is updated rather than replaced, so anyone holding it sees the
            // new values.
            if (mapStatus == null) {
                mapStatus = new MapStatus();
            }
            mapStatus.setZoom(map.getCameraPosition().zoom);
            mapStatus.setCenter(center);
            mapStatus.setNorthEast(ne);
            mapStatus.setSouthWest(sw);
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
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The my-location layer and the compass sensor are off while paused; the myLocationEnabled
        // and compassEnabled flags stay unchanged so onResume can restore them.
        if (map != null) {
            map.setMyLocationEnabled(false);
        }
        if (compassEnabled) {
            sensorManager.unregisterListener(sensorListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (map != null) {
            map.setMyLocationEnabled(myLocationEnabled);
        }
        if (compassEnabled) {
            sensorManager.registerListener(sensorListener,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                    SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    public void onMapLoaded() {
        if (loadedListener != null) {
            loadedListener.onMapLoaded();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Markers not in the registry, such as the compass marker, yield null and are ignored
        // here.
        Marker2 item = markerItems.get(marker);
        if (item != null
                && item.clickListener != null) {
            item.clickListener.onMarkerClick(item);
        }

        // Returning false lets Google Maps run its default marker-click behaviour as well, such as
        // opening the info window.
        return false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Both the clicked window and any selected one are closed, and the selection is dropped
        // before the listener runs.
        marker.hideInfoWindow();

        if (selectedMarker != null) {
            selectedMarker.hideInfoWindow();
        }

        selectedMarker = null;

        if (popListener != null) {
            // Passes the Marker2 registered for this marker, which is null for a marker not added
            // through addMarker.
            popListener.onPopClick(markerItems.get(marker));
        }
    }

    @Override
    public void onMyLocationChange(Location location) {
        if (location == null) {
            return;
        }

        if (location.getLongitude() == 0
                && location.getLatitude() == 0) {
            // ignore a (0, 0) location
            return;
        }

        // Rejects fixes within 0.00000001 degrees of (0, 0) on both axes; a fix at (0.000000005,
        // -0.000000002) is dropped, while (0.00000002, 0) is kept.
        if (location.getLongitude() < 0.00000001
                && location.getLatitude() < 0.00000001
                && location.getLongitude() > -0.00000001
                && location.getLatitude() > -0.00000001) {
            // ignore a location too close to (0, 0)
            return;
        }

        // The compass marker sits on the latest fix; its rotation is the negated camera bearing,
        // so on a map rotated 30 degrees it is turned back by 30 degrees.
        if (compassEnabled) {
            if (compassMarker == null) {
                MarkerOptions markerDef = new MarkerOptions();
                markerDef.position(new LatLng(location.getLatitude(), location.getLongitude()));
                markerDef.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_compass));
                // Centred anchor so the icon is drawn over the location point itself.
                markerDef.anchor(0.5f, 0.5f);
                markerDef.rotation(-map.getCameraPosition().bearing);

                compassMarker = map.addMarker(markerDef);
            } else {
                compassMarker.setPosition(new LatLng(location.getLatitude(), location.getLongitude()));
                compassMarker.setRotation(-map.getCameraPosition().bearing);
            }
        }

        if (locationListener != null) {
            locationListener.onMyLocationChanged(new GeoPoint2(1, location.getLatitude(), location.getLongitude()));
        }
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        // Keeps the compass marker counter-rotated as the user rotates the map.
        if (compassMarker != null) {
            compassMarker.setRotation(-position.bearing);
        }

        // update map status
        GeoPoint2 ne = new GeoPoint2(1,
                map.getProjection().getVisibleRegion().latLngBounds.northeast.latitude,
                map.getProjection().getVisibleRegion().latLngBounds.northeast.longitude);
        GeoPoint2 sw = new GeoPoint2(1,
                map.getProjection().getVisibleRegion().latLngBounds.southwest.latitude,
                map.getProjection().getVisibleRegion().latLngBounds.southwest.longitude);
        GeoPoint2 center = new GeoPoint2(1,
                position.target.latitude, position.target.longitude);

        // Writes into the shared mapStatus object, so it must already exist when the camera
        // listener is attached.
        mapStatus.setZoom(position.zoom);
        mapStatus.setCenter(center);
        mapStatus.setNorthEast(ne);
        mapStatus.setSouthWest(sw);

        if (AppSettings.getInstance(context).logEnabled) {
            Log.i("MapView", "GGMapView.OnFMapStatusChanged:" + mapStatus.toString());
        }
        if (statusListener != null) {
            statusListener.onMapStatusChanged(mapStatus);
        }
    }

    /**
     * Adds a marker for a new id or updates the marker already shown for that id; without a map
     * the item is neither drawn nor stored.
     */
    @Override
    public void addMarker(Marker2 item) {
        if (map == null) {
            return;
        }

        // Each id is assumed to hold a Marker2 here, since the value is cast without a check.
        Marker2 itemInMap = (Marker2) items.get(item.getId());

        // A stored item without a map object is treated as new and gets a fresh marker.
        if (itemInMap == null
                || itemInMap.getMapObject() == null) {
            // new marker
            MarkerOptions markerDef = new MarkerOptions();
            markerDef.position(new LatLng(item.getPosition().getLatitude(), item.getPosition().getLongitude()));

            if (item.getType() == MapItem.TYPE_ICON_CENTER) {
                // icon anchored at its center
                markerDef.icon(BitmapDescriptorFactory.fromResource(item.getIcon()))
                        .anchor(0.5f, 0.5f)
                        .infoWindowAnchor(0.5f, 0);
            } else if (item.getType() == MapItem.TYPE_ICON_BOTTOM) {
                // icon anchored at its bottom center
                markerDef.icon(BitmapDescriptorFactory.fromResource(item.getIcon()))
                        .anchor(0.5f, 1)
                        .infoWindowAnchor(0.5f, 0);
            } else if (item.getType() == MapItem.TYPE_ICON_LABEL) {
                // icon with a text label, drawn from a layout
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                View v = inflater.inflate(R.layout.fmapview_google_marker, null);
                TextView label = (TextView) v.findViewById(R.id.textView_map_item);
                ImageView icon = (ImageView) v.findViewById(R.id.imageView_map_item);
                // The label layout holds the icon and the title together; the rendered view is
                // kept on the item so a later update can change it in place.
                Drawable d = context.getResources().getDrawable(item.getIcon());
                icon.setImageDrawable(d);
                label.setText(item.getTitle());

                // store view
                item.setView(v);

                // convert the processed view to actual bitmap image
                Bitmap bitmap = viewToBitmap(v);

                // The horizontal anchor is the icon's centre as a fraction of the wider label
                // bitmap; an icon 40 px wide in a 160 px bitmap gives 20 / 160 = 0.125.
                markerDef.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                        .anchor((float) ((float) d.getIntrinsicWidth() / 2.0 / (float) bitmap.getWidth()), 0.5f)
                        .infoWindowAnchor((float) ((float) d.getIntrinsicWidth() / 2.0 / (float) bitmap.getWidth()), 0);
            }

            // fill info window - empty if no text
            if (item.getSnippet() != null && item.getSnippet().length() > 0) {
                // Only a non-empty snippet becomes the title, and MarkerInfoAdapter shows its
                // popup only for markers with a title.
                markerDef.title(item.getSnippet());
            }

            // add map item, store markers in local for retrieval later
            Marker marker = map.addMarker(markerDef);

            // store marker for later update
            markerItems.put(marker, item);

            // save reference to gg marker just in case item will be updated in the future
            item.setMapObject(marker);
        } else {
            // Update path: the existing marker is reused and only changed parts are redrawn.
            Marker marker = (Marker) itemInMap.getMapObject();
            if (item.getType() == MapItem.TYPE_ICON_CENTER || item.getType() == MapItem.TYPE_ICON_BOTTOM) {
                // icon changed?
                if (item.getIcon() != itemInMap.getShownIcon()) {
                    marker.setIcon(BitmapDescriptorFactory.fromResource(item.getIcon()));
                }
            } else if (item.getType() == MapItem.TYPE_ICON_LABEL) {
                // icon or label changed?
                if (item.getIcon() != itemInMap.getShownIcon() || !TextUtils.equals(item.getTitle(), itemInMap.getTitle())) {
                    // set updated view in map marker
                    View v = itemInMap.getView();
                    ImageView imageView = (ImageView) v.findViewById(R.id.imageView_map_item);
                    imageView.setImageResource(item.getIcon());
                    ((TextView) v.findViewById(R.id.textView_map_item)).setText(item.getTitle());

                    // The stored view is edited and re-rendered, so the label keeps the same
                    // layout as when first drawn.
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(viewToBitmap(v)));
                }
                // The new item takes over the stored view so a later update can find it.
                item.setView(itemInMap.getView());
            }
            if (item.getSnippet() != null && item.getSnippet().length() > 0) {
                marker.setTitle(item.getSnippet());
            }
            // Position is always applied, whether or not anything else changed.
            marker.setPosition(new LatLng(item.getPosition().getLatitude(), item.getPosition().getLongitude()));

            // save reference to gg marker, and the item its clicks go to
            item.setMapObject(marker);
            // Re-keys the same marker to the new item instance, so clicks are routed to the item
            // passed last.
            markerItems.put(marker, item);
        }

        // save to map item collection, remembering the icon shown
        item.setShownIcon(item.getIcon());
        // Replaces any earlier item under this id; the icon recorded here is what the next update
        // compares against.
        items.put(item.getId(), item);

        // If this marker was selected, its info window is shown again so it reflects the updated
        // title.
        if (selectedMarker == item.getMapObject()) {
            // show it again
            setSelectedMarker(item);
        }
    }

    /**
     * A circle is drawn as a polyline through its points; any polyline already shown for the same
     * id is removed first, so each id has one line.
     */
    @Override
    public void addCircle(Circle item) {
        if (map != null) {
            Circle itemInMap = (Circle) items.get(item.getId());
            if (itemInMap != null) {
                // remove polyline first if exists
                if (itemInMap.getMapObject() != null) {
                    Polyline line = (Polyline) itemInMap.getMapObject();
                    line.remove();
                }
            }

            // add polyline
            PolylineOptions lineDef = new PolylineOptions();
            for (int i = 0; i < item.getPoints().size(); i++) {
                lineDef.add(new LatLng(item.getPoints().get(i).getLatitude(),
                        item.getPoints().get(i).getLongitude()));
            }
            lineDef.color(item.getColor()).width(item.getWidth());
            Polyline line = map.addPolyline(lineDef);
            // Without a map the item is still stored, but with no map object attached.
            item.setMapObject(line);
        }

        // save to collection
        items.put(item.getId(), item);
    }

    @Override
    public void removeCircle(Circle item) {
        // Only ids in the registry are removed, and the line is taken off the map only if one was
        // drawn.
        MapItem itemInMap = items.get(item.getId());
        if (itemInMap != null) {
            items.remove(item.getId());
            if (itemInMap.getMapObject() != null) {
                Polyline line = (Polyline) itemInMap.getMapObject();
                line.remove();
            }
        }
    }

    @Override
    public void clearOverlays() {
        if (map != null) {
            // map.clear removes every drawn object; both registries are emptied as well so later
            // adds create new markers instead of reusing removed ones.
            map.clear();
        }

        items.clear();
        markerItems.clear();
    }

    /**
     * Utility method to convert a {@link android.view.View} to {@link android.graphics.Bitmap}
     *
     * @param v the view to convert to bitmap
     * @return the bitmap image representing the view
     */
    public static Bitmap viewToBitmap(View v) {
        // UNSPECIFIED lets the view measure to its natural size, then layout gives it that size so
        // the drawing cache has non-zero dimensions.
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());

        v.buildDrawingCache();
        return v.getDrawingCache();
    }

    /**
     * Draws nothing: it moves the camera so every point fits, with 100 px padding, and ignores
     * lists of fewer than two points.
     */
    @Override
    public void drawPolyline(List<GeoPoint2> points) {
        if (map == null) {
            return;
        }

        if (points.size() < 2) {
            return;
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (int i = 0; i < points.size(); i++) {
            builder.include(new LatLng(points.get(i).getLatitude(), points.get(i).getLongitude()));
        }
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
    }

    @Override
    public void setSelectedMarker(Marker2 item) {
        MapItem itemInMap = items.get(item.getId());
        // Only items whose map object is exactly a Marker can be selected; ids of polylines or
        // unknown ids leave the selection unchanged.
        if (itemInMap != null
                && itemInMap.getMapObject() != null
                && itemInMap.getMapObject().getClass() == Marker.class) {
            Marker marker = (Marker) itemInMap.getMapObject();
            // The previous window is closed only when a different marker is selected, so selecting
            // the same one just shows it again.
            if (selectedMarker != null
                    && selectedMarker != marker) {
                selectedMarker.hideInfoWindow();
            }

            selectedMarker = marker;
            selectedMarker.showInfoWindow();
        }
    }

    @Override
    public void clearSelectedMarker() {
        if (selectedMarker != null) {
            selectedMarker.hideInfoWindow();
        }
        selectedMarker = null;
    }

    // Customizable info popup adapter for tweaking how info window contents are rendered
    class MarkerInfoAdapter implements GoogleMap.InfoWindowAdapter {
        /**
         * A single popup view is inflated once and refilled for each marker that shows its window.
         */
        private final View popView;

        MarkerInfoAdapter() {
            popView = LayoutInflater.from(getActivity()).inflate(R.layout.fmapview_pop_view, null);
        }

        @Override
        public View getInfoContents(Marker marker) {
            //Return null so default is used
            return null;
        }

        /**
         * A null return makes Google Maps fall back to getInfoContents, which returns null too, so
         * markers without a title use the default rendering.
         */
        @Override
        public View getInfoWindow(Marker marker) {
            View v = null;
            if (marker.getTitle() != null && marker.getTitle().length() > 0) {
                //Fill view with marker contents
                fillInfoView(marker, popView);

                v = popView;
            }

            return v;
        }

        private void fillInfoView(Marker marker, View view) {
            TextView textView = (TextView) view.findViewById(R.id.textcache);
            textView.setText(marker.getTitle());
        }
    }
}
