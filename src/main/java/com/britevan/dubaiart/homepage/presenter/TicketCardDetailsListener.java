/*
 * Handles the server reply for ticket-card details and reports it to the presenter's view. A 200
 * reply with a data object passes its "fieldValue", one without data passes defaultValue, and any
 * other code passes the server message. Failed requests map to "unauthorized", the server message
 * or a fallback text. Every callback ends with exactly one hideLoading.
 */
package com.britevan.dubaiart.homepage.presenter;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

class TicketCardDetailsListener implements JSONObjectRequestListener {
    private final HomeFragmentDataPresenter presenter;
    private final boolean click;
    /**
     * Shown when a 200 reply has no data object.
     */
    private final String defaultValue;

    TicketCardDetailsListener(HomeFragmentDataPresenter presenter, boolean click, String defaultValue) {
        this.presenter = presenter;
        this.click = click;
        this.defaultValue = defaultValue;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (response.optInt("code") == 200) {
                JSONObject data = response.optJSONObject("data");
                if (data != null) {
                    // click is passed through unchanged so the view knows what started the load.
                    // When data is present the method hides loading and returns early.
                    presenter.view.onLoadTicketCardDetails(data.optString("fieldValue"), click);
                    presenter.view.hideLoading();
                    return;
                }
                // Only a missing data object leads here; data without a fieldValue key still takes
                // the branch above and passes "" rather than defaultValue.
                presenter.view.onLoadTicketCardDetails(defaultValue, click);
        } else {
            presenter.view.onRequestError(response.optString("message"));
        }

        presenter.view.hideLoading();
    }

    @Override
    public void onError(ANError anError) {
        try {
            JSONObject jsonObject = new JSONObject(anError.getErrorBody());
            if (jsonObject.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) {
                presenter.view.onRequestError("unauthorized");
            } else {
                presenter.view.onRequestError(jsonObject.optString("message", "something went wrong try again"));
            }
        } catch (Exception e) {
            String message = anError.getErrorDetail() != null && anError.getErrorDetail().equalsIgnoreCase("connectionError") ? "Connection Error" : "something went wrong try again";
            presenter.view.onRequestError(message);
        }
        presenter.view.hideLoading();
    }
}
