/*
 * Stand-in for the Android support library type of the same name (the SmartRefreshLayout AARs on
 * Maven Central are built against android.support and need Jetifier): it hands on to AndroidX.
 */
package android.support.v4.view;

import android.content.Context;

public class ViewPager extends androidx.viewpager.widget.ViewPager {
    public ViewPager(Context context) {
        super(context);
    }
}
