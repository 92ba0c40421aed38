package me.dkzwm.widget.decoration.divider;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Stand-in for the dkzwm ItemDecorations library (not served): a one-pixel divider of a colour.
 */
public class ColorDivider implements IDivider {

    private final Paint mPaint = new Paint();

    public ColorDivider(int color) {
        mPaint.setColor(color);
    }

    @Override
    public int getDividerSize() {
        return 1;
    }

    @Override
    public void draw(Canvas canvas, int left, int top, int right, int bottom) {
        canvas.drawRect(left, top, right, bottom, mPaint);
    }
}
