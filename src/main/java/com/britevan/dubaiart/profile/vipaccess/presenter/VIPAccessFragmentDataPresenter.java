/*
 * Loads the VIP access description for a ProfileVIPAccessView and reports the result through the
 * view's callbacks. The constructor starts a load at once, so the view must be able to handle
 * showLoading and later callbacks before the presenter exists. Each load shows the loading
 * indicator, issues a GET to the VIPAccess URL, and calls hideLoading on both the response path
 * and the error path.
 */
package com.britevan.dubaiart.profile.vipaccess.presenter;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.britevan.dubaiart.profile.vipaccess.model.VIPAccessDescModel;
import com.britevan.dubaiart.profile.vipaccess.view.ProfileVIPAccessView;
import com.britevan.dubaiart.utils.APIDataLoader;
import com.britevan.dubaiart.utils.AppUrls;

import org.json.JSONObject;

public class VIPAccessFragmentDataPresenter {

    private final ProfileVIPAccessView view;

    public VIPAccessFragmentDataPresenter(ProfileVIPAccessView view) {
        this.view = view;
        // The view receives showLoading during this constructor, and the other callbacks arrive
        // later when the request completes.
        loadVIPAccessDesc();
    }

    public void loadVIPAccessDesc() {
        view.showLoading();

        APIDataLoader.getRequest(AppUrls.VIPAccess.getLink()).getAsJSONObject(new JSONObjectRequestListener() {

            @Override
            public void onResponse(JSONObject response) {
                // optInt gives 0 when "code" is missing, so such a body is treated as an error.
                // With code 200 but no "data" object, neither onLoadVIPAccessDesc nor
                // onRequestError runs; only hideLoading does.
                if (response.optInt("code") == 200) {
                    JSONObject data = response.optJSONObject("data");
                    if (data != null) {
                        view.onLoadVIPAccessDesc(VIPAccessDescModel.parse(data));
                    }

                } else {
                    // The body's "message" is passed on as it is, or as "" if the key is absent.
                    view.onRequestError(response.optString("message"));
                }
                view.hideLoading();
            }

            @Override
            public void onError(ANError anError) {
                try {
                    // An error body that is not JSON throws here and falls through to the generic
                    // message below. From a parsed body, the invalid-token code is reported as
                    // unauthorized and any other code with the body's message.
                    JSONObject error_obj = new JSONObject(anError.getErrorBody());
                    // The code is read as a string and compared case-insensitively, so
                    // "JWT_AUTH_INVALID_TOKEN" also maps to "unauthorized".
                    String code = error_obj.optString("code");
                    if (code.equalsIgnoreCase("jwt_auth_invalid_token")) {
                        view.onRequestError("unauthorized");
                    } else {
                        view.onRequestError(error_obj.optString("message", "something went wrong try again"));
                    }
                } catch (Exception e) {
                    String errorMessage = "something went wrong try again";

                    // Only an error detail of "connectionError" (any case) changes the generic
                    // text to "Connection Error".
                    if ((anError.getErrorDetail() != null &&
                            anError.getErrorDetail().equalsIgnoreCase("connectionError"))) {
                        errorMessage = "Connection Error";
                    }

                    view.onRequestError(errorMessage);

                }
                view.hideLoading();
            }
        });
    }
}
