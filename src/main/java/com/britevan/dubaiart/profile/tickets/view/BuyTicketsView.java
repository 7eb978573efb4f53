/*
 * Callbacks for the ticket-buying screen: a loading indicator, the token result with the user's
 * ids, loaded events and request error messages.
 */
package com.britevan.dubaiart.profile.tickets.view;

import com.britevan.dubaiart.profile.tickets.model.PlatinumListEventModel;

import java.util.List;

public interface BuyTicketsView {
    void showLoading();

    void hideLoading();

    void onToken(String phone, int nationalityId, int cityId, String accessToken);

    void onLoadEvents(List<PlatinumListEventModel> events);

    void onRequestError(String message);
}
