/*
 * Sends a password change for the stored user to the server and reports the outcome to a
 * ChangePasswordView. changePassword shows loading and posts the email and both passwords. The
 * asynchronous listener then calls onChanged or onRequestError, and it calls hideLoading on every
 * path.
 */
package com.britevan.dubaiart.profile.settings.presenter;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.britevan.dubaiart.profile.settings.ChangePasswordView;
import com.britevan.dubaiart.utils.APIDataLoader;
import com.britevan.dubaiart.utils.AppUrls;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class ChangePasswordPresenter {
    private final ChangePasswordView view;

    public ChangePasswordPresenter(ChangePasswordView view) {
        this.view = view;
    }

    public void changePassword(String oldPassword, String newPassword) {
        view.showLoading();
        HashMap<String, String> args = new HashMap<>();
        // The email is read from the saved user, so a user must be stored before this is called.
        args.put("email", SharedPreferencesUtils.getUser().getEmail());
        args.put("current_password", oldPassword);
        args.put("new_password", newPassword);

        // The request runs asynchronously, so this method returns at once and the view is updated
        // only from the callbacks.
        APIDataLoader.postRequest(AppUrls.ChangePassword.getLink(), args)
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Success needs both a body code of 200 and isSuccess true. A code of 200
                        // with isSuccess false, or any other code, passes the server message to
                        // onRequestError.
                        if (response.optInt("code") == 200) {
                            if (response.optBoolean("isSuccess")) {
                                view.onChanged(response.optString("message"));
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
                            // If the error body cannot be parsed as JSON, the catch below falls
                            // back to a generic message.
                            JSONObject jo = new JSONObject(anError.getErrorBody());
                            // An invalid-token code becomes the fixed text "unauthorized". Any
                            // other code shows the server message, or the generic text when the
                            // body has no message.
                            if (jo.optString("code").equalsIgnoreCase("jwt_auth_invalid_token"))
                                view.onRequestError("unauthorized");
                            else
                                view.onRequestError(jo.optString("message", "something went wrong try again"));
                        } catch (Exception jsonException) {
                            String msg = "something went wrong try again";
                            // A connectionError detail is the only case that turns the fallback
                            // text into "Connection Error".
                            if (anError.getErrorDetail() != null && anError.getErrorDetail().equalsIgnoreCase("connectionError"))
                                msg = "Connection Error";
                            view.onRequestError(msg);
                        }
                        view.hideLoading();
                    }
                });
    }
}
