/*
 * Stand-in for Toaster (com.hjq.toast, not served): the app only initialises it; toasts are shown
 * through the app's own ToastUtils.
 */
package com.hjq.toast;

import android.app.Application;

public final class Toaster {
    private static Application sApplication;

    private Toaster() {
    }

    public static void init(Application application) {
        sApplication = application;
    }
}
