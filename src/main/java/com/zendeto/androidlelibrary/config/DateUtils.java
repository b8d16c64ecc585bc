/*
 * Provides date helpers. The device side uses epoch seconds and multiplies by 1000 before building
 * a Date. The app side uses epoch milliseconds. Each formatter is built per call with an English
 * locale, and a null zone means the device's default zone. The parse helpers return 0 instead of
 * throwing when the text does not parse.
 */
package com.zendeto.androidlelibrary.config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Date helpers. Device times are whole epoch seconds; app times are epoch milliseconds.
 */
public final class DateUtils {

    public static final String DATE_TIME_FORMAT = "dd/MM/yyyy hh:mm:ss a";

    private DateUtils() {
    }

    /**
     * SimpleDateFormat is not thread-safe, so each call gets a new one. The English locale keeps
     * AM/PM markers and digits the same on every device locale.
     */
    private static SimpleDateFormat format(String pattern, TimeZone timeZone) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.ENGLISH);
        simpleDateFormat.setTimeZone(timeZone == null ? TimeZone.getDefault() : timeZone);
        return simpleDateFormat;
    }

    /**
     * The date of a device time (epoch seconds).
     */
    public static Date getDateFromMilliseconds(long seconds, TimeZone timeZone) {
        Calendar calendar = Calendar.getInstance(timeZone == null ? TimeZone.getDefault() : timeZone);
        // Seconds become milliseconds here: 1 gives 1000 ms.
        calendar.setTimeInMillis(seconds * 1000L);
        return calendar.getTime();
    }

    /**
     * A device time (epoch seconds) as text in the given zone.
     */
    public static String getDate(long seconds, TimeZone timeZone) {
        // The pattern uses a 12-hour clock with a marker. 0 seconds in UTC gives "01/01/1970
        // 12:00:00 AM".
        return format(DATE_TIME_FORMAT, timeZone).format(new Date(seconds * 1000L));
    }

    /**
     * Epoch seconds of a "dd/MM/yyyy HH:mm:ss" text in the given zone, 0 when it does not parse.
     */
    public static long getSeconds(String dateText, TimeZone timeZone) {
        try {
            // This pattern reads a 24-hour clock, unlike DATE_TIME_FORMAT. A null or malformed
            // text throws, and the catch turns that into 0.
            Date date = format("dd/MM/yyyy HH:mm:ss", timeZone).parse(dateText);
            return date == null ? 0 : date.getTime() / 1000L;
        } catch (Exception e) {
            return 0;
        }
    }

    public static long getSeconds(long fromMillis, long toMillis) {
        // The result is truncated, and negative when toMillis is earlier: 1999 ms gives 1 second.
        return TimeUnit.MILLISECONDS.toSeconds(toMillis - fromMillis);
    }

    public static long getMinutes(long fromMillis, long toMillis) {
        return TimeUnit.MILLISECONDS.toMinutes(toMillis - fromMillis);
    }

    /**
     * The later time comes first here, the reverse of the seconds and minutes helpers.
     */
    public static long getHours(long laterMillis, long earlierMillis) {
        return TimeUnit.MILLISECONDS.toHours(laterMillis - earlierMillis);
    }

    public static int getDay() {
        // Day of year runs from 1 to 366 and carries no year.
        return Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    }

    public static int getDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Epoch milliseconds of a server date text in the given pattern, 0 when it does not parse.
     */
    public static long convertDateTimeToTimestamp(String dateText, String pattern) {
        try {
            Date date = format(pattern, null).parse(dateText);
            return date == null ? 0 : date.getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getSimpleDateFormat(String pattern, Date date) {
        return date == null ? "" : format(pattern, null).format(date);
    }

    public static String getDateFormat(String pattern, Date date) {
        return getSimpleDateFormat(pattern, date);
    }

    public static String getDateTime(String pattern) {
        return format(pattern, null).format(new Date());
    }

    public static String getDateMinutesFormat(Date date, TimeZone timeZone) {
        return date == null ? "" : format("dd/MM/yyyy hh:mm a", timeZone).format(date);
    }

    /**
     * A server date (read as UTC) shown in the local zone.
     */
    public static String getFormatDatetoLocal(Date utcDate, String pattern) {
        if (utcDate == null) {
            return "";
        }
        // The offset is taken at the date's own instant, so the daylight-saving state of that
        // moment is the one applied.
        long millis = utcDate.getTime() + TimeZone.getDefault().getOffset(utcDate.getTime());
        return format(pattern, null).format(new Date(millis));
    }

    public static String getUSDateTime(Date date) {
        return date == null ? "" : format("MM/dd/yyyy hh:mm:ss a", null).format(date);
    }

    /**
     * Today at the given hour and minute.
     */
    public static Calendar getCalendarTime(int hourOfDay, int minute) {
        // Seconds and milliseconds are cleared, so (14, 30) gives today at exactly 14:30:00.000.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    public static boolean GreaterEqualDateTime(Date first, Date second) {
        // A null first argument throws, because compareTo is called on it.
        return first.compareTo(second) >= 0;
    }

    public static boolean LessEqualDateTime(Date first, Date second) {
        return first.compareTo(second) <= 0;
    }

    public static boolean LessDateTime(Date first, Date second) {
        return first.compareTo(second) < 0;
    }
}
