/*
 * Formats a numeric temperature string in both Celsius and Fahrenheit, using the app's string
 * resources as unit labels.
 */
package com.melreTia.utils;

import android.content.Context;
import android.text.TextUtils;

import com.melreTia.main.R;

import java.util.Locale;

public class TempUtils {

    /**
     * A temperature reading shown in both units, e.g. "4.0 °C / 39.2 °F". isFahrenheit tells the
     * unit of the reading; text that is not a number is returned as it is ("" for null).
     */
    public static String getCelsiusAndFahrenheitTemp(Context context, String temperature, boolean isFahrenheit) {
        if (TextUtils.isEmpty(temperature)) {
            return "";
        }
        double value;
        try {
            value = Double.parseDouble(temperature.trim());
        } catch (NumberFormatException e) {
            return temperature;
        }
        // Worked example: "39.2" with isFahrenheit true gives celsius (39.2 - 32) * 5 / 9 = 4.0.
        // "4" with isFahrenheit false gives fahrenheit 4 * 9 / 5 + 32 = 39.2.
        double celsius = isFahrenheit ? (value - 32) * 5 / 9 : value;
        double fahrenheit = isFahrenheit ? value : celsius * 9 / 5 + 32;
        // Locale.ENGLISH keeps a dot as the decimal mark on every device locale, and %.1f rounds
        // both values to one decimal.
        return String.format(Locale.ENGLISH, "%.1f %s / %.1f %s", celsius, context.getString(R.string.celsius),
                fahrenheit, context.getString(R.string.fernhit));
    }
}
