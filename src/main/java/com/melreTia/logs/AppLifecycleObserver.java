/*
 * Only onStart and onStop are overridden, each writing one info line under the same tag. The other
 * lifecycle events keep the interface defaults, which do nothing.
 */
package com.melreTia.logs;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.bugfender.sdk.MyBugfender;

/**
 * Writes to the log when the whole app comes to the foreground or goes to the background
 * (observed on the process lifecycle).
 */
public class AppLifecycleObserver implements DefaultLifecycleObserver {
    private static final String TAG = "AppLifecycleObserver";

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        MyBugfender.Log.i(TAG, "App in foreground");
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        MyBugfender.Log.i(TAG, "App in background");
    }
}
