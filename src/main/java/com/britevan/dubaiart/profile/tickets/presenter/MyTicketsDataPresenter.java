/*
 * Loads the user's tickets for a ProfileMyTicketsView and answers each response with exactly one
 * onLoadTickets call. Entries from "tickets" are parsed with the flag false and placed first.
 * Entries from "platinumTicketDetialArr" are parsed with the flag true and follow them in one
 * combined list.
 */
package com.britevan.dubaiart.profile.tickets.presenter;

import android.util.Log;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.britevan.dubaiart.profile.main.model.TicketsModel;
import com.britevan.dubaiart.profile.tickets.view.ProfileMyTicketsView;
import com.britevan.dubaiart.utils.APIDataLoader;
import com.britevan.dubaiart.utils.AppUrls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyTicketsDataPresenter {

    private final ProfileMyTicketsView view;

    /**
     * The request starts inside the constructor, so the view must be ready to receive
     * onLoadTickets as soon as the presenter is created. Each later getTickets call sends a new
     * request.
     */
    public MyTicketsDataPresenter(ProfileMyTicketsView view) {
        this.view = view;
        getTickets();
    }

    public void getTickets() {
        APIDataLoader.getRequest(AppUrls.GetTickets.getLink()).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (jsonObject.optInt("code") == 200) {
                    JSONObject dataObject = jsonObject.optJSONObject("data");
                    if (dataObject != null) {
                        List<TicketsModel> totalTicketList = new ArrayList<>();
                        JSONArray ticketsArray = dataObject.optJSONArray("tickets");
                        // Either array may be missing, so a data object with neither still yields
                        // an empty list through this path.
                        if (ticketsArray != null) {
                            List<TicketsModel> tickets = TicketsModel.parseList(ticketsArray, false);
                            totalTicketList.addAll(tickets);
                        }
                        JSONArray platinumListArray = dataObject.optJSONArray("platinumTicketDetialArr");
                        if (platinumListArray != null) {
                            List<TicketsModel> platinumTickets = TicketsModel.parseList(platinumListArray, true);
                            totalTicketList.addAll(platinumTickets);
                        }
                        view.onLoadTickets(totalTicketList);
                        // Returning here keeps the empty-list fallback below from being sent as a
                        // second callback.
                        return;
                    }
                }
                // A non-200 response or missing data still calls the view, with an empty list. A
                // transport error does the same.
                view.onLoadTickets(new ArrayList<>());
            }

            @Override
            public void onError(ANError anError) {
                Log.d("", "");
                view.onLoadTickets(new ArrayList<>());
            }
        });
    }
}
