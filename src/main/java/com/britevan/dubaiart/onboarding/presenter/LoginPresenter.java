/*
 * Presenter that drives a LoginView through the backend login flows: email/password login, login
 * tied to an external user id, two forgot-password requests, and a forced login that signs out
 * another device. Each method shows loading, posts a form-parameter map through APIDataLoader and,
 * in the listener, picks one view callback from the reply's code and flags before hiding loading.
 * Successful logins store the email and password in BioMetricPreferences and work out an isFTUE
 * flag from the previously stored email. That flag travels through onSignedInAnotherDevice into
 * forceLogin, which passes it back to onLoginSuccess.
 */
package com.britevan.dubaiart.onboarding.presenter;

import android.provider.Settings;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.britevan.dubaiart.ArtDubai;
import com.britevan.dubaiart.onboarding.model.OTPType;
import com.britevan.dubaiart.onboarding.view.interfaces.LoginView;
import com.britevan.dubaiart.profile.main.model.UserModel;
import com.britevan.dubaiart.utils.APIDataLoader;
import com.britevan.dubaiart.utils.AppUrls;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;
import com.britevan.dubaiart.utils.biometric.BioMetricPreferences;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginPresenter {

    /**
     * Receives every outcome; each network path ends with hideLoading on it.
     */
    private final LoginView view;

    public LoginPresenter(final LoginView view) {
        this.view = view;
    }

    /**
     * Posts email, password, this device's ANDROID_ID and the fixed deviceName "android" to the
     * login endpoint.
     */
    public void login(String email, String password){
        view.showLoading();
        HashMap<String,String>parameterMap = new HashMap<>();
        parameterMap.put("email",email);
        parameterMap.put("password",password);
        parameterMap.put("deviceUdid", Settings.Secure.getString(ArtDubai.getApplicationInstance().getContentResolver(),Settings.Secure.ANDROID_ID));
        parameterMap.put("deviceName", "android");
        APIDataLoader.postRequest(AppUrls.Login.getLink(),parameterMap).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // A missing "code" reads as 0 and lands in onRequestError. Code 200 with a false
                // status goes to onLoginFailed with the server's message.
                if (response.optInt("code")==200) {
                    if (response.optBoolean("status")) {

                        JSONObject jsonObject = response.optJSONObject("data");
                        boolean alreadySignedInOtherDevice = response.optBoolean("signedInOtherDevice");
                        boolean firstTimeSignInOnThisDevice = response.optBoolean("firstTimeSignInOnThisDevice");
                        boolean isFTUE = !email.equalsIgnoreCase(BioMetricPreferences.getEmail());
                        // Credentials are stored on every accepted login, including the first-time
                        // verification path, before the branch on device state.
                        BioMetricPreferences.saveEmail(email);
                        BioMetricPreferences.savePassword(password);
                        UserModel userModel = UserModel.newInstanceFromLogin(jsonObject.optJSONObject("user"));

                        // A first sign-in on this device takes priority over the other-device
                        // flag; only the token is saved, and OTP verification is requested.
                        if (firstTimeSignInOnThisDevice) {
                            SharedPreferencesUtils.saveToken(userModel.getToken());

                            view.onNeedVerification(response.optString("message"), OTPType.VerifyFirstTime);

                        } else {
                            // The user is not persisted on this branch; forceLogin saves it once
                            // the other session is signed out.
                            if (alreadySignedInOtherDevice) {
                                view.onSignedInAnotherDevice(userModel, isFTUE);
                            } else {

                                SharedPreferencesUtils.saveUser(userModel);
                                view.onLoginSuccess(userModel, isFTUE);
                            }
                        }
                    }else{
                        view.onLoginFailed(response.optString("message"));
                    }
                }else if (response.optInt("code")== 402){
                    // A 402 asks for ordinary OTP verification instead of first-time verification.
                    view.onNeedVerification(response.optString("message"),OTPType.Verify);
                }else{
                    view.onRequestError(response.optString("message"));
                }
                view.hideLoading();
            }

            @Override
            public void onError(ANError anError) {
                try {
                    // Errors are mapped to three messages: "unauthorized" for a JSON body whose
                    // code is jwt_auth_invalid_token, the generic retry text for any other JSON
                    // body, and, when the body cannot be parsed, "Connection Error" or the generic
                    // text depending on the error detail.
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
     * Same flow as login, but sent to the user-id endpoint with the id as the string
     * "externalIdOnSf", and a reply that can flag a wrong password.
     */
    public void loginByUserId(long userID, String email, String password){
        view.showLoading();
        HashMap<String,String>parameterMap = new HashMap<>();
        parameterMap.put("email",email);
        parameterMap.put("password",password);
        parameterMap.put("externalIdOnSf",String.valueOf(userID));
        parameterMap.put("deviceUdid", Settings.Secure.getString(ArtDubai.getApplicationInstance().getContentResolver(),Settings.Secure.ANDROID_ID));
        parameterMap.put("deviceName", "android");
        APIDataLoader.postRequest(AppUrls.LoginByUserID.getLink(),parameterMap).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("code")==200) {
                    if (response.optBoolean("status")) {

                        JSONObject jsonObject = response.optJSONObject("data");
                        boolean alreadySignedInOtherDevice = response.optBoolean("signedInOtherDevice");
                        boolean firstTimeSignInOnThisDevice = response.optBoolean("firstTimeSignInOnThisDevice");
                        boolean invalidPassword = response.optBoolean("invalidPassword");

                        // A wrong password is handled before any credential is stored or isFTUE is
                        // worked out. The early return skips the hideLoading at the end of the
                        // method, so it is called here.
                        if (invalidPassword) {
                            view.onWrongPasswordForSignInByUserID();
                            view.hideLoading();
                            return;
                        }

                        // As in login, the comparison must read the stored email before it is
                        // replaced.
                        boolean isFTUE = !email.equalsIgnoreCase(BioMetricPreferences.getEmail());
                        BioMetricPreferences.saveEmail(email);
                        BioMetricPreferences.savePassword(password);
                        UserModel userModel = UserModel.newInstanceFromLogin(jsonObject.optJSONObject("user"));

                        if (firstTimeSignInOnThisDevice) {
                            SharedPreferencesUtils.saveToken(userModel.getToken());

                            view.onNeedVerification(response.optString("message"), OTPType.VerifyFirstTime);

                        } else {
                            if (alreadySignedInOtherDevice) {
                                view.onSignedInAnotherDevice(userModel, isFTUE);
                            } else {

                                SharedPreferencesUtils.saveUser(userModel);
                                view.onLoginSuccess(userModel, isFTUE);
                            }
                        }
                    }else{
                        view.onLoginFailed(response.optString("message"));
                    }
                }else if (response.optInt("code")== 402){
                    view.onNeedVerification(response.optString("message"),OTPType.Verify);
                }else{
                    view.onRequestError(response.optString("message"));
                }
                // This hideLoading covers every branch except the wrong-password return above.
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
     * Forgot-password replies report success through "isSuccess" rather than "status". A false
     * flag is shown through onLoginFailed, so it uses the same failure UI as a rejected login.
     */
    public void forgotPassword(String email){
        view.showLoading();
        HashMap<String,String>parameterMap = new HashMap<>();
        parameterMap.put("email",email);
        APIDataLoader.postRequest(AppUrls.ForgotPassword.getLink(),parameterMap).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("code")==200){
                    if (response.optBoolean("isSuccess")){

                        view.onForgotPasswordSuccess();

                    }else{
                        view.onLoginFailed(response.optString("message"));
                    }
                }else{
                    // Any code other than 200 goes to onRequestError, with "" when the reply has
                    // no message.
                    view.onRequestError(response.optString("message"));
                }
                view.hideLoading();
            }

            @Override
            public void onError(ANError anError) {
                // Same error mapping as login.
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
     * Same as forgotPassword, with the external user id added as a string parameter and sent to
     * the user-id endpoint.
     */
    public void forgotPasswordByUserID(long userID, String email){
        view.showLoading();
        HashMap<String,String>parameterMap = new HashMap<>();
        parameterMap.put("email",email);
        parameterMap.put("externalIdOnSf",String.valueOf(userID));
        APIDataLoader.postRequest(AppUrls.ForgotPasswordByUserID.getLink(),parameterMap).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("code")==200){
                    if (response.optBoolean("isSuccess")){

                        view.onForgotPasswordSuccess();

                    }else{
                        view.onLoginFailed(response.optString("message"));
                    }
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
     * Signs out the other device's session using the token from the given model. isFTUE is not
     * sent to the server; it is only passed back to onLoginSuccess.
     */
    public void forceLogin(UserModel userModel, boolean isFTUE){
        view.showLoading();
        HashMap<String,String>parameterMap = new HashMap<>();
        parameterMap.put("email",userModel.getEmail());
        parameterMap.put("deviceUdid", Settings.Secure.getString(ArtDubai.getApplicationInstance().getContentResolver(),Settings.Secure.ANDROID_ID));
        APIDataLoader.postRequest(AppUrls.LogoutOther.getLink(),parameterMap,userModel.getToken()).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // The user is saved only when the sign-out returns code 200; any other code leaves
                // storage unchanged and shows the server's message.
                if (response.optInt("code")==200){
                    SharedPreferencesUtils.saveUser(userModel);
                    view.onLoginSuccess(userModel, isFTUE);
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
                // Loading is hidden on every error outcome after the message has been reported.
                view.hideLoading();
            }
        });
    }
}
