/*
 * Stand-in for HiLibrary's AppGlobals (not served): a Kotlin-style object holding the Application
 * handed to init.
 */
package org.devio.hi.library.util;

import android.app.Application;

public final class AppGlobals {
    public static final AppGlobals INSTANCE = new AppGlobals();

    private Application application;

    private AppGlobals() {
    }

    public void init(Application application) {
        this.application = application;
    }

    public Application get() {
        return application;
    }
}
