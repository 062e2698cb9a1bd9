/*
 * Stand-in for the Android support library type of the same name (the SmartRefreshLayout AARs on
 * Maven Central are built against android.support and need Jetifier): it hands on to AndroidX.
 */
package android.support.v7.widget;

import android.content.Context;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public RecyclerView(Context context) {
        super(context);
    }
}
