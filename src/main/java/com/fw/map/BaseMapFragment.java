package com.fw.map;

import android.app.Fragment;

// common base of MapFragment2 and the child maps
public abstract class BaseMapFragment extends Fragment {
    // tile url templates: {$s} is the server number, then x, y and zoom
    String googleStandardUrl = "http://mt{$s}.google.cn/vt/lyrs=m&hl=zh-CN&gl=cn&x=%d&y=%d&z=%d";
    String googleSatelliteUrl = "http://mt{$s}.google.cn/vt/lyrs=y&hl=zh-CN&gl=cn&x=%d&y=%d&z=%d";
}
