/*
 * Fetches the fair dates as soon as the presenter is built and pushes them to the view. A 200 code
 * in the body sends the whole "data" object to onPreviewList and its "PublicDays" string to
 * onPublicList. Any other code forwards the server's message. Every response and error path ends
 * with hideLoading, but unlike the partner presenters this one never calls showLoading itself.
 */
package com.britevan.dubaiart.fair.presenter;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.britevan.dubaiart.fair.view.FairHomeView;
import com.britevan.dubaiart.utils.APIDataLoader;
import com.britevan.dubaiart.utils.AppUrls;

import org.json.JSONObject;

public class FairHomeDataPresenter {

    private final FairHomeView view;

    public FairHomeDataPresenter(FairHomeView view) {
        this.view = view;
        // The request starts before the constructor returns, so the view must already be able to
        // take callbacks.
        getData();
    }

    public void getData() {
        APIDataLoader.getRequest(AppUrls.FairDates.getLink())
                .getAsJSONObject(new JSONObjectRequestListener() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // The payload's own code decides success; when it is missing, optInt gives
                        // 0, which takes the else branch with an empty message if "message" is
                        // also absent.
                        if (response.optInt("code") == 200) {
                            JSONObject data = response.optJSONObject("data");
                            // A 200 response without a data object reaches the view only through
                            // hideLoading.
                            if (data != null) {
                                // optString gives an empty string when "PublicDays" is absent, so
                                // onPublicList still receives a non-null value.
                                String publicDays = data.optString("PublicDays");
                                view.onPreviewList(data);
                                view.onPublicList(publicDays);
                            }
                        } else {
                            view.onRequestError(response.optString("message"));
                        }
                        view.hideLoading();
                    }

                    @Override
                    public void onError(ANError anError) {
                        // A missing or non-JSON error body lands in the catch. A JSON body with
                        // the invalid-token code is reported as unauthorized, any other code with
                        // the generic message.
                        try {
                            JSONObject jsonObject = new JSONObject(anError.getErrorBody());
                            String code = jsonObject.optString("code");
                            if (code.equalsIgnoreCase("jwt_auth_invalid_token")) {
                                view.onRequestError("unauthorized");
                            } else {
                                view.onRequestError("something went wrong try again");
                            }
                        } catch (Exception e) {
                            String message = "something went wrong try again";
                            if (anError.getErrorDetail() != null) {
                                if (anError.getErrorDetail().equalsIgnoreCase("connectionError")) {
                                    message = "Connection Error";
                                }
                            }
                            view.onRequestError(message);
                        }
                        // Runs after whichever error branch reported, so the loading indicator is
                        // hidden in every error case.
                        view.hideLoading();
                    }

                });
    }


}
