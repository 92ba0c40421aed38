/*
 * Reduces a text label to a single display character. A label starting with an ASCII letter or
 * digit yields that character, with letters upper-cased. Otherwise the device's primary locale
 * decides. Chinese locales keep the first character, converting it to its traditional form for
 * Hant script or the TW, HK and MO regions. All other locales map it to an English initial, which
 * the game type can change.
 */
package com.albetix.phone.utils;

import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

public final class TrendTextUtil {

    private TrendTextUtil() {
    }

    /**
     * Null or empty src is returned as is. Only the first character matters. For example, "大小"
     * gives "大" in zh-CN, "大" in zh-TW (it has no traditional mapping) and "B" in English.
     */
    public static String localizeCircleText(String gameType, int code, String src) {
        if (TextUtils.isEmpty(src)) {
            return src;
        }
        char first = src.charAt(0);
        if (isAsciiLetterOrDigit(first)) {
            if (isAsciiLetter(first)) {
                return "" + Character.toUpperCase(first);
            }
            return String.valueOf(first);
        }

        // From API 24 the first entry of the locale list is used, and older versions read the
        // single configured locale. WordUtil.sResources must be non-null before this method runs.
        Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? WordUtil.sResources.getConfiguration().getLocales().get(0)
                : WordUtil.sResources.getConfiguration().locale;
        String language = locale != null ? locale.getLanguage() : "";
        String country = locale != null ? locale.getCountry() : "";
        String script = locale != null ? locale.getScript() : "";
        boolean zh = "zh".equalsIgnoreCase(language);
        // The region checks catch locales such as zh_TW that carry no script subtag.
        boolean traditionalLocale = zh && ("Hant".equalsIgnoreCase(script) || "TW".equalsIgnoreCase(country) || "HK".equalsIgnoreCase(country) || "MO".equalsIgnoreCase(country));

        if (zh) {
            return traditionalLocale ? mapToTraditional(first) : String.valueOf(first);
        }
        return mapToEnglish(first, gameType, code);
    }

    /**
     * Unlisted characters, including ones already in traditional form, pass through unchanged.
     */
    private static String mapToTraditional(char c) {
        switch (c) {
            case '单':
                return "單";
            case '双':
                return "雙";
            case '庄':
                return "莊";
            case '柠':
                return "檸";
            case '樱':
                return "櫻";
            case '红':
                return "紅";
            case '绿':
                return "綠";
            case '蓝':
                return "藍";
            case '闲':
                return "閒";
            case '龙':
                return "龍";
            default:
                return String.valueOf(c);
        }
    }

    /**
     * Initials are not unique: '二', '大', '庄' and '黑' all give "B", and '和' and '虎' both give "T".
     * For game type "29" only blue changes in effect, to "G" instead of "L". Cherry and lemon get
     * the same letters as in the switch.
     */
    private static String mapToEnglish(char c, String gameType, int code) {
        // Game type "29" uses different letters for these colours
        if ("29".equals(gameType)) {
            if (c == '蓝' || c == '藍') return "G";
            if (c == '樱' || c == '櫻') return "C";
            if (c == '柠' || c == '檸') return "L";
        }
        switch (c) {
            case '一':
                return "A";
            case '三':
                return "C";
            case '二':
                return "B";
            case '单':
                return "O";
            case '双':
                return "E";
            case '和':
                return "T";
            case '大':
                return "B";
            case '小':
                return "S";
            case '庄':
                return "B";
            case '柠':
                return "L";
            case '樱':
                return "C";
            case '檸':
                return "L";
            case '櫻':
                return "C";
            case '红':
                return "R";
            case '绿':
                return "G";
            case '蓝':
            case '藍':
                return "L";
            case '虎':
                return "T";
            case '闲':
                return "P";
            case '黑':
                return "B";
            case '龙':
                return "D";
            default:
                return String.valueOf(c);
        }
    }

    /**
     * Only ASCII counts, so full-width digits and non-Latin letters go to the locale mapping.
     */
    private static boolean isAsciiLetterOrDigit(char c) {
        return (c >= '0' && c <= '9') || isAsciiLetter(c);
    }

    private static boolean isAsciiLetter(char c) {
        return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
    }
}
