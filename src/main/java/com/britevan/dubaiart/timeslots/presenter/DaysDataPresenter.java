/*
 * Loads the bookable days from the server and cancels the user's booking, reporting the results to
 * a BookDaysView. Each request shows loading first and hides it when its callback ends, on success
 * and on failure. The constructor starts loadDays itself, so the view must be ready for callbacks
 * as soon as the presenter is created.
 */
package com.britevan.dubaiart.timeslots.presenter;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.britevan.dubaiart.timeslots.model.DaysModel;
import com.britevan.dubaiart.timeslots.view.BookDaysView;
import com.britevan.dubaiart.utils.APIDataLoader;
import com.britevan.dubaiart.utils.AppUrls;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DaysDataPresenter {

    // ---- Controller  ----------- ----------- ----------- ----------- ----------- ----------- -----------
    private final BookDaysView view;

    // ---- Constructor  ----------- ----------- ----------- ----------- ----------- ----------- -----------
    public DaysDataPresenter(BookDaysView view) {
        this.view = view;

        //get days list here
        loadDays();
    }

    // ---- Load Days  ----------- ----------- ----------- ----------- ----------- ----------- -----------
    public void loadDays() {
        view.showLoading();

        APIDataLoader.getRequest(AppUrls.TimeSlotsList.getLink()).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject data) {
                // Only code 200 in the body counts as success; any other code reports the body's
                // message. A 200 without data or bookingSlots ends with only hideLoading, so
                // onLoadDays is not called.
                if (data.optInt("code") == 200) {
                    JSONObject jsonObject = data.optJSONObject("data");
                    if (jsonObject != null) {
                        JSONArray jsonArray = jsonObject.optJSONArray("bookingSlots");
                        // currentServerTime arrives in seconds and is multiplied by 1000 to get
                        // the millisecond scale that DateTime uses; a missing value gives 0.
                        long currentDateTime = jsonObject.optLong("currentServerTime")*1000;
                        // Falls back to an empty string and is passed to onLoadDays together with
                        // the days.
                        String guestName = jsonObject.optString("guestName","");
                        if (jsonArray != null) {
                            List<DaysModel> days = DaysModel.parseList(jsonArray, currentDateTime);
                            view.onLoadDays(guestName,days);
                        }
                    }
                } else
                    view.onRequestError(data.optString("message"));

                view.hideLoading();
            }

            @Override
            public void onError(ANError anError) {
                // The error body is read as JSON: code jwt_auth_invalid_token maps to
                // 'unauthorized', and any other code maps to a generic message. When the body is
                // not valid JSON, the catch picks 'Connection Error' for a connectionError detail
                // and the generic text otherwise.
                try {
                    JSONObject object = new JSONObject(anError.getErrorBody());
                    if (object.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) {
                        view.onRequestError("unauthorized");
                    } else {
                        view.onRequestError("something went wrong try again");
                    }

                } catch (Exception ignored) {
                    view.onRequestError(anError.getErrorDetail() != null && anError.getErrorDetail().equalsIgnoreCase("connectionError") ? "Connection Error" : "something went wrong try again");
                }
                view.hideLoading();
            }
        });

    }

    /**
     * Sends a GET to the cancel endpoint. On success hideLoading runs before onCanceled, while
     * failures go through the same error mapping as loadDays.
     */
    public void cancelBooking() {

        // show loading
        view.showLoading();

        APIDataLoader.getRequest(AppUrls.CancelTimeSlot.getLink()).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("code") == 200) {
                    view.hideLoading();
                    view.onCanceled();
                } else {
                    view.onRequestError(response.optString("message"));
                    view.hideLoading();
                }
            }

            @Override
            public void onError(ANError anError) {
                try {
                    JSONObject object = new JSONObject(anError.getErrorBody());
                    if (object.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) {
                        view.onRequestError("unauthorized");
                    } else {
                        view.onRequestError("something went wrong try again");
                    }

                } catch (Exception ignored) {
                    view.onRequestError(anError.getErrorDetail() != null && anError.getErrorDetail().equalsIgnoreCase("connectionError") ? "Connection Error" : "something went wrong try again");
                }
                view.hideLoading();
            }
        });


    }


}
