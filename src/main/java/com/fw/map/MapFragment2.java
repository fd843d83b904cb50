/*
 * A fragment that puts one child map fragment into its layout, chosen by map type (1 for
 * standardView, 2 for googleView, 3 to 5 for tiledView), and forwards the MapView calls to it. It
 * keeps its own copy of the view state so that a child created later can be brought up to date:
 * center and zoom, overlays by id, the selected marker, and the location and compass flags. Once
 * the child reports it has loaded, the loaded listener wired in addMapView replays that state
 * through applyOverlays and the package-visible fields. Child events reach the caller through the
 * Child*Listener classes, which read the caller's listeners from this object when the event
 * arrives.
 */
package com.fw.map;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fw.abl.gt.R;
import com.fw.gps.util.AppSettings;
import com.fw.gps.util.Application;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class MapFragment2 extends BaseMapFragment implements MapView {
    /**
     * Null until setMapStatus or setMapAndTileType has added a child, usually from
     * onActivityCreated; until then each forwarding method only updates stored state or returns a
     * fallback value.
     */
    private MapView mapView;
    GoogleMapFragment googleView;
    GDMapView tiledView;
    StandardMapView standardView;
    /**
     * Remembered so applyOverlays can select it again on a newly loaded child; clearOverlays
     * leaves it in place.
     */
    private Marker2 selectedMarker;
    /**
     * Requested flags; the loaded listeners apply them to a fresh child only when GPS is on.
     */
    boolean myLocationEnabled;
    boolean compassEnabled;
    /**
     * Caller listeners, package-visible because the Child*Listener and *LoadedListener classes
     * read them when events arrive, so they may be set before or after the child exists.
     */
    MapView.OnFMapStatusChangedListener statusListener;
    MapView.OnFMapLoadedListener loadedListener;
    MapView.OnMyLocationListener locationListener;
    MapView.OnPopClickListener popClickListener;
    /**
     * Lets loadedListener fire on the first child load only; later loads after a map type switch
     * do not notify it.
     */
    boolean firstLoad = true;
    /**
     * Taken from Application.getInstance() rather than an activity, so the constructor can read
     * preferences before the fragment is attached.
     */
    private Context context = Application.getInstance();
    /**
     * Every marker and circle added, keyed by getId(); markers and circles share one key space, so
     * an item whose id is already stored replaces the earlier one. The concurrent map lets
     * applyOverlays iterate while items are added.
     */
    private ConcurrentMap<String, MapItem> overlays = new ConcurrentHashMap<>();
    private SharedPreferences prefs;
    /**
     * Last known center and zoom; ChildStatusListener replaces this reference with the child's
     * reported status object, and setMapStatus merges into it.
     */
    MapStatus mapStatus;
    /**
     * Type of the current child as last set; compared in setMapAndTileType to decide whether the
     * child must be replaced.
     */
    private int mapType;
    int tileType;

    /**
     * Zoom 2.8 and a fixed center serve until a child reports a status; map and tile type come
     * from the "config" preferences written by saveMapConfig, falling back to 1 when a key is
     * absent.
     */
    public MapFragment2() {
        this.prefs = this.context.getSharedPreferences("config", Context.MODE_PRIVATE);
        this.mapStatus = new MapStatus();
        this.mapStatus.setZoom(2.8F);
        this.mapStatus.setCenter(new GeoPoint2(1, 27.4545, 104.011));
        this.mapType = this.prefs.getInt("FMapView.MapType", 1);
        this.tileType = this.prefs.getInt("FMapView.TileType", 1);
    }

    public static MapFragment2 newInstance() {
        return new MapFragment2();
    }

    /**
     * Each key is written with its own edit and synchronous commit. Only fragments constructed
     * afterwards pick up the values, since the constructor is the only place they are read.
     */
    public static void saveMapConfig(Context context, int mapType, int tileType) {
        SharedPreferences prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        prefs.edit().putInt("FMapView.MapType", mapType).commit();
        prefs.edit().putInt("FMapView.TileType", tileType).commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmapview, container, false);
    }

    /**
     * Done here rather than in the constructor because setMapAndTileType needs
     * getFragmentManager(); with mapView still null the call adds the first child.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.setMapStatus(this.mapStatus);
        this.setMapAndTileType(this.mapType, this.tileType);
    }

    @Override
    public void setOnFMapStatusChangedListener(MapView.OnFMapStatusChangedListener listener) {
        this.statusListener = listener;
    }

    @Override
    public void setOnFMapLoadedListener(MapView.OnFMapLoadedListener listener) {
        this.loadedListener = listener;
    }

    @Override
    public void setOnFMyLocationListener(MapView.OnMyLocationListener listener) {
        this.locationListener = listener;
    }

    @Override
    public void setOnPopClickListener(MapView.OnPopClickListener listener) {
        this.popClickListener = listener;
    }

    /**
     * Merges with the stored status: a null center or a zoom of 0 or less means keep the current
     * value, and the argument is filled in with it before reaching the child, so the caller's
     * object is changed. Example: stored zoom 2.8 and a call with zoom 0 and center P stores P and
     * sends the child P with zoom 2.8. Only center and zoom are copied into the stored status.
     */
    @Override
    public void setMapStatus(MapStatus mapStatus) {
        if(mapStatus.getCenter() == null) {
            mapStatus.setCenter(this.mapStatus.getCenter());
        } else {
            this.mapStatus.setCenter(mapStatus.getCenter());
        }

        if(mapStatus.getZoom() <= 0.0F) {
            mapStatus.setZoom(this.mapStatus.getZoom());
        } else {
            this.mapStatus.setZoom(mapStatus.getZoom());
        }

        if(AppSettings.getInstance(this.context).logEnabled) {
            Log.i("MapView", "FMapView.setMapStatus:" + mapStatus.toString());
        }

        if(this.mapView != null) {
            this.mapView.setMapStatus(mapStatus);
        }

    }

    /**
     * Builds one transaction: with no child it adds one, with a different type it swaps the child,
     * and with the same type it only forwards. Types 3, 4 and 5 all use GDMapView, yet moving
     * between them counts as different, so the tiled child is recreated. The fragment manager runs
     * the commit later, and the stored overlays reach the new child when its loaded listener calls
     * applyOverlays.
     */
    @Override
    public void setMapAndTileType(int mapType, int tileType) {
        FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
        if(this.mapView != null) {
            if(this.mapType != mapType) {
                // A different map type needs another child map; overlays are detached here and re-added once it has loaded
                transaction.remove((Fragment)this.mapView);
                this.mapView.clearOverlays();
                Iterator<Map.Entry<String, MapItem>> iterator = this.overlays.entrySet().iterator();

                while(iterator.hasNext()) {
                    Map.Entry<String, MapItem> entry = iterator.next();
                    // Each item's map reference is cleared so it is not tied to the removed child;
                    // the items stay in overlays for replay.
                    entry.getValue().setMap(null);
                }

                this.addMapView(mapType, transaction);
            } else {
                this.mapView.setMapAndTileType(mapType, tileType);
            }
        } else {
            this.addMapView(mapType, transaction);
        }

        transaction.commit();
        this.mapType = mapType;
        this.tileType = tileType;
    }

    public int getMapType() {
        return this.mapType;
    }

    /**
     * Every branch follows the same steps: create the child, clear its overlays, wire the four
     * forwarding listeners, add it to R.id.fMapView tagged with its toString(), push the stored
     * status, then make it mapView. The loaded listener captures mapType so the child receives it
     * after loading. A type outside 1 to 5 adds nothing and leaves mapView unchanged.
     */
    private void addMapView(int mapType, FragmentTransaction transaction) {
        switch(mapType) {
            case 1:
                this.standardView = StandardMapView.newInstance();
                this.standardView.clearOverlays();
                this.standardView.setOnFMapStatusChangedListener(new ChildStatusListener(this));
                this.standardView.setOnFMapLoadedListener(new StandardLoadedListener(this, mapType));
                this.standardView.setOnFMyLocationListener(new ChildLocationListener(this));
                this.standardView.setOnPopClickListener(new ChildPopClickListener(this));
                transaction.add(R.id.fMapView, this.standardView, this.standardView.toString());
                this.standardView.setMapStatus(this.mapStatus);
                this.mapView = this.standardView;
                break;
            case 2:
                this.googleView = GoogleMapFragment.newInstance();
                this.googleView.clearOverlays();
                this.googleView.setOnFMapStatusChangedListener(new ChildStatusListener(this));
                this.googleView.setOnFMapLoadedListener(new GoogleLoadedListener(this, mapType));
                this.googleView.setOnFMyLocationListener(new ChildLocationListener(this));
                this.googleView.setOnPopClickListener(new ChildPopClickListener(this));
                transaction.add(R.id.fMapView, this.googleView, this.googleView.toString());
                this.googleView.setMapStatus(this.mapStatus);
                this.mapView = this.googleView;
                break;
            case 3:
            case 4:
            case 5:
                this.tiledView = GDMapView.newInstance();
                this.tiledView.clearOverlays();
                this.tiledView.setOnFMapStatusChangedListener(new ChildStatusListener(this));
                this.tiledView.setOnFMapLoadedListener(new TiledLoadedListener(this, mapType));
                this.tiledView.setOnFMyLocationListener(new ChildLocationListener(this));
                this.tiledView.setOnPopClickListener(new ChildPopClickListener(this));
                transaction.add(R.id.fMapView, this.tiledView, this.tiledView.toString());
                this.tiledView.setMapStatus(this.mapStatus);
                this.mapView = this.tiledView;
                break;
            default:
                break;
        }
    }

    /**
     * Called by each loaded listener once a child has loaded; re-adds every stored item and then
     * reselects the stored marker.
     */
    final void applyOverlays() {
        if(this.mapView != null) {
            Iterator<Map.Entry<String, MapItem>> iterator = this.overlays.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry<String, MapItem> entry = iterator.next();
                // Exact class comparison: an item whose class is a subclass of Marker2 or Circle,
                // or any other MapItem type, is not re-added.
                if(entry.getValue().getClass() == Marker2.class) {
                    this.mapView.addMarker((Marker2)entry.getValue());
                } else if(entry.getValue().getClass() == Circle.class) {
                    this.mapView.addCircle((Circle)entry.getValue());
                }
            }

            if(this.selectedMarker != null) {
                this.mapView.setSelectedMarker(this.selectedMarker);
            }

        }
    }

    @Override
    public void setZoom(float zoom) {
        if(this.mapView != null) {
            this.mapView.setZoom(zoom);
        }

    }

    /**
     * Reads the live child's status, not the stored mapStatus, so it is null until a child exists.
     */
    @Override
    public MapStatus getMapStatus() {
        return this.mapView != null?this.mapView.getMapStatus():null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(this.mapView != null) {
            this.mapView.clearOverlays();
            this.mapView.onDestroy();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if(this.mapView != null) {
            this.mapView.onPause();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if(this.mapView != null) {
            this.mapView.onResume();
        }

    }

    /**
     * -1 marks that no child exists yet; getMaxZoom uses the same value.
     */
    @Override
    public float getMinZoom() {
        return this.mapView != null?this.mapView.getMinZoom():-1.0F;
    }

    @Override
    public float getMaxZoom() {
        return this.mapView != null?this.mapView.getMaxZoom():-1.0F;
    }

    /**
     * The flag is stored in every case. Turning it off is forwarded without a GPS check; turning
     * it on is forwarded only when GPS is on, and the check shows a toast otherwise, even when no
     * child exists yet.
     */
    @Override
    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
        if((!enabled || this.checkGpsEnabled(true)) && this.mapView != null) {
            this.mapView.setMyLocationEnabled(this.myLocationEnabled);
        }

    }

    /**
     * No GPS check here, but the loaded listeners apply compassEnabled to a new child only when
     * GPS is on.
     */
    @Override
    public void setCompassEnabled(boolean enabled) {
        this.compassEnabled = enabled;
        if(this.mapView != null) {
            this.mapView.setCompassEnabled(this.compassEnabled);
        }

    }

    /**
     * Looks only at the GPS provider; network location being on still gives false.
     */
    final boolean checkGpsEnabled(boolean showToast) {
        LocationManager locationManager = (LocationManager)this.context.getSystemService(Context.LOCATION_SERVICE);
        if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if(showToast) {
                Toast.makeText(this.context, R.string.checkGPS_PS, Toast.LENGTH_LONG).show();
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Stored before forwarding so a child created later receives it from applyOverlays.
     */
    @Override
    public void addMarker(Marker2 marker) {
        this.overlays.put(marker.getId(), marker);
        if(this.mapView != null) {
            this.mapView.addMarker(marker);
        }

    }

    @Override
    public void addCircle(Circle circle) {
        this.overlays.put(circle.getId(), circle);
        if(this.mapView != null) {
            this.mapView.addCircle(circle);
        }

    }

    /**
     * Does nothing when the circle's id is not stored; the child is asked to remove the passed
     * circle, not the stored item with that id.
     */
    @Override
    public void removeCircle(Circle circle) {
        MapItem item = this.overlays.get(circle.getId());
        if(item != null) {
            if(this.mapView != null) {
                this.mapView.removeCircle(circle);
            }

            this.overlays.remove(circle.getId());
        }

    }

    /**
     * selectedMarker is not cleared, so a later applyOverlays still selects it.
     */
    @Override
    public void clearOverlays() {
        if(this.mapView != null) {
            this.mapView.clearOverlays();
        }

        this.overlays.clear();
    }

    /**
     * Polylines are not stored, so one drawn on a child is not redrawn on a child that replaces
     * it.
     */
    @Override
    public void drawPolyline(List<GeoPoint2> points) {
        if(this.mapView != null) {
            this.mapView.drawPolyline(points);
        }

    }

    /**
     * Stored even when no child exists, so applyOverlays can apply it once one loads.
     */
    @Override
    public void setSelectedMarker(Marker2 selectedMarker) {
        if(this.mapView != null) {
            this.mapView.setSelectedMarker(selectedMarker);
        }

        this.selectedMarker = selectedMarker;
    }

    @Override
    public void clearSelectedMarker() {
        if(this.mapView != null) {
            this.mapView.clearSelectedMarker();
        }

        this.selectedMarker = null;
    }
}
