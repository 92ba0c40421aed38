package com.albetix.phone.utils;

import android.content.res.Resources;

public class WordUtil {

    /** Set by the Application before anything reads a string. */
    public static Resources sResources;

    public static String getString(int resId) {
        return sResources.getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return sResources.getString(resId, args);
    }
}
