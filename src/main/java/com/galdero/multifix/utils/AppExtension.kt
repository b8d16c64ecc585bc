/*
 * Provides extension helpers for Gson JSON conversion, for reading Parcelable values from a Bundle
 * or Intent across API levels, and for logging exceptions to Bugfender and printing the stack
 * trace. The JSON helpers send any failure through showException and return an empty string or
 * null instead of throwing, so callers must check for those values.
 */
package com.galdero.multifix.utils

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable

import com.bugfender.sdk.MyBugfender
import com.google.gson.Gson

import java.util.ArrayList

inline fun <reified K> K.pojoToJSONString(tag: String): String {
    try {
        val gson = Gson()
        return gson.toJson(this).toString()
    } catch (e: Exception) {
        e.showException(tag)
        return ""
    }
}

/**
 * The target class is passed explicitly as type; a parse failure yields null after logging.
 */
inline fun <reified K> String.jsonToPOJO(tag: String, type: Class<K>): K? {
    try {
        val gson = Gson()
        return gson.fromJson(this, type)
    } catch (e: Exception) {
        e.showException(tag)
        return null
    }
}

/**
 * On Android 13 (TIRAMISU) and later, the typed overload taking T::class.java is used; older
 * releases fall back to the untyped call. This is why T must be reified.
 */
inline fun <reified T : Parcelable> Bundle.parcelableArrayList(key: String): ArrayList<T>? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelableArrayList(key, T::class.java)
    } else {
        @Suppress("DEPRECATION")
        getParcelableArrayList(key)
    }

inline fun <reified T : Parcelable> Intent.parcelableArrayList(key: String): ArrayList<T>? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelableArrayListExtra(key, T::class.java)
    } else {
        @Suppress("DEPRECATION")
        getParcelableArrayListExtra(key)
    }

inline fun <reified T : Parcelable> Bundle.parcelable(key: String): T? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelable(key, T::class.java)
    } else {
        @Suppress("DEPRECATION")
        getParcelable(key)
    }

inline fun <reified T : Parcelable> Intent.parcelable(key: String): T? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelableExtra(key, T::class.java)
    } else {
        @Suppress("DEPRECATION")
        getParcelableExtra(key)
    }

fun Exception.showException(tag: String) {
    try {
        // The Bugfender log is sent only when the exception has a non-null message; the stack
        // trace is printed either way.
        message?.let {
            MyBugfender.Log.e(tag, this)
        }
        printStackTrace()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun Throwable.showException(tag: String) {
    try {
        // Unlike the Exception overload, this one logs even when the message is null.
        MyBugfender.Log.e(tag, this)
        printStackTrace()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
