// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BitmapDescriptorFactory (only the members the app uses).
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }

    // the view is measured and laid out as it is
    public static BitmapDescriptor fromView(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Baidu's draws the view into a bitmap; this keeps nothing.
        return new BitmapDescriptor();
    }
}
