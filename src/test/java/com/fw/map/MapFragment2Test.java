/*
 * Checks that MapFragment2 passes markers, lines, a selected marker and the map status to
 * whichever child map its saved type picks, each in that map's datum: Baidu in BD-09, Google in
 * WGS-84, AMap tiles in GCJ-02 and Tianditu in WGS-84. Each test saves a type, adds the fragment
 * to a bare activity, adds overlays through it and lets the main looper run. The assertions reach
 * the child maps through standardView, googleView and tiledView, and each overlay's drawn object
 * through getMapObject.
 */
package com.fw.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.fw.abl.gt.R;
import com.fw.map.calc.CoordConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

// MapFragment2 in an activity, as the map screens use it: what is set through it is what its child map shows
@RunWith(RobolectricTestRunner.class)
public class MapFragment2Test {
    // Shenzhen, as the server gives it (GCJ-02)
    static final GeoPoint2 CAR = new GeoPoint2(2, 22.5431, 114.0579);
    /**
     * A second point near CAR, so the line has two distinct ends and the camera target differs
     * from the marker's position.
     */
    static final GeoPoint2 CENTER = new GeoPoint2(2, 22.5500, 114.0600);

    /**
     * Set by open and read by every test's assertions.
     */
    MapFragment2 map;
    Marker2 marker;
    /**
     * A Circle given a two-point list, checked below as a two-point polyline.
     */
    Circle line;

