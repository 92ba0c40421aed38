/*
 * Builds one ObjectAnimator from scale and rotation keyframes and starts it on a view. A null view
 * is skipped.
 */
package com.albetix.phone.utils;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

/**
 * Small view helpers.
 */
public class CommonUtil {

    /**
     * Shakes a view: it scales between scaleSmall and scaleLarge and rocks by shakeDegrees, over
     * duration ms, repeated repeatCount more times (-1 forever).
     */
    public static void startShakeByPropertyAnim(View view, float scaleSmall, float scaleLarge, float shakeDegrees,
                                                long duration, int repeatCount) {
        if (view == null) {
            return;
        }
        // Both axes share these keyframes: normal size, scaleSmall at a quarter, scaleLarge held
        // from half to three quarters, then normal at the end. With duration 1000, that is 250 ms,
        // 500 to 750 ms, and 1000 ms.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1.0f), Keyframe.ofFloat(0.25f, scaleSmall),
                Keyframe.ofFloat(0.5f, scaleLarge), Keyframe.ofFloat(0.75f, scaleLarge),
                Keyframe.ofFloat(1.0f, 1.0f));
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1.0f), Keyframe.ofFloat(0.25f, scaleSmall),
                Keyframe.ofFloat(0.5f, scaleLarge), Keyframe.ofFloat(0.75f, scaleLarge),
                Keyframe.ofFloat(1.0f, 1.0f));
        // Nine swings alternate sign every tenth of the run and start and end at 0 degrees, so
        // repeats join without a jump.
        PropertyValuesHolder rotate = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0f), Keyframe.ofFloat(0.1f, -shakeDegrees),
                Keyframe.ofFloat(0.2f, shakeDegrees), Keyframe.ofFloat(0.3f, -shakeDegrees),
                Keyframe.ofFloat(0.4f, shakeDegrees), Keyframe.ofFloat(0.5f, -shakeDegrees),
                Keyframe.ofFloat(0.6f, shakeDegrees), Keyframe.ofFloat(0.7f, -shakeDegrees),
                Keyframe.ofFloat(0.8f, shakeDegrees), Keyframe.ofFloat(0.9f, -shakeDegrees),
                Keyframe.ofFloat(1.0f, 0f));
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY, rotate);
        animator.setDuration(duration);
        // Counts extra runs: 0 plays once, 2 plays three times, and -1 is ObjectAnimator.INFINITE.
        animator.setRepeatCount(repeatCount);
        animator.start();
    }
}
