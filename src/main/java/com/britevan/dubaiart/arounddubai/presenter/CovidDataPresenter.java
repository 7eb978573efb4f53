/*
 * Fetches the around-Dubai page as soon as it is built and drives a CovidView through it:
 * showLoading, then onLoadContent or onRequestError, then hideLoading. Failed requests reach the
 * view only as one of three fixed strings.
 */
package com.britevan.dubaiart.arounddubai.presenter;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.britevan.dubaiart.arounddubai.model.CovidPageModel;
import com.britevan.dubaiart.arounddubai.view.CovidView;
import com.britevan.dubaiart.utils.APIDataLoader;
import com.britevan.dubaiart.utils.AppUrls;

import org.json.JSONObject;

public class CovidDataPresenter {
    private final CovidView view;

    public CovidDataPresenter(CovidView view) {
        this.view = view;

        // Loading starts inside the constructor, so the view must already accept showLoading and
        // the later callbacks when it is passed in.
        loadData();
    }

    public void loadData() {
        view.showLoading();
        APIDataLoader.getRequest(AppUrls.AroundDubai.getLink()).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // optInt gives 0 when "code" is absent, so such a reply takes the error branch,
                // where a missing "message" becomes an empty string.
                if (response.optInt("code") == 200) {

                    JSONObject jsonObject = response.optJSONObject("data");
                    // A 200 reply without a "data" object calls neither onLoadContent nor
                    // onRequestError; only hideLoading runs.
                    if (jsonObject != null) {
                        CovidPageModel finalModel = CovidPageModel.parse(jsonObject.optJSONObject("covid_list"));
                        view.onLoadContent(finalModel);

                    }
                } else {
                    view.onRequestError(response.optString("message"));
                }
                view.hideLoading();
            }

            @Override
            public void onError(ANError anError) {

                try {
                    // An error body that cannot be parsed as JSON throws here, and the catch
                    // branch decides from the error detail instead.
                    String code = new JSONObject(anError.getErrorBody()).optString("code");
                    if (code.equalsIgnoreCase("jwt_auth_invalid_token")) {
                        view.onRequestError("unauthorized");
                    } else {
                        view.onRequestError("something went wrong try again");
                    }

                } catch (Exception e) {
                    String error = anError.getErrorDetail() != null && anError.getErrorDetail().equalsIgnoreCase("connectionError") ?
                            "Connection Error" : "something went wrong try again";
                    view.onRequestError(error);
                }
                view.hideLoading();


            }
        });
    }


}
