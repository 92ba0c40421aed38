package com.albetix.phone.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class ActivityUtils {

    /**
     * Opens what the scheme (a link, e.g. the withdraw info's "jump") names, for a result when
     * requestCode is above 0; title, when given, goes along as the intent's text. Nothing happens
     * for an empty scheme or when no app handles it.
     */
    public static void startIntentFromScheme(Activity activity, int requestCode, String scheme, String title) {
        if (activity == null || TextUtils.isEmpty(scheme)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(Intent.EXTRA_TEXT, title);
        }
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return;
        }
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }
}
