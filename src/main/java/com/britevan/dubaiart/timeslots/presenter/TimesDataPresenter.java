/*
 * Books the chosen days by posting them to the server and reports the outcome to a BookTimeView.
 * postData builds a JSON array with one entry per selected day, plus a guest entry when the day
 * has a plus guest, and sends it as the form field bookingData. Loading is shown before the
 * request and hidden at the end of each callback.
 */
package com.britevan.dubaiart.timeslots.presenter;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.britevan.dubaiart.timeslots.model.DaysModel;
import com.britevan.dubaiart.timeslots.view.BookTimeView;
import com.britevan.dubaiart.utils.APIDataLoader;
import com.britevan.dubaiart.utils.AppUrls;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimesDataPresenter {

    // ---- Controller  ----------- ----------- ----------- ----------- ----------- ----------- -----------
    private BookTimeView view;

    // ---- Constructor  ----------- ----------- ----------- ----------- ----------- ----------- -----------
    public TimesDataPresenter(BookTimeView view) {
        this.view = view;
    }


    // ---- Post  ----------- ----------- ----------- ----------- ----------- ----------- -----------
    public void postData(String guestName, ArrayList<DaysModel> selectedDays) {

        view.showLoading();

        HashMap<String, String> params = new HashMap<>();

        JSONArray jsonArray = new JSONArray();

        // Each day contributes its own id and the id of its first time model, so callers must pass
        // days whose slot list holds the chosen slot at index 0. For example, day 7 with slot 42
        // and a guest gives two entries, and the second one also carries guestName.
        for (DaysModel daysModel : selectedDays) {
            try {
                JSONObject day = new JSONObject();
                day.put("bookingDayId", daysModel.getId());
                day.put("bookingSlotId", daysModel.getTimeModels().get(0).getId());
                jsonArray.put(day);

                //Add guest to the day
                if (daysModel.isPlusGuest()) {
                    JSONObject guest = new JSONObject();
                    guest.put("guestName", guestName);
                    guest.put("bookingDayId", daysModel.getId());
                    guest.put("bookingSlotId", daysModel.getTimeModels().get(0).getId());
                    jsonArray.put(guest);
                }

            } catch (Exception ignored) {
            }
        }

        // The whole array goes as one string value, so the server receives it serialized in a
        // single field rather than as separate form fields.
        params.put("bookingData", jsonArray.toString());

        APIDataLoader.postRequest(AppUrls.BookTimeSlot.getLink(), params).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject data) {
                // Any other code reports the server's message, for example when the places ran
                // out meanwhile.
                if (data.optInt("code") == 200) {
                    view.onDataSaved();
                } else
                    view.onRequestError(data.optString("message"));
                view.hideLoading();
            }

            @Override
            public void onError(ANError anError) {
                // Unlike DaysDataPresenter, a non-auth error body here shows its own message when
                // it has one, falling back to the generic text.
                try {
                    JSONObject object = new JSONObject(anError.getErrorBody());
                    if (object.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) {
                        view.onRequestError("unauthorized");
                    } else {
                        view.onRequestError(object.optString("message", "something went wrong try again"));
                    }

                } catch (Exception ignored) {
                    view.onRequestError(anError.getErrorDetail() != null && anError.getErrorDetail().equalsIgnoreCase("connectionError") ? "Connection Error" : "something went wrong try again");
                }
                view.hideLoading();
            }
        });

    }


}
