/*
 * Data-binding adapters that render smart-device and cooler state into text views and toggle a
 * progress view. Each adapter runs when its XML attribute is bound. The text adapters read fields
 * from SmartDevice or Device and format them, localizing some labels through Constants.language.
 * The progress adapter can also block touch input on the hosting Activity's window while loading.
 */
package com.galdero.multifix.utils

import android.app.Activity
import android.text.format.DateFormat
import android.view.View
import android.view.WindowManager

import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.BindingAdapter

import com.zendeto.androidlelibrary.ble.SmartDevice
import com.galdero.multifix.data.remote.model.Device

import java.text.DecimalFormat
import java.util.Date

/**
 * Shared formatter that keeps at most two decimals with no trailing zeros; for example, 3.456
 * becomes "3.46" and 2.0 becomes "2".
 */
private val DOUBLE_TWO_DIGIT_ACCURACY = DecimalFormat("#.##")

@BindingAdapter(value =["isLoading", "isWindowDisabled"])
fun isProgressLoading(view: View, isLoading: Boolean, isWindowDisabled: Boolean) {
    if (isLoading) {
        view.visibility = View.VISIBLE
        // Touches are blocked only when the view's context is itself an Activity. The flag is
        // cleared only in the else branch, so a true isLoading must later be bound to false, or
        // the window stays untouchable.
        if (isWindowDisabled && view.context is Activity) {
            (view.context as Activity).window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        }
    } else {
        view.visibility = View.GONE
        if (isWindowDisabled && view.context is Activity) {
            (view.context as Activity).window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }
}

@BindingAdapter("coolerInfo")
fun setCoolerInformation(view: AppCompatTextView, device: Device) {
    view.text = "${Constants.language.get("WarehouseCoolerSN", "Cooler SN")}: ${device.coolerSerialNumber}"
}

@BindingAdapter("doorStatus")
fun setDoorStatus(view: AppCompatTextView, smartDevice: SmartDevice) =
    run {
    // These labels are fixed English strings and are not passed through Constants.language.
    view.text = if(smartDevice.isDoorOpen) "Open" else "Close"
}

@BindingAdapter("powerStatus")
fun setPowerStatus(view: AppCompatTextView, smartDevice: SmartDevice) =
    run {
        view.text = if(smartDevice.isPowerStatus) "On" else "Off"
    }

@BindingAdapter("rssi")
fun calculateRSSI(view: AppCompatTextView, smartDevice: SmartDevice) {
    // Shows the raw and averaged RSSI; for example, an rssi of -70 with an average of -68.5
    // renders "-70.0db/-68.5db".
    val rssi = "${smartDevice.rssi.toDouble()}db"
    val avg = "${smartDevice.runningAverageRssiAccurate}db"
    view.text = "$rssi/$avg"
}

@BindingAdapter("updatedAt")
fun updatedAt(view: AppCompatTextView, smartDevice: SmartDevice) {
    // Date reads timestamp as epoch milliseconds, and HH gives a 24-hour clock.
    view.text =
        DateFormat.format("yyyy-MM-dd HH:mm:ss", Date(smartDevice.timestamp))
}

@BindingAdapter("rssiRange")
fun rssiRange(view: AppCompatTextView, smartDevice: SmartDevice) {
    view.apply {
        val distance = smartDevice.getDistanceInMeter(context)
        val formattedValue = DOUBLE_TWO_DIGIT_ACCURACY.format(distance)
        // The range label is derived from the computed distance and then localized; for example,
        // NEAR at 1.234 m shows "NEAR 1.23".
        val distanceValue = smartDevice.getRSSIRange(distance)
        text = "${getLocalizeText(distanceValue)} $formattedValue"
    }
}

/**
 * Matching ignores case. Any other label becomes an empty string, which leaves only a leading
 * space before the distance.
 */
private fun getLocalizeText(text: String): String =
    when {
        text.equals(other = "FAR", ignoreCase = true) ->
            Constants.language.get("FAR", "FAR")

        text.equals(other = "NEAR", ignoreCase = true) ->
            Constants.language.get("NEAR", "NEAR")

        text.equals(other = "IMMEDIATE", ignoreCase = true) ->
            Constants.language.get("IMMEDIATE", "IMMEDIATE")

        else -> ""
    }
