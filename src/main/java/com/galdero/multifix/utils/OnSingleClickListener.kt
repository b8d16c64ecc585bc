/*
 * Wraps a click callback so that clicks arriving within defaultInterval milliseconds of the last
 * accepted one are dropped.
 */
package com.galdero.multifix.utils

import android.os.SystemClock
import android.view.View

class OnSingleClickListener(
    private var defaultInterval: Int = 1000,
    private val onSingleClick: (View) -> Unit,
) :
    View.OnClickListener {
    private var lastTimeClicked: Long = 0

    override fun onClick(v: View) {
        if ((SystemClock.elapsedRealtime() - lastTimeClicked < defaultInterval)) {
            return
        }
        // Only accepted clicks restart the interval.
        lastTimeClicked = SystemClock.elapsedRealtime()
        onSingleClick(v)
    }

}
