/*
 * Callbacks for editing a booked time slot, or cancelling the given booking.
 */
package com.britevan.dubaiart.profile.tickets.view;

import com.britevan.dubaiart.profile.tickets.model.BookedTimeSlotModel;

public interface EditTimeSlotView {

    void onEdit();

    void onCancel(BookedTimeSlotModel model);
}
