/*
 * Callbacks for the profile tickets screen: a loading indicator and the loaded list of tickets.
 */
package com.britevan.dubaiart.profile.tickets.view;

import com.britevan.dubaiart.profile.main.model.TicketsModel;

import java.util.List;

public interface ProfileMyTicketsView {
    void showLoading();

    void hideLoading();

    void onLoadTickets(List<TicketsModel> list);
}
