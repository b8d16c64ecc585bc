package com.galdero.multifix.utils

import android.content.Context
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowInsetsController

import androidx.core.content.ContextCompat

import com.galdero.multifix.R

import kotlin.jvm.JvmStatic

/**
 * Helper to set a non-transparent primary status bar with light status bar icons.
 *
 * Use in each Activity:
 *
 * ```
 * override fun onCreate(savedInstanceState: Bundle?) {
 *     super.onCreate(savedInstanceState)
 *     setContentView(R.layout.activity_main)
 *     EdgeToEdgeHelper.applyPrimaryStatusBar(window, this)
 * }
 * ```
 */
object EdgeToEdgeHelper{
    /**
     * Sets non-transparent primary status bar with light status bar icons.
     */
    @JvmStatic
    fun applyPrimaryStatusBar(window: Window, context: Context) {

        window.statusBarColor = ContextCompat.getColor(context, R.color.colorPrimary)

        // Light status bar icons
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Content is laid out inside the system bars, so the opaque status bar color shows
            // behind the icons.
            window.setDecorFitsSystemWindows(true)

            // Passing 0 with the LIGHT_STATUS_BARS mask clears that appearance, giving light icons
            // on the primary color. A null controller skips this.
            window.insetsController?.setSystemBarsAppearance(
                0,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility =
                window.decorView.systemUiVisibility and
                        // The flag is cleared bitwise so other systemUiVisibility flags are
                        // preserved.
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
