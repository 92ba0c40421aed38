package com.albetix.phone.utils;

import java.util.Locale;

/**
 * Time texts.
 */
public class DateFormatUtil {

    /** A duration in ms as "mm:ss", or "h:mm:ss" from an hour on. */
    public static String formatVideoTime(long millis) {
        long seconds = Math.max(millis, 0) / 1000;
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.ENGLISH, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.ENGLISH, "%02d:%02d", m, s);
    }
}
