/*
 * Runs three independent requests for a TicketDetailsView: the booked slots of a user or guest
 * ticket, the cancelling of one slot, and the invite list. Only getInviteList shows the loader.
 * cancelBookingData hides it only on failure, and loadBookingData never touches it. A failed slot
 * load is reported as an empty list, and a failed invite load as a null object.
 */
package com.britevan.dubaiart.profile.tickets.presenter;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.britevan.dubaiart.profile.tickets.model.BookedTimeSlotModel;
import com.britevan.dubaiart.profile.tickets.view.TicketDetailsView;
import com.britevan.dubaiart.utils.APIDataLoader;
import com.britevan.dubaiart.utils.AppUrls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TicketDetailsPresenter {
    private final TicketDetailsView view;

    public TicketDetailsPresenter(TicketDetailsView view) {
        this.view = view;
    }

    /**
     * isGuestTicket picks which key under the response's "date" object holds the slots:
     * bookingSlotFoundGuest or bookingSlotFound. If the chosen key is absent, or the code is not
     * 200, the view gets an empty list.
     */
    public void loadBookingData(boolean isGuestTicket) {
        APIDataLoader.getRequest(AppUrls.LoadMyBooking.getLink())
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        if (jsonObject.optInt("code") == 200) {
                            JSONObject dateObject = jsonObject.optJSONObject("date");
                            if (dateObject != null) {
                                if (isGuestTicket) {
                                    // A key that is present but holds a non-array value also gives
                                    // an empty list, since parseList returns one for null.
                                    if (dateObject.has("bookingSlotFoundGuest")) {
                                        // bookings found
                                        List<BookedTimeSlotModel> list = BookedTimeSlotModel.parseList(dateObject.optJSONArray("bookingSlotFoundGuest"));
                                        view.onLoadBookings(list);
                                        return;
                                    }
                                } else {
                                    if (dateObject.has("bookingSlotFound")) {
                                        // bookings found
                                        List<BookedTimeSlotModel> list = BookedTimeSlotModel.parseList(dateObject.optJSONArray("bookingSlotFound"));
                                        view.onLoadBookings(list);
                                        return;
                                    }
                                }
                            }
                        }
                        // no bookings found
                        view.onLoadBookings(new ArrayList<>());
                    }

                    @Override
                    public void onError(ANError anError) {
                        view.onLoadBookings(new ArrayList<>());
                    }
                });
    }

    /**
     * The slot id is appended directly to the cancel link, so slot 42 requests that link followed
     * by "42".
     */
    public void cancelBookingData(final int slotId) {
        APIDataLoader.getRequest(AppUrls.CancelOneTimeSlot.getLink() + slotId)
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // Success reports the same slotId back through onSlotCanceled and does not
                        // hide the loader here. Any other code only hides it.
                        if (jsonObject.optInt("code") == 200) {
                            // slot canceled
                            view.onSlotCanceled(slotId);
                        } else {
                            // not canceled
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        view.hideLoading();
                    }
                });
    }


    /**
     * The view receives the raw response whatever its code, and null on a transport error, so
     * onLoadInviteList must handle both.
     */
    public void getInviteList() {
        view.showLoading();
        APIDataLoader.getRequest(AppUrls.InviteList.getLink()).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // In both callbacks the loader is hidden before the result is delivered.
                view.hideLoading();
                view.onLoadInviteList(jsonObject);
            }

            @Override
            public void onError(ANError anError) {
                view.hideLoading();
                view.onLoadInviteList(null);
            }
        });
    }

}
