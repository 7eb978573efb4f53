/*
 * Fetches three content blocks for the Around Dubai screen from the API and hands the parsed
 * results to an AroundDubaiFragmentView. Each public load method builds a URL from AppUrls and
 * issues a GET through APIDataLoader. An anonymous JSONObjectRequestListener handles the reply: a
 * body whose code is 200 is unwrapped from its data object and parsed by a model class, any other
 * code forwards the server message, and transport failures become one of three fixed messages.
 * Every callback path ends with view.hideLoading(). Only loadAroundTheUAE runs from the
 * constructor; the culinary and hotel loads run only when a caller invokes them.
 */
package com.britevan.dubaiart.arounddubai.presenter;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.britevan.dubaiart.arounddubai.model.CulinaryModel;
import com.britevan.dubaiart.arounddubai.model.SelectedHotelModel;
import com.britevan.dubaiart.arounddubai.view.AroundDubaiFragmentView;
import com.britevan.dubaiart.homepage.model.EventAndProgrammingModel;
import com.britevan.dubaiart.utils.APIDataLoader;
import com.britevan.dubaiart.utils.AppUrls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Presenter that deals with getting data for the {@link AroundDubaiFragmentView}
 */
public class AroundDubaiDataPresenter {

    /**
     * Set once in the constructor. It receives every result, every error message and the
     * hideLoading call from all three listeners.
     */
    private final AroundDubaiFragmentView view;

    /**
     * Fires the around-the-UAE request at once, so the view must be ready for callbacks as soon as
     * it builds this presenter.
     */
    public AroundDubaiDataPresenter(AroundDubaiFragmentView view) {
        this.view = view;
        loadAroundTheUAE();
    }

    /**
     * Load culinary data from Api
     */

    public void loadCulinary() {
        // No showLoading call comes before this request, yet both callbacks still call
        // hideLoading.
        String URL = AppUrls.Culinary.getLink();
        APIDataLoader.getRequest(URL).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // optInt returns 0 when "code" is missing or not numeric, so such a body falls
                // into the else branch. A 200 body that lacks data or CulinaryHiglights reaches
                // neither onLoadCulinary nor onRequestError, only hideLoading.
                if (response.optInt("code") == 200) {
                    JSONObject data = response.optJSONObject("data");
                    if (data != null) {
                        JSONObject culinaryHiglight = data.optJSONObject("CulinaryHiglights");
                        if (culinaryHiglight != null) {
                            String title = culinaryHiglight.optString("title");
                            String subtitle = culinaryHiglight.optString("subtitle");
                            String main_content = culinaryHiglight.optString("description");
                            // If the rendered array is absent, optJSONArray yields null and that
                            // null goes straight to CulinaryModel.parseList.
                            JSONArray rendered = culinaryHiglight.optJSONArray("rendered");
                            List<CulinaryModel> culinaryList = CulinaryModel.parseList(rendered);
                            view.onLoadCulinary(title, subtitle, main_content, culinaryList);
                        }
                    }
                } else {
                    // optString yields an empty string when the body has no message, so the view
                    // can receive "".
                    String message = response.optString("message");
                    view.onRequestError(message);
                }
                view.hideLoading();
            }

            @Override
            public void onError(ANError anError) {
                try {
                    // The error body is parsed as JSON first. A body that is not valid JSON throws
                    // here, and control moves to the catch branch, which only tells connection
                    // errors apart from everything else.
                    JSONObject obj = new JSONObject(anError.getErrorBody());
                    // A parsed body with the token code reports "unauthorized"; any other parsed
                    // body reports the generic message.
                    if (obj.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) {
                        view.onRequestError("unauthorized");
                    } else {
                        view.onRequestError("something went wrong try again");
                    }
                } catch (Exception ex) {
                    String message;
                    // getErrorDetail is compared with "connectionError", ignoring case. A null
                    // detail skips the comparison and falls through to the generic message.
                    if ((anError.getErrorDetail() != null && anError.getErrorDetail().equalsIgnoreCase("connectionError"))) {
                        message = "Connection Error";
                    } else {
                        message = "something went wrong try again";
                    }
                    view.onRequestError(message);
                }
                // Runs after either branch, so the loading state clears whether or not the error
                // body parsed.
                view.hideLoading();
            }
        });
    }

    /**
     * Load Partners data from Api
     */

    public void loadHotels() {

        // Hotels come from the Partners endpoint, under the TravelHotels key of data.
        String URL = AppUrls.Partners.getLink();
        APIDataLoader.getRequest(URL).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("code") == 200) {
                    JSONObject data = response.optJSONObject("data");
                    if (data != null) {
                        JSONObject partners = data.optJSONObject("TravelHotels");
                        if (partners != null) {
                            JSONArray rendered = partners.optJSONArray("rendered");
                            String main_content = partners.optString("main_content");
                            // Strips at most one trailing newline: "Stay here\n" becomes "Stay
                            // here", while "Stay here\n\n" keeps one "\n".
                            if (main_content.endsWith("\n")) {
                                main_content = main_content.substring(0, main_content.length() - 1);
                            }
                            String extra_content = partners.optString("extra_content");
                            if (extra_content.endsWith("\n")) {
                                extra_content = extra_content.substring(0, extra_content.length() - 1);
                            }
                            List<SelectedHotelModel> partnerList = SelectedHotelModel.parseList(rendered);
                            // Only the partner list and the trimmed main_content reach the view.
                            view.onLoadHotels(partnerList, main_content);
                        }
                    }
                } else {
                    String message = response.optString("message");
                    view.onRequestError(message);
                }
                view.hideLoading();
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
     * Load AroundTheUAE data from Api
     */

    public void loadAroundTheUAE() {

        // The section filter is appended as a query string, so the events endpoint is asked for
        // its highlightsSection only.
        String URL = AppUrls.EventsPage.getLink() + "/by/section?sectionName=highlightsSection";
        APIDataLoader.getRequest(URL).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("code") == 200) {
                    JSONObject data = response.optJSONObject("data");
                    if (data != null) {
                        // Each of the two arrays is handled on its own. Whenever data is present
                        // the view gets both onLoadAroundTheUAE and onLoadEventsHappening, with an
                        // empty list in place of a missing array.
                        JSONArray eventsList = data.optJSONArray("events");
                        if (eventsList != null) {
                            List<EventAndProgrammingModel> highlightsList = EventAndProgrammingModel.parseList(eventsList, false);
                            view.onLoadAroundTheUAE(highlightsList);
                        } else {
                            view.onLoadAroundTheUAE(new ArrayList<>());
                        }
                        JSONArray currentOngoingEvents = data.optJSONArray("highlightsEvents");
                        if (currentOngoingEvents != null) {
                            List<EventAndProgrammingModel> eventsHappening = EventAndProgrammingModel.parseList(currentOngoingEvents, false);
                            view.onLoadEventsHappening(eventsHappening);
                        } else {
                            view.onLoadEventsHappening(new ArrayList<>());
                        }
                    }
                } else {
                    String message = response.optString("message");
                    view.onRequestError(message);
                }
                // Reached after both the 200 path and the message path. A 200 body without data
                // therefore only clears loading.
                view.hideLoading();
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
}
