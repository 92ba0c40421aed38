package com.albetix.phone.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * The root of the game in dialog mode: it owns the game's window. Given the window, the game
 * floats over the lower part of the screen (the screen above stays touchable); small, the whole
 * game (the first child) is drawn scaled down in a little window at the bottom right that can be dragged.
 */
public class GameFloatingFrameLayout extends FrameLayout {

    /** Part of the screen height the floating game takes. */
    private static final float DIALOG_HEIGHT = 0.65f;
    /** Scale of the small game. */
    private static final float SMALL_SCALE = 0.4f;

    private Window mWindow;
    private boolean mIsSmall;
    private int mFullWidth;
    private int mFullHeight;
    private float mDownX;
    private float mDownY;

    public GameFloatingFrameLayout(Context context) {
        super(context);
    }

    public GameFloatingFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameFloatingFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setWindow(Window window) {
        mWindow = window;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        applyWindowSize();
    }

    public void setIsSmall(boolean isSmall) {
        mIsSmall = isSmall;
        if (getChildCount() > 0) {
            View game = getChildAt(0);
            game.setPivotX(0);
            game.setPivotY(0);
            game.setScaleX(isSmall ? SMALL_SCALE : 1f);
            game.setScaleY(isSmall ? SMALL_SCALE : 1f);
        }
        applyWindowSize();
        requestLayout();
    }

    private void applyWindowSize() {
        if (mWindow == null) {
            return;
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mFullWidth = dm.widthPixels;
        mFullHeight = (int) (dm.heightPixels * DIALOG_HEIGHT);
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.width = mIsSmall ? (int) (mFullWidth * SMALL_SCALE) : mFullWidth;
        lp.height = mIsSmall ? (int) (mFullHeight * SMALL_SCALE) : mFullHeight;
        lp.gravity = mIsSmall ? Gravity.BOTTOM | Gravity.END : Gravity.BOTTOM;
        lp.x = 0;
        lp.y = 0;
        mWindow.setAttributes(lp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mIsSmall && mFullWidth > 0 && getChildCount() > 0) {
            // Small: the game keeps its full size and is drawn scaled down; the tools stay as they are.
            getChildAt(0).measure(MeasureSpec.makeMeasureSpec(mFullWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mFullHeight, MeasureSpec.EXACTLY));
        }
    }

    /** Small, a drag moves the window. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mIsSmall || mWindow == null) {
            return super.onInterceptTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getRawX();
            mDownY = ev.getRawY();
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.hypot(ev.getRawX() - mDownX, ev.getRawY() - mDownY) > 16;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mIsSmall || mWindow == null) {
            return super.onTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            WindowManager.LayoutParams lp = mWindow.getAttributes();
            // Gravity is bottom|end, so x and y count from the bottom right corner.
            lp.x -= (int) (ev.getRawX() - mDownX);
            lp.y -= (int) (ev.getRawY() - mDownY);
            mDownX = ev.getRawX();
            mDownY = ev.getRawY();
            mWindow.setAttributes(lp);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getRawX();
            mDownY = ev.getRawY();
        }
        return true;
    }
}
