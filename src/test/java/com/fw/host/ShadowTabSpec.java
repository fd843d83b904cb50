package com.fw.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Lets the framework's own TabHost.TabSpec run. */
@Implements(TabHost.TabSpec.class)
public class ShadowTabSpec {
}
