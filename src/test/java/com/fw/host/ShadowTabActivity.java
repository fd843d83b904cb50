package com.fw.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;

/** Lets the framework's own TabActivity run. */
@Implements(TabActivity.class)
public class ShadowTabActivity extends ShadowActivityGroup {
}
