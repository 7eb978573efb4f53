/*
 * Draws a horizontal divider drawable under each on-screen RecyclerView row except the adapter's
 * last item, spanning the list's width inside its left and right padding. Drawing happens in
 * onDrawOver, after the rows are drawn, so the line sits on top of them. Because getItemOffsets is
 * not overridden, no space is reserved for the line.
 */
package com.britevan.dubaiart.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;

public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Loaded once in the constructor and reused for every row by moving its bounds before each
     * draw.
     */
    private final Drawable mDivider;

    public SimpleDividerItemDecoration(Context context) {
        mDivider = ContextCompat.getDrawable(context, R.drawable.line_divider);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The horizontal bounds are the same for every row, so they are computed once outside the
        // loop.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        // The loop runs over attached views only; the last item is recognised by its adapter
        // position. A null child is skipped.
        int childCount = parent.getChildCount();
        // Requires an adapter to be set on the RecyclerView; without one, getAdapter() returns
        // null and this line throws.
        int lastPosition = parent.getAdapter().getItemCount() - 1;

        for (int i = 0; i < childCount; i++) {
            if (parent.getChildAdapterPosition(parent.getChildAt(i)) != lastPosition) {
                View child = parent.getChildAt(i);
                if (child == null)
                    continue;

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // For example, a child whose bottom is 200 with a bottom margin of 8 and a divider
                // 2 pixels high gets a line from 208 to 210.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + mDivider.getIntrinsicHeight();

                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
    }
}
