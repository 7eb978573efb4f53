/*
 * Registers a new account from e-mail, password and name and reports the outcome to a
 * RegisterView. register shows loading and posts the fields with this device's Android ID and the
 * name "android". It then maps the reply's code to success, a redirect to login, or an error, and
 * hides loading.
 */
package com.britevan.dubaiart.onboarding.presenter;

import android.provider.Settings;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.britevan.dubaiart.ArtDubai;
import com.britevan.dubaiart.onboarding.view.interfaces.RegisterView;
import com.britevan.dubaiart.utils.APIDataLoader;
import com.britevan.dubaiart.utils.AppUrls;

import java.util.HashMap;

import org.json.JSONObject;

public class RegisterPresenter {
    private final RegisterView view;

    public RegisterPresenter(RegisterView view) {
        this.view = view;
    }

    /**
     * All four user fields are always put in the body with no null or empty check, unlike the
     * optional fields in the QR registration calls.
     */
    public void register(String email, String password, String fName, String lName) {
        view.showLoading();
        HashMap<String, String> body = new HashMap<>();
        body.put("email", email);
        body.put("password", password);
        body.put("first_name", fName);
        body.put("last_name", lName);
        body.put("deviceUdid", Settings.Secure.getString(ArtDubai.getApplicationInstance().getContentResolver(), Settings.Secure.ANDROID_ID));
        body.put("deviceName", "android");
        APIDataLoader.postRequest(AppUrls.Register.getLink(), body)
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Read once so both comparisons use the same value; a missing code reads
                        // as 0 and ends in the error branch.
                        int code = response.optInt("code");
                        if (code == 200) {
                            view.onRegisterSuccess();
                        }
                        else if(code==203){
                            // Code 203 sends the user to login with the server's message and
                            // "displayName"; either becomes an empty string when absent.
                            view.onGoToLogin(response.optString("message"),response.optString("displayName"));
                        }
                        else {
                            view.onRequestError(response.optString("message"));
                        }
                        view.hideLoading();
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Same mapping as the other presenters; here the JSON message, or its
                        // fallback, is held in message before being passed on.
                        String message = null;
                        try {
                            JSONObject object = new JSONObject(anError.getErrorBody());
                            if (object.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) {
                                view.onRequestError("unauthorized");
                            } else {
                                message = object.optString("message", "something went wrong try again");
                                view.onRequestError(message);
                            }
                        } catch (Exception e2) {
                            if (anError.getErrorDetail() != null &&
                                    anError.getErrorDetail().equalsIgnoreCase("connectionError")) {
                                message = "Connection Error";
                            } else {
                                message = "something went wrong try again";
                            }
                            view.onRequestError(message);
                        }
                        view.hideLoading();
                    }
                });
    }
}
