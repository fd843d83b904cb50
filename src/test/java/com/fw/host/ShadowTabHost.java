package com.fw.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Lets the framework's own TabHost run, so Intent tabs start their activities. */
@Implements(TabHost.class)
public class ShadowTabHost extends ShadowViewGroup {
}
