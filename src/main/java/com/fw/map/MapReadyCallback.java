package com.fw.map;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

// create GoogleMap specific objects when map is ready
class MapReadyCallback implements OnMapReadyCallback {

    private final GoogleMapFragment mapFragment;

    MapReadyCallback(GoogleMapFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

    /**
     * Sets map before anything else, because setMyLocationEnabled and setMapStatus below act on
     * the map only when it is non-null.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // retrieve map object
        mapFragment.map = googleMap;

        // use the custom popup view adapter
        googleMap.setInfoWindowAdapter(mapFragment.new MarkerInfoAdapter());

        // enable listeners
        googleMap.setOnMyLocationChangeListener(mapFragment);   // compass & location listener
        googleMap.setOnCameraChangeListener(mapFragment);       // map status listener - scale, etc.

        // hide the built-in my location button
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);

        // hide the built-in zoom controls
        googleMap.getUiSettings().setZoomControlsEnabled(false);

        // trap marker clicks
        googleMap.setOnMarkerClickListener(mapFragment);

        // trap info window clicks managed by this listener
        googleMap.setOnInfoWindowClickListener(mapFragment);

        // trap map loaded
        googleMap.setOnMapLoadedCallback(mapFragment);

        // set my location mode after the map is fully available
        mapFragment.setMyLocationEnabled(mapFragment.myLocationEnabled);

        // A status requested before the map was ready was only stored; replaying it here moves the
        // camera there. It disables the camera listener attached above for about 100 ms.
        if (mapFragment.mapStatus != null) {
            mapFragment.setMapStatus(mapFragment.mapStatus);
        }
    }
}
