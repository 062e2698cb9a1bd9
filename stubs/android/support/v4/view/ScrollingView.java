/*
 * Stand-in for the Android support library type of the same name (the SmartRefreshLayout AARs on
 * Maven Central are built against android.support and need Jetifier): it hands on to AndroidX.
 */
package android.support.v4.view;

public interface ScrollingView extends androidx.core.view.ScrollingView {
}
