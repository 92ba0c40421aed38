package me.dkzwm.widget.decoration.divider;

import android.graphics.Canvas;

/**
 * Stand-in for the dkzwm ItemDecorations library (not served): a divider of a size that draws
 * itself into a rectangle.
 */
public interface IDivider {

    int getDividerSize();

    void draw(Canvas canvas, int left, int top, int right, int bottom);
}
