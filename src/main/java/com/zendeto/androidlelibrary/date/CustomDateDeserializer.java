/*
 * Lets Gson turn JSON strings of 17 digits, year through milliseconds with no separators, into
 * Date values. One formatter is built in the constructor, in UTC or the device's default time
 * zone, and reused by every call.
 */
package com.zendeto.androidlelibrary.date;

import com.bugfender.sdk.MyBugfender;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class CustomDateDeserializer implements JsonDeserializer<Date> {

    private static final String TAG = CustomDateDeserializer.class.getName();

    private SimpleDateFormat formatter;

    public CustomDateDeserializer() {
        this(false);
    }

    public CustomDateDeserializer(Boolean useUTC) {
        // Only the time zone differs between the branches; without UTC the same digits give a
        // different instant on devices set to different zones.
        if (useUTC) {
            formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);
            formatter .setTimeZone(TimeZone.getTimeZone("UTC"));
        } else {
            formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);
        }
    }

    /**
     * Any failure, such as text outside the pattern or a JSON object or array, is logged and
     * yields null, so the Date field ends up null instead of Gson stopping. SimpleDateFormat keeps
     * state while parsing, so calls on one instance must not overlap.
     */
    @Override public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        try {
            String dateStr = json.getAsString();
            return formatter.parse(dateStr);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return null;
    }
}
