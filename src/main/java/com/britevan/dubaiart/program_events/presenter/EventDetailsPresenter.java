/*
 * Drives an event-details screen. Each public method shows the view's loading state, sends one
 * request through APIDataLoader and, in the listener, turns the JSON reply into view callbacks
 * before hiding the loading state. getBookingDetails writes booking fields into the
 * EventAndProgrammingModel it is given. sendCancelRequest and sendRSVPRequest call it again after
 * a successful post, so the view gets the refreshed booking state. Every onError maps failures to
 * the same three messages: "unauthorized", "Connection Error" or a generic retry text.
 */
package com.britevan.dubaiart.program_events.presenter;

import android.util.Log;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.britevan.dubaiart.homepage.model.EventAndProgrammingModel;
import com.britevan.dubaiart.program_events.view.EventDetailsView;
import com.britevan.dubaiart.utils.APIDataLoader;
import com.britevan.dubaiart.utils.AppUrls;

import java.util.HashMap;

import org.json.JSONObject;

public class EventDetailsPresenter {

    private final EventDetailsView view;

    public EventDetailsPresenter(EventDetailsView view) {
        this.view = view;
    }

    /**
     * Changes the given event in place from the booking-details reply and hands that same object
     * to onLoadBookingDetails. The event id is appended directly to the endpoint link.
     */
    public void getBookingDetails(EventAndProgrammingModel event) {
        view.showLoading();
        APIDataLoader.getRequest(AppUrls.EventsBookDetails.getLink()+event.getId())
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Response==>",response.toString());
                        // Only code 200 is processed; any other code just hides the loading state
                        // without reporting an error.
                        if (response.optInt("code")==200){
                            // allow_plusone is read from a sibling of data, so it is set even when
                            // data or data.event is absent.
                            if(response.optJSONObject("event_controller_detail")!=null){
                                event.setAllow_plusone(response.optJSONObject("event_controller_detail").optInt("allow_plusone"));
                            }
                            JSONObject data = response.optJSONObject("data");
                            if(data!=null){
                                JSONObject eventData = data.optJSONObject("event");
                                if(eventData!=null){
                                    event.setJoinWaitingList(eventData.optBoolean("joinWaitingList"));
                                    event.setAllowBook(eventData.optBoolean("allowBook"));

                                    // optString returns an empty string rather than null for a
                                    // missing key, so only a case-insensitive "yes" turns RSVP on.
                                    String rsvp = eventData.optString("allow_rsvp");
                                    event.setAllow_rsvp(rsvp!=null && rsvp.equalsIgnoreCase("yes"));
                                    event.setIsEventRegistered(eventData.optInt("isEventRegistered"));
                                    // Missing keys fall back to -1 for external_id and to empty
                                    // strings for the text fields.
                                    event.setExternal_id(eventData.optInt("external_id",-1));
                                    event.setExternal_link(eventData.optString("external_link",""));
                                    event.setGuestName(eventData.optString("guestFirstName",""));
                                    event.setGuestName1(eventData.optString("guestLastName",""));
                                    // booking_slot_info comes from data itself, not from
                                    // data.event.
                                    event.setBookingTimeDesc(data.optString("booking_slot_info",""));
                                    event.setMessage(eventData.optString("message",""));
                                    // The view is notified only when both data and data.event are
                                    // present; otherwise it only sees hideLoading.
                                    view.onLoadBookingDetails(event);
                                }
                            }
                        }
                        // Runs for every reply, including the chained call made after a cancel or
                        // a booking.
                        view.hideLoading();
                    }

