/*
 * Fetches event lists, categories and date filters from the events API and pushes the results into
 * an EventListView. The constructor fires two asynchronous requests back to back, the event list
 * and the categories request, so their callbacks can arrive in either order. Only the two list
 * requests bracket their work with showLoading and hideLoading; getCategoriesAndDates never
 * touches the loader. A non-200 code or missing payload sends the response's message field to
 * onRequestError, and onError maps the error body to a fixed message.
 */
package com.britevan.dubaiart.program_events.presenter;

import android.util.Log;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.britevan.dubaiart.homepage.model.EventAndProgrammingModel;
import com.britevan.dubaiart.program_events.model.CategoriesModel;
import com.britevan.dubaiart.program_events.model.DateModel;
import com.britevan.dubaiart.program_events.model.EventsType;
import com.britevan.dubaiart.program_events.view.EventListView;
import com.britevan.dubaiart.utils.APIDataLoader;
import com.britevan.dubaiart.utils.AppUrls;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventListingDataPresenter {

    /**
     * Set only by the constructor; it picks the registered-events endpoint or which section suffix
     * getEventsByType appends.
     */
    private EventsType eventsType;
    private final EventListView view;


    public EventListingDataPresenter(EventListView view, EventsType eventsType) {
        this.view = view;
        this.eventsType = eventsType;

        // Both this call and the next only start requests, so neither waits for the other's
        // response.
        getEventListNew();

        // Categories and dates data
        getCategoriesAndDates();

    }


    /**
     * Loads the unfiltered list. Registered events use their own endpoint, which takes no filters.
     * Every other type goes through getEventsByType with an empty category and date, which adds no
     * filter parameters.
     */
    public void getEventListNew() {
        if (eventsType == EventsType.RegisterEvents) {
            getRegisterEvents();
            return;
        }
        getEventsByType("", "");

    }

    private void getRegisterEvents() {
        view.showLoading();
        String url = AppUrls.RegisteredEvents.getLink();
        APIDataLoader.getRequest(url)
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Success needs both code 200 and a data object. Otherwise the server's
                        // message goes to the view, and optString yields an empty string when the
                        // field is absent.
                        if (response.optInt("code") == 200) {
                            JSONObject data = response.optJSONObject("data");
                            if (data != null) {
                               List<EventAndProgrammingModel> eventAndProgrammingModels = EventAndProgrammingModel.parseList(data.optJSONArray("events"),false);
                               // Registered events are never filtered here, so isFiltered is
                               // always false.
                               view.onEventList(eventAndProgrammingModels,false);
                               view.hideLoading();
                               return;
                            }
                        }
                        view.onRequestError(response.optString("message"));
                        view.hideLoading();
                    }

                    @Override
                    public void onError(ANError error) {
                        // From a JSON error body, the invalid-token code is reported as such and
                        // any other code generically. A body that is not JSON falls back to the
                        // generic message, or to the connection message on a connection error.
                        try {
                            JSONObject jsonObject = new JSONObject(error.getErrorBody());
                            if (jsonObject.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) {
                                view.onRequestError("unauthorized");
                            } else {
                                view.onRequestError("something went wrong try again");
                            }
                        } catch (Exception e) {
                            String errorString = "something went wrong try again";

                            if (error.getErrorDetail() != null &&
                                    error.getErrorDetail().equalsIgnoreCase("connectionError")) {
                                errorString = "Connection Error";
                            }

                            view.onRequestError(errorString);
                        }

                        view.hideLoading();
                    }
                });
    }


    /**
     * Builds the URL from the events link, a section path for three of the types and optional
     * filter parameters. Both arguments must be non-null because equals is called on them.
     * Example: AtArtDubai with catID "5" and date "Sat" gives link +
     * "/by/section?sectionName=atArtDubaiSection&catID=5&filterDate=Sat".
     */
    public void getEventsByType(String catID, String date) {
        view.showLoading();
        String url = AppUrls.EventsPage.getLink();

        if (eventsType == EventsType.AtArtDubai) {
            url += "/by/section?sectionName=atArtDubaiSection";
        } else if (eventsType == EventsType.AroundTheUAE) {
            url += "/by/section?sectionName=aroundTheUAESection";
        } else if (eventsType == EventsType.VIPExclusive) {
            url += "/by/section?sectionName=vipExclusiveSection";
        }

        // "-1" and "-2" are the ids of the "All" and "Choose Category" placeholders added in
        // getCategoriesAndDates, so picking either, or passing empty, leaves the category
        // unfiltered.
        if (catID.equals("-1") || (catID.equals("-2") || catID.isEmpty())) {

        } else {
            url += "&catID=" + catID;
        }

        // Matches the "Choose Date" and "All" placeholder labels, ignoring case, so selecting a
        // placeholder sends no date filter.
        if (date.equalsIgnoreCase("Choose Date") || date.equalsIgnoreCase("All") || date.isEmpty()) {

        } else {
            url += "&filterDate=" + date;
        }

        Log.d("getEventsByType: ", url);
        APIDataLoader.getRequest(url)
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response.optInt("code") == 200) {
                            JSONObject data = response.optJSONObject("data");
                            // Dates are read from the top level of the response, whereas
                            // getCategoriesAndDates reads dateFilter from inside data.
                            JSONArray dates = response.optJSONArray("dates");

                            // The date list is rebuilt only on an unfiltered-date load (empty
                            // date). A placeholder label such as "All" is non-empty, so it also
                            // keeps the current date list.
                            if (!date.equals("")) {

                            } else {
                                if (dates != null) {
                                    List<DateModel> dateModelList = DateModel.parseList(dates);
                                    // The two placeholders are inserted so positions 0 and 1 are
                                    // "Choose Date" and "All"; DateSpinnerAdapter disables
                                    // position 0.
                                    dateModelList.add(0, new DateModel("Choose Date"));
                                    dateModelList.add(1, new DateModel("All"));
                                    view.onDateList(dateModelList);
                                }
                            }
                            if (data != null) {
                                JSONArray events = data.optJSONArray("events");
                                if (events != null) {
                                    List<EventAndProgrammingModel> eventAndProgrammingModels = EventAndProgrammingModel.parseList(events, false);
                                    // isFiltered is true when either argument is non-empty, even a
                                    // placeholder: ("-1", "") reports filtered although the URL
                                    // carries no catID.
                                    view.onEventList(eventAndProgrammingModels, !(catID.equals("") && date.equals("")));
                                    view.hideLoading();
                                    return;
                                }
                            }
                        }
                        // A 200 response without data or without an events array also lands here
                        // as an error.
                        view.onRequestError(response.optString("message"));
                        view.hideLoading();
                    }

                    @Override
                    public void onError(ANError error) {
                        try {
                            JSONObject jsonObject = new JSONObject(error.getErrorBody());
                            if (jsonObject.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) {
                                view.onRequestError("unauthorized");
                            } else {
                                view.onRequestError("something went wrong try again");
                            }
                        } catch (Exception e) {
                            String errorString = "something went wrong try again";

                            if (error.getErrorDetail() != null &&
                                    error.getErrorDetail().equalsIgnoreCase("connectionError")) {
                                errorString = "Connection Error";
                            }

                            view.onRequestError(errorString);
                        }

                        view.hideLoading();
                    }
                });


    }

    /**
     * Requests the events page with catID=-1 to get the category and date-filter arrays. The
     * categories list, with two placeholders prepended, goes to onCatAndDateList. No loading
     * indicator is shown for this request.
     */
    public void getCategoriesAndDates() {
        String url = AppUrls.EventsPage.getLink() + "?catID=-1";
        APIDataLoader.getRequest(url)
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response.optInt("code") == 200) {
                            JSONObject data = response.optJSONObject("data");
                            if (data != null) {
                                JSONArray categories = data.optJSONArray("categories");
                                JSONArray dateFilter = data.optJSONArray("dateFilter");
                                // The categories array is what decides success; without it the
                                // response message is reported as an error.
                                if (categories != null) {
                                    List<CategoriesModel> categoriesModels = CategoriesModel.parseList(categories);
                                    List<DateModel> dateModels = DateModel.parseList(dateFilter);
                                    // Ids -2 and -1 are the sentinels getEventsByType treats as no
                                    // category filter. Index 0 is disabled by
                                    // CategorySpinnerAdapter.isEnabled, so "Choose Category" acts
                                    // only as the initial prompt.
                                    categoriesModels.add(0, new CategoriesModel(-2L, "Choose Category"));
                                    categoriesModels.add(1, new CategoriesModel(-1L, "All"));

                                    dateModels.add(0, new DateModel("Choose Date"));
                                    dateModels.add(1, new DateModel("All"));

                                    view.onCatAndDateList(categoriesModels);
                                    return;
                                }
                            }

                        }
                        view.onRequestError(response.optString("message"));
                    }

                    // Same error mapping as the list requests, but without hideLoading because
                    // this request never showed the loader.
                    @Override
                    public void onError(ANError error) {
                        try {
                            JSONObject jsonObject = new JSONObject(error.getErrorBody());
                            if (jsonObject.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) {
                                view.onRequestError("unauthorized");
                            } else {
                                view.onRequestError("something went wrong try again");
                            }
                        } catch (Exception e) {
                            String errorString = "something went wrong try again";

                            if (error.getErrorDetail() != null &&
                                    error.getErrorDetail().equalsIgnoreCase("connectionError")) {
                                errorString = "Connection Error";
                            }

                            view.onRequestError(errorString);
                        }
                    }
                });
    }

}
