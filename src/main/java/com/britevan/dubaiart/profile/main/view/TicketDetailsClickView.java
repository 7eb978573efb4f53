/*
 * Callback handed the ticket model of a row the user tapped.
 */
package com.britevan.dubaiart.profile.main.view;

import com.britevan.dubaiart.profile.main.model.TicketsModel;

public interface TicketDetailsClickView {
    void onClickTicketDetails(TicketsModel ticketsModel);
}
