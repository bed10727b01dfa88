/*
 * Draws a divider drawable between RecyclerView items, in vertical or horizontal layouts. The
 * constructor takes the drawable from the theme's listDivider attribute, or from a given resource,
 * and fixes the orientation. getItemOffsets reserves the drawable's intrinsic size after each
 * item. onDraw then paints the drawable into that gap for every visible child, so the two methods
 * must agree on which edge and which size they use.
 */
package com.cynenix.micms.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;
    private static final int[] ATTRS = new int[] {
            android.R.attr.listDivider
    };

    private int orientation;

    public DividerItemDecoration(Context context, int orientation) {
        // Only the first slot of ATTRS is read, which is why index 0 is used; recycle hands the
        // TypedArray back for reuse once the drawable is taken.
        final TypedArray array = context.obtainStyledAttributes(ATTRS);
        divider = array.getDrawable(0);
        array.recycle();
        setOrientation(orientation);
    }

    public DividerItemDecoration(Context context,int type, int resId) {
        this(context, type);
        // The orientation check runs first in the chained constructor, and only then is the themed
        // divider replaced by the given resource.
        divider = context.getDrawable(resId);
    }

    /**
     * Any value other than RecyclerView.HORIZONTAL or RecyclerView.VERTICAL throws
     * IllegalArgumentException, so orientation is always one of those two.
     */
    public void setOrientation(int orientation) {
        if (orientation == RecyclerView.HORIZONTAL || orientation == RecyclerView.VERTICAL) {
            this.orientation = orientation;
        } else {
            throw new IllegalArgumentException("invalid orientation");
        }
    }

    /**
     * Each divider spans the padded width and sits just under its child's bottom margin. For
     * example, a child with bottom 200, bottomMargin 8 and a divider 2 pixels high gets bounds
     * from top 208 to bottom 210.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView v = new RecyclerView(parent.getContext());
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Mirrors drawVertical on the other axis. Each divider spans the padded height and starts just
     * right of the child's right margin, with the drawable's intrinsic width.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (orientation == RecyclerView.VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (orientation == RecyclerView.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }
}
