/*
 * Formats dates and times. formatTimestamp uses java.time with the system zone and the given
 * pattern on API level O and later. On older levels it ignores the pattern and uses a
 * fixed-pattern SimpleDateFormat, cached per pattern and held per thread, because SimpleDateFormat
 * is not thread-safe. The fallback path returns StartupManager's server time when no formatter can
 * be built or formatting fails. The class also produces the current time as a formatted string or
 * as whole epoch seconds.
 */
package app.util;

import android.os.Build;

import app.config.StartupManager;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DateUtil {
    /**
     * Maps each pattern to a per-thread formatter holder; it is accessed only inside the
     * synchronized getFormatter.
     */
    private static Map<String, ThreadLocal<SimpleDateFormat>> formatCache = new HashMap();

    public DateUtil() {
    }

    public static String formatTimestamp(long timestamp, String pattern) {
        // timestamp is in epoch seconds; the fallback formatter expects milliseconds
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? formatTimestampDefault(timestamp * 1000L) : DateTimeFormatter.ofPattern(pattern).format(LocalDateTime.ofInstant(Instant.ofEpochSecond(timestamp), ZoneId.systemDefault()));
    }

    public static String formatTimestampDefault(long timestamp) {
        String formatted = "";
        // The server time is the fallback result, returned unchanged when no formatter exists or
        // the timestamp is rejected.
        formatted = StartupManager.getInstance().getServerTime();
        // The pattern is fixed here, whatever pattern formatTimestamp was given.
        SimpleDateFormat formatter = getFormatter("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        if (formatter == null) {
            return formatted;
        } else {
            try {
                // DateFormat.format(Object) accepts a Number and treats it as epoch milliseconds.
                formatted = formatter.format(timestamp);
                return formatted;
            } catch (IllegalArgumentException e) {
                return formatted;
            }
        }
    }

    public static String currentDateTime() {
        // A fresh formatter is built on every call, so no sharing is needed; it uses the default
        // locale and time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        return formatter.format(calendar.getTime());
    }

    private static synchronized SimpleDateFormat getFormatter(String pattern, final Locale locale) {
        ThreadLocal<SimpleDateFormat> formatter = formatCache.get(pattern);
        // The locale only takes effect when a pattern's holder is first created; later calls with
        // another locale get the cached holder.
        if (formatter == null) {
            formatter = new ThreadLocal<SimpleDateFormat>() {
                protected SimpleDateFormat initialValue() {
                    SimpleDateFormat sdf = null;

                    try {
                        if (locale == null) {
                            sdf = new SimpleDateFormat(pattern, Locale.getDefault());
                        } else {
                            sdf = new SimpleDateFormat(pattern, locale);
                        }
                    } catch (Exception e) {
                    }

                    return sdf;
                }
            };
            // The holder is cached only if the calling thread got a formatter from it; otherwise a
            // new holder is built on the next call.
            if (formatter.get() != null) {
                formatCache.put(pattern, formatter);
            }
        }

        return formatter.get();
    }

    public static String currentUnixTime() {
        long millis = System.currentTimeMillis();
        // Integer division drops the milliseconds: 1700000000999 ms gives 1700000000 s, and the
        // int cast keeps that value as long as it fits in 32 bits.
        long epochSeconds = millis / 1000L;
        return String.valueOf((int)epochSeconds);
    }
}
