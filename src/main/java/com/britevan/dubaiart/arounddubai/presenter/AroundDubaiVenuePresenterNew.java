/*
 * Loads a venue with its events, and separately a venue-by-id detail, for an
 * AroundDubaiVenueFragment. loadVenuesById calls the Venue endpoint and splits one response into
 * two view calls: the venue itself through onLoadVenuesDetail and its events array through
 * onLoadEvents. loadVenuesDetailById calls the VenueById endpoint and reports through
 * onLoadVenuesById. Both share one error mapping: a non-200 body forwards the server message, a
 * JSON error body with the token code reports "unauthorized", and other failures report a
 * connection or generic message. Each request shows loading first and hides it on every exit path.
 */
package com.britevan.dubaiart.arounddubai.presenter;

import androidx.fragment.app.Fragment;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.britevan.dubaiart.arounddubai.model.AroundDubaiVenueDetailModel;
import com.britevan.dubaiart.arounddubai.model.AroundDubaiVenuesModel;
import com.britevan.dubaiart.arounddubai.view.fragment.AroundDubaiVenueFragment;
import com.britevan.dubaiart.utils.APIDataLoader;
import com.britevan.dubaiart.utils.AppUrls;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AroundDubaiVenuePresenterNew {
    private final AroundDubaiVenueFragment view;

    /**
     * The Fragment is cast at construction. Passing any fragment that is not an
     * AroundDubaiVenueFragment throws ClassCastException here rather than at the first request.
     */
    public AroundDubaiVenuePresenterNew(Fragment mAroundDubaiVenueFragment) {
        this.view = (AroundDubaiVenueFragment)mAroundDubaiVenueFragment;

    }

    public void loadVenuesById(String venueId) {

        view.showLoading();

        // Uses the Venue endpoint; loadVenuesDetailById below uses VenueById with the same "/" +
        // id shape.
        String URL = AppUrls.Venue.getLink()+"/"+venueId;

        APIDataLoader.getRequest(URL).getAsJSONObject(new JSONObjectRequestListener() {

            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("code") == 200) {

                    JSONObject data = response.optJSONObject("data");

                    // The venue detail is delivered before the null check, so onLoadVenuesDetail
                    // runs even when data is absent, while onLoadEvents runs only when data
                    // exists.
                    getVenuesDetail(data);

                    if (data != null) {
                        // A data object with no events array yields null, which is still passed to
                        // getEventsList.
                        JSONArray events = data.optJSONArray("events");
                        getEventsList(events);
                    }

                    view.hideLoading();
                } else {
                    String message = response.optString("message");
                    view.onRequestError(message);
                    view.hideLoading();
                }
            }

            @Override
            public void onError(ANError anError) {
                try {
                    JSONObject obj = new JSONObject(anError.getErrorBody());
                    if (obj.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) {
                        view.onRequestError("unauthorized");
                    } else {
                        view.onRequestError("something went wrong try again");
                    }
                } catch (Exception ex) {
                    String message;
                    if ((anError.getErrorDetail() != null && anError.getErrorDetail().equalsIgnoreCase("connectionError"))) {
                        message = "Connection Error";
                    } else {
                        message = "something went wrong try again";
                    }
                    view.onRequestError(message);
                }
                view.hideLoading();
            }
        });
    }

    /**
     * Parses the whole data object as a single AroundDubaiVenuesModel, the same model class the
     * venue list uses.
     */
    private void getVenuesDetail(JSONObject venueDetailJsonObj){
        AroundDubaiVenuesModel venueDetailModel = AroundDubaiVenuesModel.parseObject(venueDetailJsonObj);
        view.onLoadVenuesDetail(venueDetailModel);
    }

    /**
     * Turns the events array into AroundDubaiVenueDetailModel items and delivers them through
     * onLoadEvents.
     */
    private void getEventsList(JSONArray dataJsonArray){
        ArrayList<AroundDubaiVenueDetailModel> events = AroundDubaiVenueDetailModel.parseList(dataJsonArray);
        view.onLoadEvents(events);
    }


    /**
     * The eventId value is used as the id in the VenueById path, the same request
     * AroundDubaiVenueDetailPresenterNew makes.
     */
    public void loadVenuesDetailById(String eventId) {
        view.showLoading();
        String URL = AppUrls.VenueById.getLink() + "/" + eventId;
        APIDataLoader.getRequest(URL).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("code") == 200) {
                    JSONObject data = response.optJSONObject("data");
                    parseVenueDetailObj(data);
                    view.hideLoading();
                } else {
                    String message = response.optString("message");
                    view.onRequestError(message);
                    view.hideLoading();
                }
            }

            @Override
            public void onError(ANError anError) {
                try {
                    JSONObject obj = new JSONObject(anError.getErrorBody());
                    if (obj.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) {
                        view.onRequestError("unauthorized");
                    } else {
                        view.onRequestError("something went wrong try again");
                    }
                } catch (Exception ex) {
                    String message;
                    if ((anError.getErrorDetail() != null && anError.getErrorDetail().equalsIgnoreCase("connectionError"))) {
                        message = "Connection Error";
                    } else {
                        message = "something went wrong try again";
                    }
                    view.onRequestError(message);
                }
                view.hideLoading();
            }
        });
    }

    /**
     * Uses parseObjectForVenueDetail, the single-object parser, unlike getEventsList, which runs
     * parseList over the events array.
     */
    private void parseVenueDetailObj(JSONObject dataJsonObj){

        AroundDubaiVenueDetailModel eventDetailModel = AroundDubaiVenueDetailModel.parseObjectForVenueDetail(dataJsonObj);
        view.onLoadVenuesById(eventDetailModel);
    }
}
