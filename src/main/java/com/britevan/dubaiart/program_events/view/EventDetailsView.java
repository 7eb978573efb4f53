/*
 * Contract for an event details screen: loading and error hooks, the loaded event, booking
 * details, a token callback with phone, nationality and city ids, and a separate failure for
 * loading by id.
 */
package com.britevan.dubaiart.program_events.view;

import com.britevan.dubaiart.homepage.model.EventAndProgrammingModel;

public interface EventDetailsView {

    void showLoading();
    void hideLoading();

    void onRequestError(String error);
    void onEventById(EventAndProgrammingModel eventDetails);
    void onLoadBookingDetails(EventAndProgrammingModel eventDetails);
    void onToken(String phone, int nationalityId, int cityId, String accessToken);
    void onEventByIdError();

}
