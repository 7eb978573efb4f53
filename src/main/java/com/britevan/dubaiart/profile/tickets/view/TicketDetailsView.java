package com.britevan.dubaiart.profile.tickets.view;

import com.britevan.dubaiart.profile.tickets.model.BookedTimeSlotModel;

import java.util.List;

import org.json.JSONObject;

/**
 * Callbacks for ticket details: bookings, the invite list as raw JSON, and the id of a slot once
 * it is cancelled.
 */
public interface TicketDetailsView {

    void showLoading();

    void hideLoading();

    void onLoadBookings(List<BookedTimeSlotModel> reservations);

    void onLoadInviteList(JSONObject jsonObject);

    void onSlotCanceled(int slotId);
}
