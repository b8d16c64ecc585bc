/*
 * Static state set by init and read through the getters; before init runs they return null and
 * false.
 */
package com.zendeto.androidlelibrary.init;

import android.content.Context;

/**
 * SDK bootstrap: keeps the application context and the debug flag for the SDK's classes.
 */
public final class SDKInsigma {

    private static Context context;
    private static boolean debug;

    private SDKInsigma() {
    }

    public static void init(Context appContext, boolean isDebug) {
        // Prefers the application-wide context and falls back to the argument itself; a null
        // argument throws here.
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        debug = isDebug;
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isDebug() {
        return debug;
    }
}
