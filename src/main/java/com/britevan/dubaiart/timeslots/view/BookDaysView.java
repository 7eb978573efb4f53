/*
 * Callbacks for the day list flow: loading state, loaded days with a guest name, request errors
 * and cancellation.
 */
package com.britevan.dubaiart.timeslots.view;

import com.britevan.dubaiart.timeslots.model.DaysModel;

import java.util.List;

public interface BookDaysView {
    void showLoading();

    void hideLoading();

    void onLoadDays(String guestName, List<DaysModel> list);

    void onRequestError(String errorMsg);

    void onCanceled();
}
