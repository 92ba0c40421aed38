package com.albetix.phone.utils;

import java.util.Locale;

/**
 * Time texts.
 */
public class TimeUtil {

    /**
     * Seconds as "mm:ss", or "hh:mm:ss" from one hour on; a negative count shows as "00:00".
     */
    public static String secToTime(int time) {
        if (time <= 0) {
            return "00:00";
        }
        int hour = time / 3600;
        int minute = time % 3600 / 60;
        int second = time % 60;
        if (hour > 0) {
            return String.format(Locale.ENGLISH, "%02d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.ENGLISH, "%02d:%02d", minute, second);
    }
}
