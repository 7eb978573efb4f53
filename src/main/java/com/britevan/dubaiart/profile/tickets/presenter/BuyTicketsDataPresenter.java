/*
 * Fetches data for a BuyTicketsView in two steps that share state through this presenter.
 * getSDKToken requests the user's phone, nationality id, city id and access token and passes them
 * to onToken. setIds stores the ids, which getEvents later stamps on every event it parses.
 * getEvents also keeps a page counter between calls and saves any access token returned with a
 * page. Both requests map transport errors to the same short messages through onRequestError and
 * then hide the loader.
 */
package com.britevan.dubaiart.profile.tickets.presenter;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.britevan.dubaiart.profile.tickets.model.PlatinumListEventModel;
import com.britevan.dubaiart.profile.tickets.view.BuyTicketsView;
import com.britevan.dubaiart.utils.APIDataLoader;
import com.britevan.dubaiart.utils.AppUrls;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BuyTicketsDataPresenter {

    private final BuyTicketsView view;
    private int nationalityId;
    private int cityId;

    public BuyTicketsDataPresenter(BuyTicketsView view) {
        this.view = view;
    }

    /**
     * Shows the loader before the request. On code 200 the loader is not hidden here, and onToken
     * runs only when both data and its platinumlistAccessTokenDetail object exist.
     */
    public void getSDKToken() {
        view.showLoading();
        APIDataLoader.getRequest(AppUrls.GetAccessToken.getLink()).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (jsonObject.optInt("code") == 200) {
                    JSONObject dataObject = jsonObject.optJSONObject("data");
                    if (dataObject != null) {
                        String phone_number = dataObject.optString("phone");
                        // Missing ids come through as -1 instead of optInt's default 0.
                        int user_nationality_id = dataObject.optInt("nationalityId", -1);
                        int user_city_id = dataObject.optInt("cityId", -1);
                        JSONObject accessTokenDetailObject = dataObject.optJSONObject("platinumlistAccessTokenDetail");
                        if (accessTokenDetailObject != null) {
                            view.onToken(phone_number, user_nationality_id, user_city_id, accessTokenDetailObject.optString("access_token"));
                        }

                    }
                } else {
                    view.hideLoading();
                }
            }

            @Override
            public void onError(ANError anError) {
                // handling error
                try {
                    // The error body is parsed as JSON: the invalid-token code is reported as
                    // "unauthorized", any other code with the generic message. A null or non-JSON
                    // body falls into the catch.
                    String jwtSpecialErrorString = new JSONObject(anError.getErrorBody()).optString("code");
                    if (jwtSpecialErrorString.equalsIgnoreCase("jwt_auth_invalid_token")) {
                        // handling special case
                        view.onRequestError("unauthorized");
                    } else {
                        view.onRequestError("something went wrong try again");
                    }
                } catch (Exception e) {
                    // With an unreadable body, the error detail decides. "connectionError" in any
                    // letter case gives "Connection Error"; anything else, null included, gives
                    // the generic message.
                    String errorMessage = anError.getErrorDetail() != null
                            && anError.getErrorDetail().equalsIgnoreCase("connectionError") ? "Connection Error" : "something went wrong try again";
                    view.onRequestError(errorMessage);
                }
                view.hideLoading();
            }
        });
    }

    /**
     * The ids are read when a page response arrives, not when getEvents is called, so a later
     * setIds also affects pages still in flight.
     */
    public void setIds(int nationalityId, int cityId) {
        this.nationalityId = nationalityId;
        this.cityId = cityId;
    }

    /**
     * Holds the last requested page and starts at 0. For example, getEvents(0) asks for page 1,
     * then getEvents(12) asks for page 2 and getEvents(24) for page 3, and a later getEvents(0)
     * goes back to page 1.
     */
    private int pageNumber = 0;

    public void getEvents(int listedCount) {
        // The caller passes the number of events it lists: 0 starts again at page=1, and any other
        // count asks for the page after the last one requested.
        this.pageNumber = listedCount == 0 ? 1 : this.pageNumber + 1;
        // Unlike getSDKToken, this does not show the loader, but both callbacks hide it.
        APIDataLoader.getRequest(AppUrls.GetEvents.getLink() + "?page=" + this.pageNumber).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (jsonObject.optInt("code") == 200) {
                    JSONObject dataObject = jsonObject.optJSONObject("data");
                    if (dataObject != null) {
                        JSONObject tokenObject = dataObject.optJSONObject("platinumlistAccessTokenDetail");
                        if (tokenObject != null) {
                            // Any access token returned with a page is saved through
                            // SharedPreferencesUtils before the events are parsed.
                            SharedPreferencesUtils.saveSDKToken(tokenObject.optString("access_token"));
                        }
                        JSONObject eventsObject = dataObject.optJSONObject("platinumlistEventsShow");
                        // onLoadEvents is called only when platinumlistEventsShow has a data
                        // array. An empty array gives an empty list, while a missing one leaves
                        // the view without an event callback.
                        if (eventsObject != null && eventsObject.has("data")) {
                            JSONArray dataArray = eventsObject.optJSONArray("data");
                            if (dataArray != null) {
                                List<PlatinumListEventModel> platinumListEventModelList =
                                        PlatinumListEventModel.parseList(dataArray, nationalityId, cityId);
                                view.onLoadEvents(platinumListEventModelList);
                            }
                        }

                    }
                }
                // Runs for every response, including non-200 codes, which report no error to the
                // view.
                view.hideLoading();
            }

            @Override
            public void onError(ANError anError) {
                // handling error
                try {
                    // Same error mapping as in getSDKToken.
                    String jwtSpecialErrorString = new JSONObject(anError.getErrorBody()).optString("code");
                    if (jwtSpecialErrorString.equalsIgnoreCase("jwt_auth_invalid_token")) {
                        // handling special case
                        view.onRequestError("unauthorized");
                    } else {
                        view.onRequestError("something went wrong try again");
                    }
                } catch (Exception e) {
                    String errorMessage = anError.getErrorDetail() != null
                            && anError.getErrorDetail().equalsIgnoreCase("connectionError") ? "Connection Error" : "something went wrong try again";
                    view.onRequestError(errorMessage);
                }
                view.hideLoading();
            }
        });
    }
}
