/*
 * Sets up a full-screen dialog-style activity window so its content can draw under the navigation
 * bar while its root view keeps clear of it. initDialogLayout sizes the window, colors the bar and
 * installs an insets listener that pads the bottom of the root view. hasNavigationBar can supply
 * that method's flag by reading the platform's navigation bar setting.
 */
package com.example.base_library;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class DialogNavigationUtils {

    /**
     * 初始化 Dialog 布局，包括窗口尺寸、导航栏颜色、padding 和沉浸式 insets
     */
    public static void initDialogLayout(Activity activity, View rootView,
                                        boolean hasNavigationBar, boolean isLightTheme, int colorResId) {
        Window window = activity.getWindow();

        if (hasNavigationBar) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            // FLAG_LAYOUT_NO_LIMITS lets the window extend beneath the system bars; without a
            // navigation bar the flag is cleared so the window stays inside them.
            window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (isLightTheme) {
                // A light theme gets the given color resource behind the bar; otherwise the bar is
                // transparent and the content drawn beneath it shows through.
                window.setNavigationBarColor(activity.getColor(colorResId));
            } else {
                window.setNavigationBarColor(Color.TRANSPARENT);
            }
        }

        // Captured once, before any insets arrive, so every dispatch pads from the same base. A
        // zero inset leaves whatever padding was last set.
        final int initialPaddingBottom = rootView.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            Log.d("DialogInsets", "Insets bottom: " + insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom);
            int bottomInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
            // The inset is added to the original bottom padding, so repeated dispatches of insets
            // do not accumulate.
            if (bottomInset > 0) {
                v.setPadding(
                        v.getPaddingLeft(),
                        v.getPaddingTop(),
                        v.getPaddingRight(),
                        initialPaddingBottom + bottomInset
                );
            }
            return insets;
        });
        // Below API 30 these legacy flags make the view lay out under the navigation bar, which is
        // what gives the listener a nonzero bottom inset.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            rootView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            );
        }
    }

    /**
     * 判断是否有虚拟导航栏
     */
    public static boolean hasNavigationBar(Activity activity) {
        Resources resources = activity.getResources();
        // getIdentifier returns 0 when the framework has no such boolean, so the method then
        // reports no navigation bar.
        int resourceId = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return resourceId > 0 && resources.getBoolean(resourceId);
    }
}
