/*
 * Converts dp to whole pixels by screen density, rounding half up: 10 dp at density 2.75 is 27.5 +
 * 0.5, giving 28 px.
 */
package com.albetix.phone.utils;

import android.content.Context;

public class DpUtil {

    public static int dp2px(int dp) {
        return (int) (WordUtil.sResources.getDisplayMetrics().density * dp + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }
}
