/*
 * Callback asking for another page of results by page number.
 */
package com.britevan.dubaiart.program_events.view;

public interface LoadMoreListener {
    void loadMore(int page);
}
