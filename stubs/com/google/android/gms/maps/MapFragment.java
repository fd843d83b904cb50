// Stand-in for Google Play services' com.google.android.gms.maps.MapFragment: a blank view holding a GoogleMap stand-in.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapFragment extends Fragment {
    private GoogleMap map;
    private final List<OnMapReadyCallback> callbacks = new ArrayList<OnMapReadyCallback>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new FrameLayout(inflater.getContext());
        map = new GoogleMap(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        for (OnMapReadyCallback callback : callbacks) {
            callback.onMapReady(map);
        }
        callbacks.clear();
    }

    // the map, once the fragment's view exists (as the SDK's older getMap())
    public GoogleMap getMap() {
        return map;
    }

    // the map is handed over once the fragment's view exists
    public void getMapAsync(OnMapReadyCallback callback) {
        if (map != null && isAdded()) {
            callback.onMapReady(map);
        } else {
            callbacks.add(callback);
        }
    }
}
