/*
 * Sets the window's status bar color and chooses dark or light status bar icons to contrast with
 * it.
 */
package com.melreTia.utils;

import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowInsetsControllerCompat;

public class StatusBarUtil {
    public static void setStatusBarColor(AppCompatActivity activity, int colorRes, boolean isDarkText) {
        Window window = activity.getWindow();
        // The value is used directly as an ARGB color, so callers must pass a resolved color int,
        // not a resource ID.
        window.setStatusBarColor(colorRes); // Set status bar color

        WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(window, window.getDecorView());
        if (isDarkText) {
            insetsController.setAppearanceLightStatusBars(true); // Dark text/icons
        } else {
            insetsController.setAppearanceLightStatusBars(false); // Light text/icons
        }
    }
}
