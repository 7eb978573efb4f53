/*
 * Presenter that drives a CheckEmailView through three backend calls: checking whether an email is
 * known, logging in with a password, and forcing a login that signs out another device. Each
 * method shows loading, builds a form-parameter map, posts it through APIDataLoader and gets back
 * a listener whose response or error path reports to the view and then hides loading. The only
 * field is the view; login state is written to SharedPreferencesUtils. login hands
 * onSignedInAnotherDevice a UserModel, and forceLogin sends that model's token as the extra
 * postRequest argument.
 */
package com.britevan.dubaiart.onboarding.presenter;

import android.provider.Settings;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.britevan.dubaiart.ArtDubai;
import com.britevan.dubaiart.onboarding.model.CheckEmailResponse;
import com.britevan.dubaiart.onboarding.model.OTPType;
import com.britevan.dubaiart.onboarding.view.interfaces.CheckEmailView;
import com.britevan.dubaiart.profile.main.model.UserModel;
import com.britevan.dubaiart.utils.APIDataLoader;
import com.britevan.dubaiart.utils.AppUrls;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class CheckEmailPresenter {

    /**
     * Target of every callback; each request path calls one result method on it and then
     * hideLoading.
     */
    private final CheckEmailView view;

    public CheckEmailPresenter(CheckEmailView view) {
        this.view = view;
    }

    /**
     * The parsed response is passed to the view as is, with no check of a code or status field, so
     * any reply that is not a network error reaches onResponse.
     */
    public void checkEmail(String email){
        view.showLoading();
        HashMap<String,String>parameterMap = new HashMap<>();
        parameterMap.put("email",email);
        APIDataLoader.postRequest(AppUrls.CheckEmail.getLink(),parameterMap).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                CheckEmailResponse checkEmailResponse = CheckEmailResponse.parse(response);
                // The submitted email is copied onto the parsed result so the view receives it
                // together with the server's answer.
                checkEmailResponse.setEmail(email);
                view.onResponse(checkEmailResponse);
                view.hideLoading();
            }

            @Override
            public void onError(ANError anError) {
                try {
                    // optString gives "" when the error body has no code, so that case gets the
                    // generic message. A body that is not parseable JSON throws and is handled by
                    // the catch below.
                    if (new JSONObject(anError.getErrorBody()).optString("code").equalsIgnoreCase("jwt_auth_invalid_token")){
                        view.onRequestError("unauthorized");
                    }else{
                        view.onRequestError("something went wrong try again");
                    }
                }catch (Exception e){
                    String message = "";
                    // The null check comes first because equalsIgnoreCase is called on the detail
                    // string itself.
                    if (anError.getErrorDetail() != null && anError.getErrorDetail().equalsIgnoreCase("connectionError")) {
                        message = "Connection Error";
                    }else
                        message = "something went wrong try again";
                    view.onRequestError(message);
                }
                view.hideLoading();
            }
        });
    }

    /**
     * The device is identified by its Settings.Secure ANDROID_ID, and deviceName is the fixed
     * value "android".
     */
    public void login(String email,String password){
        view.showLoading();
        HashMap<String,String>parameterMap = new HashMap<>();
        parameterMap.put("email",email);
        parameterMap.put("password",password);
        parameterMap.put("deviceUdid", Settings.Secure.getString(ArtDubai.getApplicationInstance().getContentResolver(),Settings.Secure.ANDROID_ID));
        parameterMap.put("deviceName", "android");
        APIDataLoader.postRequest(AppUrls.Login.getLink(),parameterMap).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // optInt returns 0 when "code" is missing, so such a reply falls to the final
                // error branch. A 200 with a false or missing status is a rejected login, not a
                // transport error.
                if (response.optInt("code")==200) {
                    if (response.optBoolean("status")) {

                        JSONObject jsonObject = response.optJSONObject("data");
                        boolean alreadySignedInOtherDevice = response.optBoolean("signedInOtherDevice");
                        boolean firstTimeSignInOnThisDevice = response.optBoolean("firstTimeSignInOnThisDevice");
                        UserModel userModel = UserModel.newInstanceFromLogin(jsonObject.optJSONObject("user"));

                        // On a first sign-in on this device only the token is stored, not the
                        // user, and the view is asked for first-time OTP verification.
                        if (firstTimeSignInOnThisDevice) {
                            SharedPreferencesUtils.saveToken(userModel.getToken());

                            view.onNeedVerification(response.optString("message"), OTPType.VerifyFirstTime);

                        } else {
                            // The user is not saved here; saving waits until forceLogin succeeds.
                            if (alreadySignedInOtherDevice) {
                                view.onSignedInAnotherDevice(userModel);
                            } else {

                                SharedPreferencesUtils.saveUser(userModel);
                                view.onLoginSuccess(userModel);
                            }
                        }
                    }else{
                        view.onLoginFailed(response.optString("message"));
                    }
                }else if (response.optInt("code")== 402){
                    // A 402 asks for ordinary OTP verification, using the server's message.
                    view.onNeedVerification(response.optString("message"),OTPType.Verify);
                }else{
                    view.onRequestError(response.optString("message"));
                }
                view.hideLoading();
            }

            @Override
            public void onError(ANError anError) {
                try {
                    if (new JSONObject(anError.getErrorBody()).optString("code").equalsIgnoreCase("jwt_auth_invalid_token")){
                        view.onRequestError("unauthorized");
                    }else{
                        view.onRequestError("something went wrong try again");
                    }

                }catch (Exception e){
                    String message = "";
                    if (anError.getErrorDetail() != null && anError.getErrorDetail().equalsIgnoreCase("connectionError")) {
                        message = "Connection Error";
                    }else
                        message = "something went wrong try again";
                    view.onRequestError(message);
                }
                view.hideLoading();
            }
        });
    }

    /**
     * Sends the email and this device's ANDROID_ID, using the token from the given model, so the
     * server can sign out the other session.
     */
    public void forceLogin(UserModel userModel){
        view.showLoading();
        HashMap<String,String>parameterMap = new HashMap<>();
        parameterMap.put("email",userModel.getEmail());
        parameterMap.put("deviceUdid", Settings.Secure.getString(ArtDubai.getApplicationInstance().getContentResolver(),Settings.Secure.ANDROID_ID));
        APIDataLoader.postRequest(AppUrls.LogoutOther.getLink(),parameterMap,userModel.getToken()).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // The user is persisted only after the server confirms with code 200, so a failed
                // sign-out leaves nothing saved.
                if (response.optInt("code")==200){
                    SharedPreferencesUtils.saveUser(userModel);
                    view.onLoginSuccess(userModel);
                }else{
                    view.onRequestError(response.optString("message"));
                }
                view.hideLoading();
            }

            @Override
            public void onError(ANError anError) {
                try {
                    if (new JSONObject(anError.getErrorBody()).optString("code").equalsIgnoreCase("jwt_auth_invalid_token")){
                        view.onRequestError("unauthorized");
                    }else{
                        view.onRequestError("something went wrong try again");
                    }

                }catch (Exception e){
                    String message = "";
                    if (anError.getErrorDetail() != null && anError.getErrorDetail().equalsIgnoreCase("connectionError")) {
                        message = "Connection Error";
                    }else
                        message = "something went wrong try again";
                    view.onRequestError(message);
                }
                // hideLoading runs after every error outcome, including the connection-error
                // fallback.
                view.hideLoading();
            }
        });
    }
}
