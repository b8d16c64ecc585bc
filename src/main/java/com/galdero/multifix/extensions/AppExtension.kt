/*
 * General helpers for toasts, date reformatting, reading streams into text, network checks, JSON
 * parsing, screen and action bar sizes, decimal rounding and regex matching. The functions are
 * independent top-level or extension functions and share no state. Most catch any exception, print
 * its stack trace and return a fallback instead of throwing, such as an empty string, null, false
 * or the text read so far.
 */
package com.galdero.multifix.extensions

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.galdero.multifix.utils.OnSingleClickListener
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.math.BigDecimal
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

fun Activity.showToast(message: String) {
    try {
        // Only this overload skips empty text, and the other String overloads pass any message
        // through to the toast.
        if (message.isNotEmpty())
            Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun Activity.showToast(@StringRes message: Int) {
    try {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun Context.showToast(message: String) {
    try {
        Toast.makeText(this@showToast, message, Toast.LENGTH_LONG).show()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun Context.showToast(@StringRes message: Int) {
    try {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun Fragment.showToast(message: String) {
    try {
        Toast.makeText(this.context, message, Toast.LENGTH_LONG).show()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun Fragment.showToast(@StringRes message: Int) {
    try {
        Toast.makeText(this.context, message, Toast.LENGTH_LONG).show()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun getDateInFormat(
    oldDate: String?,
    oldDateFormat: String,
    newDateFormat: String,
    isOldInUTC: Boolean = true,
    newDateLocale: Locale = Locale.US
): String {
    // Null or empty input returns an empty string, as does a parse or format failure.
    if (TextUtils.isEmpty(oldDate)) return ""
    val oldDateFormat = SimpleDateFormat(oldDateFormat, Locale.US)
    if (isOldInUTC)
        // With isOldInUTC the input is read as UTC, while the output formatter uses the device's
        // default time zone, so the clock time is shifted into local time.
        oldDateFormat.timeZone = TimeZone.getTimeZone("UTC")
    try {
        val oldD: Date? = oldDateFormat.parse(oldDate)
        return SimpleDateFormat(newDateFormat, newDateLocale).format(oldD)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return ""
}

fun getLanguageBaseFolderPath(context: Context): String {
    return context.getExternalFilesDir(null).toString() + "/Language/"
}

fun convertInputStreamToString(inputStream: InputStream): String {
    val stringBuilder = StringBuilder()
    try {
        val bufferedReader = BufferedReader(InputStreamReader(inputStream))
        // readLine drops line terminators and none are added back, so lines are joined with no
        // separator, and on an error the text read so far is returned.
        var line = bufferedReader.readLine()
        while (line != null) {
            stringBuilder.append(line)
            line = bufferedReader.readLine()
        }
        bufferedReader.close()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return stringBuilder.toString()
}

/**
 * Extension function to check network availability.
 *
 * @receiver The context to access the ConnectivityManager.
 * @return True if there is an active network connection, false otherwise.
 */
fun Context.isNetworkAvailable(): Boolean {
    try {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is null when there is no default network, which gives false, and any
        // exception also gives false.
        val networkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return false
}

fun View.setOnSingleClickListener(onSingleClick: (View) -> Unit) {
    // Wraps the lambda in OnSingleClickListener, which receives the clicked view and passes it on.
    val clickListener = OnSingleClickListener { onSingleClick(it) }
    setOnClickListener(clickListener)
}

fun <K> String.jsonToPOJO(type: Class<K>): K? {
    // Malformed JSON or a type mismatch is caught and returns null instead of throwing.
    return try {
        Gson().fromJson<K>(this, type)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}


fun Long?.getHourRange(isNewLineCharNeeded: Boolean): String {
    // A positive hour h gives the range from the hour before it to h, so 9 gives "8 : 00 - 9 :
    // 00", with a line break after the dash when asked for, while null gives "null" and zero or
    // less gives the number as text.
    return if (this != null && this > 0) {
        if(isNewLineCharNeeded)
            "${toInt() -1} : ${"00"} - \n${toInt()} : ${"00"}"
        else
            "${toInt() -1} : ${"00"} - ${toInt()} : ${"00"}"
    } else {
        this.toString()
    }
}

/**
 * A method to read data from stream and return string.
 */
fun readFromStream(`in`: InputStream?): String {
    val data = StringBuilder()
    try {
        // A null stream makes the InputStreamReader constructor throw, which is caught, so the
        // result is an empty string.
        val streamReader = InputStreamReader(`in`, Charset.forName("utf-8"))
        val reader = BufferedReader(streamReader)
        // Unlike convertInputStreamToString, every line, the last one included, is followed by a
        // newline.
        var inputStr: String?
        while (reader.readLine().also { inputStr = it } != null) data.append(inputStr)
            .append("\n")
        try {
            `in`?.close()
            streamReader.close()
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    } catch (exception: Exception) {
        exception.printStackTrace()
    }
    return data.toString()
}


/**
 * Resources.getSystem reads the whole display's metrics without any context, not the size of a
 * particular window.
 */
fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

fun getScreenHeight(): Int = Resources.getSystem().displayMetrics.heightPixels

fun AppCompatActivity.getActionbarHeight(): Int {
    var actionbarHeight = 0
    val tv = TypedValue()
    // Returns 0 when the theme does not define actionBarSize, and otherwise converts the dimension
    // to pixels for this activity's display.
    if (theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
        actionbarHeight = TypedValue.complexToDimensionPixelSize(tv.data, resources.displayMetrics)
    }
    return actionbarHeight
}

@Throws(IOException::class)
fun readStringFromStream(stream: InputStream): String {
    val data = StringBuilder()
    // Reading and closing errors are caught and logged here, so the text read before a failure is
    // returned, and each UTF-8 line ends with a newline.
    try {
        val streamReader = InputStreamReader(stream, StandardCharsets.UTF_8)
        val reader = BufferedReader(streamReader)
        var inputStr: String?
        while (reader.readLine().also { inputStr = it } != null) data.append(inputStr).append("\n")
        try {
            stream.close()
            streamReader.close()
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    } catch (exception: Exception) {
        exception.printStackTrace()
    }
    return data.toString()
}

fun Double.getDesiredPrecision(a: Double = 0.01): String {
    // The number of decimal places comes from the text of a: 0.01 prints as "0.01", so the scale
    // is 2, and 3.14159 rounds half-even to 3.14 and is returned as "3.14".
    val totalLength = a.toString().split(".")
    val desiredLength = totalLength[0].length
    val precisionValue = totalLength[1].length
    val bigDecimal = BigDecimal(this).setScale(precisionValue, BigDecimal.ROUND_HALF_EVEN)
    return bigDecimal.toDouble().toString()
}

fun Long.getDesiredPrecision(a: Double = 0.01): Double {
    val totalLength = a.toString().split(".")
    val desiredLength = totalLength[0].length
    val precisionValue = totalLength[1].length
    // A Long has no fraction, so the scale only pads zeros: 5 becomes 5.00 and is returned as 5.0.
    val bigDecimal = BigDecimal(this).setScale(precisionValue, BigDecimal.ROUND_HALF_EVEN)
    return bigDecimal.toDouble()
}

/**
 * Kotlin extension function to match a regex pattern within a string.
 *
 * @param regex The regex pattern to match.
 * @return true if the entire string matches the regex pattern, false otherwise.
 */
fun String.matches(regex: String): Boolean {
    // A new Regex is compiled on each call and the whole string must match, so "abc" matches "a.c"
    // but "abcd" does not.
    return Regex(regex).matches(this)
}
