// Stand-in for the AMap 3D map SDK's com.amap.api.maps.MapFragment: a blank view holding an AMap stand-in.
package com.amap.api.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapFragment extends Fragment {
    private AMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    // as the real one, there is no map before the fragment is attached
    public AMap getMap() {
        if (map == null && getActivity() != null) {
            map = new AMap(this);
        }
        return map;
    }
}
