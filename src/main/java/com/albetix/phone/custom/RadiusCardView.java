package com.albetix.phone.custom;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A card whose top corners are rounded (its content is clipped to them). performCloseAnimation()
 * slides it down and fades it out, then tells the OnCloseListener.
 */
public class RadiusCardView extends FrameLayout {

    private static final int RADIUS_DP = 12;
    private static final long CLOSE_DURATION = 200L;

    public interface OnCloseListener {
        void onClose();
    }

    private OnCloseListener mOnCloseListener;

    public RadiusCardView(@NonNull Context context) {
        this(context, null);
    }

    public RadiusCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        final float radius = RADIUS_DP * getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The rect reaches below the bottom edge, so only the top corners are round.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight() + (int) radius, radius);
            }
        });
        setClipToOutline(true);
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        mOnCloseListener = onCloseListener;
    }

    public void performCloseAnimation() {
        animate().translationY(getHeight()).alpha(0f).setDuration(CLOSE_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (mOnCloseListener != null) {
                    mOnCloseListener.onClose();
                }
            }
        }).start();
    }
}
