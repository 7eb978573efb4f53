/*
 * Sends a password reset, with the emailed code, to the backend and turns the JSON reply into
 * calls on the ResetPasswordView. Each method first shows loading. It then posts a form holding
 * the email, the code, the new password, the device's Android ID and the fixed device name
 * "android". A response listener handles the reply and ends with hideLoading on both its success
 * and error paths. resetPassword also stores the returned user plus the email and password in the
 * biometric preferences, and tells the view whether the account differs from the saved one.
 * resetPasswordByUserId also sends a contact id and stores only the user.
 */
package com.britevan.dubaiart.onboarding.presenter;

import android.annotation.SuppressLint;
import android.provider.Settings;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.britevan.dubaiart.ArtDubai;
import com.britevan.dubaiart.onboarding.view.interfaces.ResetPasswordView;
import com.britevan.dubaiart.profile.main.model.UserModel;
import com.britevan.dubaiart.utils.APIDataLoader;
import com.britevan.dubaiart.utils.AppUrls;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;
import com.britevan.dubaiart.utils.biometric.BioMetricPreferences;

import java.util.HashMap;

import org.json.JSONObject;

public class ResetPasswordPresenter {
    private final ResetPasswordView view;

    public ResetPasswordPresenter(ResetPasswordView view) {
        this.view = view;
    }

    /**
     * Completes a reset for an account known to the app backend. The code is sent as emailCode.
     * email and password are final because the response listener reads them after this method
     * returns.
     */
    public void resetPassword(final String email, String code, final String password) {
        view.showLoading();

        HashMap<String, String> map = new HashMap<>();

        map.put("email", email);
        map.put("emailCode", code);
        map.put("new_password", password);
        // ANDROID_ID identifies this device to the server alongside deviceName. The lint warning
        // about reading a hardware identifier is suppressed for this one declaration only.
        @SuppressLint("HardwareIds") String deviceUDID = Settings.Secure.getString(ArtDubai.getApplicationInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        map.put("deviceUdid", deviceUDID);
        map.put("deviceName", "android");

        APIDataLoader.postRequest(AppUrls.UpdatePassword.getLink(), map)
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Success needs both the body's code to be 200 and isSuccess to be true. A
                        // missing code reads as 0 and takes the error branch. If data or user is
                        // missing on success, the view gets no result call, only hideLoading.
                        if (response.optInt("code") == 200) {
                            if (response.optBoolean("isSuccess")) {
                                JSONObject data = response.optJSONObject("data");
                                if (data != null) {
                                    boolean isNewUserDevice = false;

                                    JSONObject user = data.optJSONObject("user");
                                    if (user != null) {
                                        UserModel userModel = UserModel.newInstanceFromLogin(user);

                                        // check if another account than the saved one is used on this device
                                        if (!email.equalsIgnoreCase(BioMetricPreferences.getEmail())) {
                                            isNewUserDevice = true;
                                        }
                                        SharedPreferencesUtils.saveUser(userModel);
                                        BioMetricPreferences.saveEmail(email);
                                        BioMetricPreferences.savePassword(password);

                                        view.onReset(isNewUserDevice);
                                    }
                                }
                            } else {
                                view.onRequestError(response.optString("message"));
                            }
                        } else {
                            view.onRequestError(response.optString("message"));
                        }
                        // Reached after every branch above, including the one that reports
                        // nothing, so the loading state ends whichever branch was taken.
                        view.hideLoading();
                    }

                    @Override
                    public void onError(ANError anError) {
                        try {
                            // The error body is parsed as JSON first, and a body that cannot be
                            // parsed throws into the catch, which falls back to generic text. A
                            // code of jwt_auth_invalid_token is reported as the fixed string
                            // unauthorized. Any other code shows the server's message, or the
                            // default text if there is none.
                            JSONObject error = new JSONObject(anError.getErrorBody());
                            if (error.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) {
                                view.onRequestError("unauthorized");
                            } else {
                                view.onRequestError(error.optString("message", "something went wrong try again"));
                            }
                        } catch (Exception e) {
                            String errorMsg = "something went wrong try again";
                            // Only the connectionError detail from the networking library gets its
                            // own message. Any other detail, or none, keeps the default text.
                            if (anError.getErrorDetail() != null) {
                                if (anError.getErrorDetail().equalsIgnoreCase("connectionError")) {
                                    errorMsg = "Connection Error";
                                } else {
                                    errorMsg = "something went wrong try again";
                                }
                            }
                            view.onRequestError(errorMsg);
                        }
                        view.hideLoading();
                    }
                });
    }


    /**
     * Same flow as resetPassword, but for an account identified by a contact id sent as
     * externalIdOnSf. On success it stores only the user, not the biometric email or password, and
     * always reports isNewUserDevice as false.
     */
    public void resetPasswordByUserId(final String email, final String code, final String password, long localContactId) {
        view.showLoading();

        HashMap<String, String> map = new HashMap<>();

        map.put("email", email);
        map.put("emailCode", code);
        map.put("new_password", password);
        map.put("externalIdOnSf", String.valueOf(localContactId));
        @SuppressLint("HardwareIds") String deviceUDID = Settings.Secure.getString(ArtDubai.getApplicationInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        map.put("deviceUdid", deviceUDID);
        map.put("deviceName", "android");

        APIDataLoader.postRequest(AppUrls.UpdatePasswordByUserID.getLink(), map)
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response.optInt("code") == 200) {
                            if (response.optBoolean("isSuccess")) {
                                JSONObject data = response.optJSONObject("data");
                                if (data != null) {
                                    JSONObject user = data.optJSONObject("user");
                                    if (user != null) {
                                        SharedPreferencesUtils.saveUser(UserModel.newInstanceFromLogin(user));
                                        view.onReset(false);
                                    }
                                }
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
                            // This error handling matches resetPassword's onError step for step.
                            JSONObject error = new JSONObject(anError.getErrorBody());
                            if (error.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) {
                                view.onRequestError("unauthorized");
                            } else {
                                view.onRequestError(error.optString("message", "something went wrong try again"));
                            }
                        } catch (Exception e) {
                            String errorMsg = "something went wrong try again";
                            if (anError.getErrorDetail() != null) {
                                if (anError.getErrorDetail().equalsIgnoreCase("connectionError")) {
                                    errorMsg = "Connection Error";
                                } else {
                                    errorMsg = "something went wrong try again";
                                }
                            }
                            view.onRequestError(errorMsg);
                        }
                        view.hideLoading();
                    }
                });
    }

}
