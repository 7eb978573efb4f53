package com.britevan.dubaiart.program_events.view;

/**
 * Receives the chosen filters: a category id, a date label and a price range.
 */
public interface EventListFilterView {
    void onEventListFilter(long categoryId, String date, int minPrice, int maxPrice);
}
