package com.britevan.dubaiart.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Tells which adapter positions a RecyclerView shows, whatever its layout manager.
 */
public class RecyclerViewPositionHelper {

    private final RecyclerView recyclerView;

    private RecyclerViewPositionHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public static RecyclerViewPositionHelper createHelper(RecyclerView recyclerView) {
        if (recyclerView == null) {
            throw new NullPointerException("Recycler View is null");
        }
        return new RecyclerViewPositionHelper(recyclerView);
    }

    /**
     * The adapter position of the first row that is at least partly inside the list's bounds,
     * or RecyclerView.NO_POSITION when none is.
     */
    public int findFirstVisibleItemPosition() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return RecyclerView.NO_POSITION;
        }
        int start = recyclerView.getPaddingTop();
        int end = recyclerView.getHeight() - recyclerView.getPaddingBottom();
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            if (child != null && layoutManager.getDecoratedBottom(child) > start && layoutManager.getDecoratedTop(child) < end) {
                return recyclerView.getChildAdapterPosition(child);
            }
        }
        return RecyclerView.NO_POSITION;
    }
}