                    @Override
                    public void onError(ANError anError) {
                        // A JSON error body reports the invalid-token code as "unauthorized" and
                        // any other code generically. A body that fails to parse falls to the
                        // catch instead.
                        // There, "connectionError" gives a connection message and anything else a
                        // generic one.
                        try {
                            JSONObject jsonObject=new JSONObject(anError.getErrorBody());
                            if (jsonObject.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")){
                                view.onRequestError("unauthorized");
                            }else{
                                view.onRequestError("something went wrong try again");
                            }
                        }catch (Exception e){
                            String error="something went wrong try again";
                            if (anError.getErrorDetail()!=null &&
                                    anError.getErrorDetail().equalsIgnoreCase("connectionError")){
                                error="Connection Error";
                            }
                            view.onRequestError(error);
                        }
                        view.hideLoading();
                    }
                });
    }

    /**
     * Posts the event id to the cancel endpoint. On code 200 it reloads booking details, which
     * shows loading again and hides it when that reply arrives.
     */
    public void sendCancelRequest(EventAndProgrammingModel event) {
        view.showLoading();
        HashMap<String,String> body=new HashMap<>();
        body.put("eventId", String.valueOf(event.getId()));
        APIDataLoader.postRequest(AppUrls.EventsCancelBook.getLink(),body)
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response.optInt("code")==200){
                            getBookingDetails(event);
                        }else {
                            view.hideLoading();
                        }
                    }
                    @Override
                    public void onError(ANError anError) {
                        try {
                            JSONObject jsonObject=new JSONObject(anError.getErrorBody());
                            if (jsonObject.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")){
                                view.onRequestError("unauthorized");
                            }else{
                                view.onRequestError("something went wrong try again");
                            }
                        }catch (Exception e){
                            String error="something went wrong try again";
                            if (anError.getErrorDetail()!=null &&
                                    anError.getErrorDetail().equalsIgnoreCase("connectionError")){
                                error="Connection Error";
                            }
                            view.onRequestError(error);
                        }
                        view.hideLoading();
                    }
                });
    }

    /**
     * Builds a form body for the booking endpoint from btnTxt. "rsvp" adds isRsvp=true, "join"
     * adds joinWaitingList=true, and "book" or any other text adds no flag. For example, btnTxt
     * "join" with empty guest names posts only joinWaitingList and eventId.
     */
    public void sendRSVPRequest(EventAndProgrammingModel event, String guestFirstName, String guestLastName,String btnTxt) {
        view.showLoading();
        HashMap<String,String> body=new HashMap<>();
        // Guest names are sent only when both are non-empty, so one empty name drops both. Both
        // must be non-null, since equalsIgnoreCase is called on them.
        if(!guestFirstName.equalsIgnoreCase("") && !guestLastName.equalsIgnoreCase("")){
            body.put("guestFirstName",guestFirstName);
            body.put("guestLastName",guestLastName);
        }
        // Switching on a String needs btnTxt to be non-null.
        switch (btnTxt){
            case "rsvp":
                body.put("isRsvp", String.valueOf(true));


                break;
            case "join":
                body.put("joinWaitingList",String.valueOf(true));

                break;
            case "book":
                break;
        }

        // eventId is added after the switch, so every btnTxt variant carries it.
        body.put("eventId", String.valueOf(event.getId()));
        APIDataLoader.postRequest(AppUrls.EventsBook.getLink(),body)
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Success reloads booking details so the view sees the new registration
                        // state; failure shows the server's message text.
                        if (response.optInt("code")==200){
                            getBookingDetails(event);
                        }else {
                            view.onRequestError(response.optString("message"));
                            view.hideLoading();
                        }
                    }
                    @Override
                    public void onError(ANError anError) {
                        try {
                            JSONObject jsonObject=new JSONObject(anError.getErrorBody());
                            if (jsonObject.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")){
                                view.onRequestError("unauthorized");
                            }else {
                                view.onRequestError("something went wrong try again");
                            }
                        }catch (Exception e){
                            String error="something went wrong try again";
                            if (anError.getErrorDetail()!=null &&
                                    anError.getErrorDetail().equalsIgnoreCase("connectionError")){
                                error="Connection Error";
                            }
                            view.onRequestError(error);
                        }
                        view.hideLoading();
                    }
                });
    }

    /**
     * Fetches user details and an access token for an SDK. onToken fires only if the code is 200
     * and both data and its nested access-token object exist. phone defaults to an empty string,
     * and nationalityId and cityId default to -1.
     */
    public void getSDKToken() {
        view.showLoading();
        APIDataLoader.getRequest(AppUrls.GetAccessToken.getLink())
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        if (response.optInt("code")==200){
                            JSONObject data = response.optJSONObject("data");
                            if(data!=null){
                                String phone = data.optString("phone");
                                int nationalityId = data.optInt("nationalityId",-1);
                                int cityId = data.optInt("cityId",-1);
                                JSONObject accessToken = data.optJSONObject("platinumlistAccessTokenDetail");
                                if(accessToken!=null){
                                    view.onToken(phone,nationalityId,cityId,accessToken.optString("access_token"));
                                }
                            }
                            // Both branches hide loading. A 200 reply that lacks the token object
                            // ends with no callback other than hideLoading.
                            view.hideLoading();
                        }else {
                            view.hideLoading();
                        }
                    }
                    @Override
                    public void onError(ANError anError) {
                        try {
                            JSONObject jsonObject=new JSONObject(anError.getErrorBody());
                            if (jsonObject.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")){
                                view.onRequestError("unauthorized");
                            }else{
                                view.onRequestError("something went wrong try again");
                            }
                        }catch (Exception e){
                            String error="something went wrong try again";
                            if (anError.getErrorDetail()!=null &&
                                    anError.getErrorDetail().equalsIgnoreCase("connectionError")){
                                error="Connection Error";
                            }
                            view.onRequestError(error);
                        }
                        view.hideLoading();
                    }
                });
    }


    /**
     * Loads one event by id. eventId is concatenated unencoded as the eventId query parameter.
     */
    public void getEventDetailsById(String eventId) {

        view.showLoading();

        APIDataLoader.getRequest(AppUrls.EventDetailsPageById.getLink() + "/?eventId=" + eventId).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("code") == 200) {
                    JSONObject data = response.optJSONObject("data");
                    if (data != null) {
                        // The flag passed to parseObject is true unless userVipStatus equals
                        // exactly "Visitor" (case-sensitive), so a missing status also gives true.
                        EventAndProgrammingModel e = EventAndProgrammingModel.parseObject(data, !response.optString("userVipStatus").equals("Visitor"));
                        view.onEventById(e);
                    }
                } else if (response.optInt("code") == 404) {
                    view.onEventByIdError();
                }
                view.hideLoading();
            }

            @Override
            public void onError(ANError anError) {
                try {
                    JSONObject jsonObject = new JSONObject(anError.getErrorBody());
                    if (jsonObject.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) {
                        view.onRequestError("unauthorized");
                    } else {
                        view.onRequestError("something went wrong try again");
                    }
                } catch (Exception e) {
                    String error = "something went wrong try again";
                    if (anError.getErrorDetail() != null &&
                            anError.getErrorDetail().equalsIgnoreCase("connectionError")) {
                        error = "Connection Error";
                    }
                    view.onRequestError(error);
                }
                view.hideLoading();
            }
        });
    }

}
