/*
 * Callbacks for the slot-picking flow; TimesContentFragmentAdapter calls onSelectionChanged
 * whenever a day's slots are set or tapped.
 */
package com.britevan.dubaiart.timeslots.view;

import com.britevan.dubaiart.timeslots.model.DaysModel;

public interface BookTimeView {
    void showLoading();

    void hideLoading();

    void onRequestError(String errorMsg);

    void onDataSaved();

    void onSelectionChanged(DaysModel daysModel);
}
