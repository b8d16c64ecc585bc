/*
 * Plain-function forms of the Context and Activity extensions of the same names.
 */
package com.galdero.multifix.extensions

import android.app.Activity
import android.content.Context

fun isNetworkAvailable(context: Context): Boolean = context.isNetworkAvailable()

fun hideSoftKeyboard(activity: Activity) = activity.hideSoftKeyboard()