    // opens a map of the saved type, then adds a marker, a line and a status through it
    void open(int mapType) throws Exception {
        // The type must be saved before the fragment is made, because the tests expect the child
        // map chosen by that saved type.
        MapFragment2.saveMapConfig(RuntimeEnvironment.getApplication(), mapType, 1);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        map = MapFragment2.newInstance();
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, map).commit();
        // This first run gives the fragment time to set up its child map before anything is added.
        run();
        marker = new Marker2();
        marker.setId("car");
        marker.setPosition(CAR);
        marker.setIcon(R.drawable.marker);
        marker.setSnippet("Car 1");
        map.addMarker(marker);
        // The selected marker is the one whose info window the tests expect to be shown.
        map.setSelectedMarker(marker);
        line = new Circle();
        line.setPoints(Arrays.asList(CAR, CENTER));
        map.addCircle(line);
        MapStatus status = new MapStatus();
        status.setCenter(CENTER);
        status.setZoom(15);
        map.setMapStatus(status);
        run();
    }

    /**
     * Five rounds of a 50 ms real sleep and 200 ms of looper time; the sleep lets work posted from
     * other threads reach the looper before it is moved on.
     */
    static void run() throws Exception {
        for (int i = 0; i < 5; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    /**
     * Expected latitude and longitude come first, then the actual ones; both must match to 1e-6
     * degrees.
     */
    static void assertAt(double lat, double lng, double actualLat, double actualLng) {
        assertEquals(lat, actualLat, 1e-6);
        assertEquals(lng, actualLng, 1e-6);
    }

    @Test
    public void baiduMapShowsInBd09() throws Exception {
        open(1);
        com.baidu.mapapi.map.BaiduMap baidu = map.standardView.map;
        // gcj02ToBd09 takes longitude first and returns {lng, lat}, which is why car[1] is used as
        // the latitude below.
        double[] car = CoordConverter.gcj02ToBd09(CAR.getLongitudeAlt(), CAR.getLatitudeAlt());
        double[] center = CoordConverter.gcj02ToBd09(CENTER.getLongitudeAlt(), CENTER.getLatitudeAlt());
        com.baidu.mapapi.map.Marker shown = (com.baidu.mapapi.map.Marker) marker.getMapObject();
        assertTrue(baidu.getOverlays().contains(shown));
        assertAt(car[1], car[0], shown.getPosition().latitude, shown.getPosition().longitude);
        assertEquals(2, ((com.baidu.mapapi.map.Polyline) line.getMapObject()).getPoints().size());
        // Exactly one info window, the selected marker's.
        assertEquals(1, baidu.getAllInfoWindows().size());
        assertAt(center[1], center[0], baidu.getMapStatus().target.latitude, baidu.getMapStatus().target.longitude);
        assertEquals(15, baidu.getMapStatus().zoom, 0.01);
        // Reading the status back through the fragment gives the centre as getLatitude, the WGS-84
        // form, not BD-09.
        assertEquals(CENTER.getLatitude(), map.getMapStatus().getCenter().getLatitude(), 1e-5);
    }

    @Test
    public void googleMapShowsInWgs84() throws Exception {
        open(2);
        com.google.android.gms.maps.GoogleMap google = map.googleView.map;
        com.google.android.gms.maps.model.Marker shown = (com.google.android.gms.maps.model.Marker) marker.getMapObject();
        // CAR was given in GCJ-02, but Google must show getLatitude and getLongitude, its WGS-84
        // form.
        assertAt(CAR.getLatitude(), CAR.getLongitude(), shown.getPosition().latitude, shown.getPosition().longitude);
        assertTrue(shown.isInfoWindowShown());
        assertEquals(2, ((com.google.android.gms.maps.model.Polyline) line.getMapObject()).getPoints().size());
        assertAt(CENTER.getLatitude(), CENTER.getLongitude(), google.getCameraPosition().target.latitude,
                google.getCameraPosition().target.longitude);
        assertEquals(15, google.getCameraPosition().zoom, 0.01);
    }

    @Test
    public void amapShowsInGcj02AndTiandituInWgs84() throws Exception {
        // Types 3 to 5 all draw on the AMap fragment inside tiledView; only the datum, the AMap
        // map type and the camera target differ.
        for (int type = 3; type <= 5; type++) {
            open(type);
            com.amap.api.maps.AMap amap = ((com.amap.api.maps.MapFragment) map.tiledView.getChildFragmentManager()
                    .findFragmentById(R.id.gdMapView)).getMap();
            com.amap.api.maps.model.Marker shown = (com.amap.api.maps.model.Marker) marker.getMapObject();
            // Tianditu (5) is in WGS-84, the AMap and Google China tiles in GCJ-02
            assertAt(type == 5 ? CAR.getLatitude() : CAR.getLatitudeAlt(), type == 5 ? CAR.getLongitude() : CAR.getLongitudeAlt(),
                    shown.getPosition().latitude, shown.getPosition().longitude);
            assertTrue(shown.isInfoWindowShown());
            assertTrue(amap.getOverlays().contains(line.getMapObject()));
            assertEquals(type == 3 ? 1 : 4, amap.getMapType());
            assertEquals(type == 5 ? CENTER.getLatitude() : CENTER.getLatitudeAlt(), amap.getCameraPosition().target.latitude, 1e-6);
            assertEquals(15, amap.getCameraPosition().zoom, 0.01);
        }
    }

    // a marker added again under its id with a new item: a tap on it goes to the new item's listener
    @Test
    public void aMarkerAddedAgainTapsItsNewItem() throws Exception {
        // Types 1 to 3 cover the Baidu, Google and AMap paths; each open builds a new activity and
        // fragment.
        for (int type = 1; type <= 3; type++) {
            open(type);
            Marker2 again = new Marker2();
            again.setId("car");
            again.setPosition(CENTER);
            again.setIcon(R.drawable.marker);
            TapListener tapped = new TapListener();
            again.setOnMarkerClickListener(tapped);
            // Same id as the marker added in open, but a new Marker2 with its own listener.
            map.addMarker(again);
            run();
            Object shown = again.getMapObject();
            // The tap goes through the child map's own click listener, so the fragment must map
            // the drawn object back to the new Marker2.
            if (type == 1)
                map.standardView.map.getOnMarkerClickListener().onMarkerClick((com.baidu.mapapi.map.Marker) shown);
            else if (type == 2)
                map.googleView.map.getOnMarkerClickListener().onMarkerClick((com.google.android.gms.maps.model.Marker) shown);
            else
                ((com.amap.api.maps.MapFragment) map.tiledView.getChildFragmentManager().findFragmentById(R.id.gdMapView))
                        .getMap().getOnMarkerClickListener().onMarkerClick((com.amap.api.maps.model.Marker) shown);
            // Identity is checked: the listener must receive the new Marker2, not the one from
            // open.
            assertTrue(tapped.marker == again);
        }
    }

    /**
     * Keeps the last Marker2 it was called with; null until a tap arrives.
     */
    static class TapListener implements Marker2.OnMarkerClickListener {
        Marker2 marker;

        @Override
        public void onMarkerClick(Marker2 marker) {
            this.marker = marker;
        }
    }

    @Test
    public void switchingTheTypeReappliesTheOverlays() throws Exception {
        open(1);
        // The type changes at run time after the overlays exist; the marker, line and centre from
        // open must appear on the Google map with no call to add them again.
        map.setMapAndTileType(2, 2);
        run();
        com.google.android.gms.maps.GoogleMap google = map.googleView.map;
        assertEquals(com.google.android.gms.maps.GoogleMap.MAP_TYPE_HYBRID, google.getMapType());
        com.google.android.gms.maps.model.Marker shown = (com.google.android.gms.maps.model.Marker) marker.getMapObject();
        assertAt(CAR.getLatitude(), CAR.getLongitude(), shown.getPosition().latitude, shown.getPosition().longitude);
        assertTrue(shown.isInfoWindowShown());
        assertEquals(2, ((com.google.android.gms.maps.model.Polyline) line.getMapObject()).getPoints().size());
        assertEquals(CENTER.getLatitude(), google.getCameraPosition().target.latitude, 1e-5);
    }
}
