/*
 * Reserves a right and bottom gap per item, sized to each divider, unless drawing inside.
 * onDrawOver then paints every child's column divider at its right edge and its row divider at its
 * bottom edge; a null divider has size zero.
 */
package me.dkzwm.widget.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import me.dkzwm.widget.decoration.divider.IDivider;

/**
 * Stand-in for the dkzwm ItemDecorations library (not served): draws a column divider at the right
 * and a row divider at the bottom of each item of a grid (inside each item when asked).
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final boolean mDrawInside;
    private final IDivider mColumnDivider;
    private final IDivider mRowDivider;

    private GridItemDecoration(Builder builder) {
        mDrawInside = builder.drawInside;
        mColumnDivider = builder.columnDivider;
        mRowDivider = builder.rowDivider;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (!mDrawInside) {
            outRect.set(0, 0, size(mColumnDivider), size(mRowDivider));
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int right = mDrawInside ? child.getRight() - size(mColumnDivider) : child.getRight();
            int bottom = mDrawInside ? child.getBottom() - size(mRowDivider) : child.getBottom();
            if (mColumnDivider != null) {
                mColumnDivider.draw(c, right, child.getTop(), right + size(mColumnDivider), child.getBottom());
            }
            if (mRowDivider != null) {
                mRowDivider.draw(c, child.getLeft(), bottom, child.getRight(), bottom + size(mRowDivider));
            }
        }
    }

    private static int size(IDivider divider) {
        return divider == null ? 0 : divider.getDividerSize();
    }

    public static class Builder {

        private boolean drawInside;
        private IDivider columnDivider;
        private IDivider rowDivider;

        public Builder(Context context) {
        }

        public Builder drawInsideEachOfItem(boolean drawInside) {
            this.drawInside = drawInside;
            return this;
        }

        public Builder columnDivider(IDivider divider) {
            columnDivider = divider;
            return this;
        }

        public Builder rowDivider(IDivider divider) {
            rowDivider = divider;
            return this;
        }

        public GridItemDecoration build() {
            return new GridItemDecoration(this);
        }
    }
}
