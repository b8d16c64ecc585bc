/*
 * Hands the application context to MyLogger once, before any MultiFix screen or log worker writes
 * through it.
 */
package com.galdero.multifix.utils

import android.content.Context
import com.bugfender.sdk.locallogs.MyLogger

/**
 * Called by the host app before it opens the MultiFix screens.
 */
object MultiFixInit {

    fun init(context: Context) {
        // The MULTI_FIX log worker writes through MyLogger, which needs the application context.
        MyLogger.init(context.applicationContext)
    }
}
