/*
 * Loads and saves a user's three notification toggles for a NotificationsSettingsView. The
 * constructor starts getData right away, so the view must be ready for showLoading and the
 * callbacks once the presenter exists. getData fetches by email and passes a parsed
 * NotificationsSettingsModel to onDataLoaded, while postData posts the three flags as strings.
 * Both methods map an invalid token to "unauthorized" and an unparseable error to a generic or
 * connection message, and both end in hideLoading.
 */
package com.britevan.dubaiart.profile.settings.presenter;

import android.net.Uri;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.britevan.dubaiart.profile.settings.NotificationsSettingsView;
import com.britevan.dubaiart.profile.settings.model.NotificationsSettingsModel;
import com.britevan.dubaiart.utils.APIDataLoader;
import com.britevan.dubaiart.utils.AppUrls;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class NotificationsSettingsPresenter {
    private final NotificationsSettingsView view;

    public NotificationsSettingsPresenter(NotificationsSettingsView view) {
        this.view = view;
        // The fetch starts during construction, so callers do not need to call getData themselves
        // for the first load.
        getData();
    }

    public void getData() {
        view.showLoading();
        APIDataLoader.getRequest(AppUrls.GetNotificationsSettings.getLink() + "?email=" + Uri.encode(SharedPreferencesUtils.getUser().getEmail())).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("code") == 200) {
                    if (response.optBoolean("isSuccess")) {
                        // The flags sit under the nested "data" object, and any flag missing there
                        // is parsed as false.
                        NotificationsSettingsModel notificationsSettingsModel = NotificationsSettingsModel.parse(response.optJSONObject("data"));
                        view.onDataLoaded(notificationsSettingsModel);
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
                    // Unlike the change-password flow, any error code other than the token code
                    // shows the generic text, not the server message.
                    JSONObject jo = new JSONObject(anError.getErrorBody());
                    if (jo.optString("code").equalsIgnoreCase("jwt_auth_invalid_token"))
                        view.onRequestError("unauthorized");
                    else
                        view.onRequestError("something went wrong try again");
                } catch (Exception jsonException) {
                    String msg = "something went wrong try again";
                    if (anError.getErrorDetail() != null && anError.getErrorDetail().equalsIgnoreCase("connectionError"))
                        msg = "Connection Error";
                    view.onRequestError(msg);
                }
                view.hideLoading();
            }
        });
    }

    /**
     * Parameters come in the order exclusive, events, news, which differs from the order of the
     * keys below, so callers must pass them by position.
     */
    public void postData(boolean exclusive, boolean events, boolean news) {
        view.showLoading();

        HashMap<String, String> args = new HashMap<>();
        args.put("email", SharedPreferencesUtils.getUser().getEmail());
        // String.valueOf sends each flag as "true" or "false" in the form body.
        args.put("reminder_events_notification_status", String.valueOf(events));
        args.put("news_discount_notification_status", String.valueOf(news));
        args.put("exclusive_events_notification_status", String.valueOf(exclusive));


        APIDataLoader.postRequest(AppUrls.PostNotificationsSettings.getLink(), args)
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Only a code other than 200 is reported. A 200 response ends with
                        // hideLoading alone, and isSuccess is not checked here.
                        if (response.optInt("code") != 200) {
                            view.onRequestError(response.optString("message"));
                        }
                        view.hideLoading();
                    }

                    @Override
                    public void onError(ANError anError) {
                        try {
                            // Errors are mapped the same way as in getData.
                            JSONObject jo = new JSONObject(anError.getErrorBody());
                            if (jo.optString("code").equalsIgnoreCase("jwt_auth_invalid_token"))
                                view.onRequestError("unauthorized");
                            else
                                view.onRequestError("something went wrong try again");
                        } catch (Exception jsonException) {
                            String msg = "something went wrong try again";
                            if (anError.getErrorDetail() != null && anError.getErrorDetail().equalsIgnoreCase("connectionError"))
                                msg = "Connection Error";
                            view.onRequestError(msg);
                        }
                        view.hideLoading();
                    }
                });
    }
}
