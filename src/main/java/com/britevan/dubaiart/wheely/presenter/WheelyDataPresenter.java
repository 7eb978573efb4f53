/*
 * Fetches the Wheely details from one GET endpoint and passes the outcome to a WheelyView. The
 * constructor starts the request at once, so the view must be ready for callbacks when it is
 * passed in. Each request calls showLoading first, then reports either the parsed model or an
 * error message, and then calls hideLoading on both the response and the error path.
 */
package com.britevan.dubaiart.wheely.presenter;

import android.util.Log;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.britevan.dubaiart.utils.APIDataLoader;
import com.britevan.dubaiart.utils.AppUrls;
import com.britevan.dubaiart.wheely.model.WheelyModel;
import com.britevan.dubaiart.wheely.view.WheelyView;

import org.json.JSONObject;

public class WheelyDataPresenter {

    private final WheelyView view;

    public WheelyDataPresenter(WheelyView view) {
        this.view = view;
        // Runs during construction, so the view gets showLoading before the presenter is even
        // returned.
        getWheelyDetails();
    }

    public void getWheelyDetails() {
        view.showLoading();

        APIDataLoader.getRequest(AppUrls.Wheely.getLink()).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("URL -- >", AppUrls.Wheely.getLink());
                Log.d("Response  -- >", response.toString());
                // A reply counts as data only when code is 200 and success is true. Any other case
                // passes the server's message to the view, or an empty string if it has none.
                if (response.optInt("code") == 200) {

                    if (response.optBoolean("success")) {
                        JSONObject object = response.optJSONObject("data");
                        // A missing or non-object data field becomes an empty object, so
                        // parseObject is never given null.
                        WheelyModel wheelyModel = WheelyModel.parseObject(object != null ? object : new JSONObject());
                        view.onWheelyDetails(wheelyModel);

                    } else {

                        view.onRequestError(response.optString("message"));
                    }

                } else {
                    view.onRequestError(response.optString("message"));
                }

                view.hideLoading();
            }

            @Override
            public void onError(ANError anError) {

                try {
                    // A null or non-JSON body throws into the catch below; a JSON body with
                    // another code reports the generic error.
                    JSONObject j = new JSONObject(anError.getErrorBody());
                    // Only the invalid-token code maps to the unauthorized message. Any other
                    // code, or none, gives the generic text.
                    if (j.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) {
                        view.onRequestError("unauthorized");
                    } else {
                        view.onRequestError("something went wrong try again");
                    }
                } catch (Exception e) {
                    String errorString = "something went wrong try again";
                    // Only an error detail equal to connectionError, ignoring case, replaces the
                    // generic text.
                    if (anError.getErrorDetail() != null && anError.getErrorDetail().equalsIgnoreCase("connectionError")) {
                        errorString = "Connection Error";
                    }
                    view.onRequestError(errorString);
                }

                view.hideLoading();
            }
        });
    }
}
