package com.britevan.dubaiart.program_events.view;

/**
 * Receives the chosen filters: a category id, a date label and the two spinner positions.
 */
public interface EventListFilterView {
    void onEventListFilter(long categoryId, String date, int categoryPos, int datePos);
}
