/*
 * Stand-in for the Android support library type of the same name (the SmartRefreshLayout AARs on
 * Maven Central are built against android.support and need Jetifier): it hands on to AndroidX.
 */
package android.support.design.widget;

import android.content.Context;

public class CoordinatorLayout extends androidx.coordinatorlayout.widget.CoordinatorLayout {
    public CoordinatorLayout(Context context) {
        super(context);
    }
}
