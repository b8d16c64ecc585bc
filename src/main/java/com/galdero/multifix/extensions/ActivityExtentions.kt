/*
 * Activity extension helpers that pair activity starts and finishes with slide animations, hide
 * the soft keyboard, show the app's alert dialog and fit a toolbar under a transparent status bar.
 * The start helpers call startActivity first and then overridePendingTransition, and the finish
 * helpers call finish before exitTransition, because the override applies to the transition that
 * the preceding call began. Each helper acts only on the calling activity and keeps no state
 * between calls.
 */
package com.galdero.multifix.extensions

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import com.bugfender.sdk.MyBugfender
import com.google.android.material.appbar.MaterialToolbar
import com.galdero.multifix.R
import com.galdero.multifix.base.BaseActivity
import com.galdero.multifix.dialogs.AppAlertDialog
import com.galdero.multifix.utils.Constants

/**
 * Start activity with transition
 */
fun BaseActivity<*>.startActivity(intent: Intent, transition: Constants.ActivityTransition) {
    startActivity(intent)
    when (transition) {
        Constants.ActivityTransition.RIGHT_OPEN -> overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)
        Constants.ActivityTransition.TOP_OPEN -> overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
        // Passing 0 for both resources turns off the enter and exit animations, and the else
        // branch does the same for any other value, such as the close transitions.
        Constants.ActivityTransition.NONE -> overridePendingTransition(0, 0)
        else -> overridePendingTransition(0, 0)
    }
}

/**
 * Start activity with transition
 */
fun AppCompatActivity.startBarcodeActivity(intent: Intent, transition: Constants.ActivityTransition) {
    // Uses the same transition mapping as the BaseActivity startActivity above, but can be called
    // from any AppCompatActivity.
    startActivity(intent)
    when (transition) {
        Constants.ActivityTransition.RIGHT_OPEN -> overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)
        Constants.ActivityTransition.TOP_OPEN -> overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
        Constants.ActivityTransition.NONE -> overridePendingTransition(0, 0)
        else -> overridePendingTransition(0, 0)
    }
}

fun BaseActivity<*>.finish(transition: Constants.ActivityTransition) {
    finish()
    exitTransition(transition)
}

fun BaseActivity<*>.finish(transition: Constants.ActivityTransition, resultCode: Int) {
    // The result code is set before finish so that it is delivered to the caller when this
    // activity closes.
    setResult(resultCode)
    finish()
    exitTransition(transition)
}

fun BaseActivity<*>.exitTransition(transition: Constants.ActivityTransition) {
    when (transition) {
        // RIGHT_CLOSE reverses the RIGHT_OPEN slide, and every other value, NONE included, slides
        // the screen down.
        Constants.ActivityTransition.RIGHT_CLOSE -> overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
        else -> overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down)
    }
}

fun Activity.hideSoftKeyboard() {
    val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Falls back to a new View when nothing has focus, so the call still has a view to take a
    // window token from.
    val view = currentFocus ?: View(this)
    inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
}

fun AppCompatActivity.showAlertDialog(
    alertType: Int = 0,
    message: String,
    isCancelable: Boolean = true,
    positiveBtn: String? = "Okay",
    onPositiveClickListener: DialogInterface.OnClickListener? = null,
    onNegativeClickListener: DialogInterface.OnClickListener? = null,
    negativeBtn: String = "",
    isAutoDismiss: Boolean = false
): AppAlertDialog? {
    try {
        // An empty message shows nothing: it is logged and the function returns null, as it also
        // does when building or showing the dialog throws.
        if (message.isNotEmpty()) {
            val alertDialog = AppAlertDialog()
            // A null positiveBtn leaves the positive button unset, while the negative button is
            // always configured, even with the empty default label.
            positiveBtn?.let { nonNullPositiveBtn ->
                alertDialog.setOnPositiveClickListener(nonNullPositiveBtn, onPositiveClickListener)
            }

            alertDialog.setOnNegativeClickListener(negativeBtn, onNegativeClickListener)
            alertDialog.setMessage(message)
            alertDialog.setAutoDismissed(isAutoDismiss)
            alertDialog.setCancelable(isCancelable)
            alertDialog.alertType = alertType
            alertDialog.show(supportFragmentManager, "alert")
            return alertDialog
        }
        else MyBugfender.Log.i("showAlertDialog", "Message should have value", 4)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

fun AppCompatActivity.setupToolbarWithStatusBar(toolbar: MaterialToolbar?) {
    // Make status bar transparent
    val window = window
    window.statusBarColor = Color.TRANSPARENT

    // Get status bar height
    val statusBarHeight = when (val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")) {
        in 1..Int.MAX_VALUE -> resources.getDimensionPixelSize(resourceId)
        else -> 0
    }
    // Adds the status bar height to the existing top padding so the toolbar content sits below the
    // transparent bar, and calling this twice adds it twice.
    toolbar?.setPadding(
        toolbar.paddingLeft,
        toolbar.paddingTop + statusBarHeight,
        toolbar.paddingRight,
        toolbar.paddingBottom
    )

    // Use light status bar icons
    window.insetsController?.setSystemBarsAppearance(
        0, // Clear the light status bar appearance flag
        android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
    )
}
