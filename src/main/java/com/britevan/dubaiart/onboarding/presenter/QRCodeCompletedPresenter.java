/*
 * Sends the onboarding requests that follow a QR code scan and turns each JSON reply into one call
 * on a QRCodeCompletedView. These requests ask for verification codes for sign-in and sign-up,
 * check an e-mail against a scanned code, log in, and post to the LogoutOther endpoint. Every
 * public method calls showLoading, starts one request through APIDataLoader, and lets its listener
 * pick a single success or error callback before calling hideLoading. The only state is the final
 * view reference, so the methods do not depend on each other and need no calling order. login and
 * forceLogin also store the signed-in user through SharedPreferencesUtils before telling the view.
 */
package com.britevan.dubaiart.onboarding.presenter;

import android.provider.Settings;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.britevan.dubaiart.ArtDubai;
import com.britevan.dubaiart.onboarding.model.CheckEmailResponse;
import com.britevan.dubaiart.onboarding.model.OTPType;
import com.britevan.dubaiart.onboarding.model.QRCodeRegisterResponse;
import com.britevan.dubaiart.onboarding.view.interfaces.QRCodeCompletedView;
import com.britevan.dubaiart.profile.main.model.UserModel;
import com.britevan.dubaiart.utils.APIDataLoader;
import com.britevan.dubaiart.utils.AppUrls;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Keeps nothing between calls except the view, so two calls in flight both report to the same view
 * and each ends with its own hideLoading.
 */
public class QRCodeCompletedPresenter {
    /**
     * Receiver of every result; it is fixed at construction, and each listener reads it when its
     * reply arrives.
     */
    private final QRCodeCompletedView view;

    public QRCodeCompletedPresenter(QRCodeCompletedView view) {
        this.view = view;
    }

    /**
     * Asks for a verification code for QR sign-in. The e-mail travels in the URL rather than a
     * body, so it is encoded before being appended. A 200 reply passes the "vcode" field to the
     * view; any other code passes the server's message, which is an empty string when the field is
     * absent. email must not be null, because split is called on it.
     */
    public void requestVCodeForQRCodeSignIn(String email) {
        view.showLoading();
        // an update request carries "&newEmail=" + the new e-mail: each part is encoded alone
        String[] emails = email.split("&newEmail=", 2);
        email = URLEncoder.encode(emails[0]) + (emails.length > 1 ? "&newEmail=" + URLEncoder.encode(emails[1]) : "");
        APIDataLoader.getRequest(AppUrls.SendVerifyCodeForQR.getLink() + email)
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // optInt yields 0 when "code" is missing or not numeric, which falls to
                        // the error branch.
                        if (response.optInt("code") == 200) {
                            view.onVCodeSentWithSuccess(response.optString("vcode"));
                        } else {
                            view.onRequestError(response.optString("message"));
                        }
                        // Runs after either branch, so the loading state shown at the start is
                        // cleared once per reply.
                        view.hideLoading();
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Transport and HTTP failures arrive here, and the error body is parsed as
                        // JSON first. A body that is missing or not JSON throws, and the catch
                        // reports connection or generic text instead. Any exception thrown inside
                        // the try, including one from the view callback, also lands in the catch,
                        // so the view can then get a second error call.
                        String message = null;
                        try {
                            JSONObject object = new JSONObject(anError.getErrorBody());
                            // The code "jwt_auth_invalid_token", compared ignoring case, is
                            // reported as the fixed text "unauthorized" instead of the server's
                            // message.
                            if (object.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) {
                                view.onRequestError("unauthorized");
                            } else {
                                // The two-argument optString supplies the fallback text when the
                                // JSON body has no "message" field.
                                view.onRequestError(object.optString("message", "something went wrong try again"));
                            }
                        } catch (Exception e2) {
                            // The error detail is checked for null before the case-insensitive
                            // compare with "connectionError"; a null or different detail gives the
                            // generic text.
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

    /**
     * Posts the model's e-mail and this device's Android ID from Settings.Secure to the
     * LogoutOther endpoint, authorised with the token already held in model. On 200 the same model
     * becomes the logged-in user without a fresh login request.
     */
    public void forceLogin(UserModel model) {
        view.showLoading();
        HashMap<String, String> body = new HashMap<>();
        body.put("email", model.getEmail());
        body.put("deviceUdid", Settings.Secure.getString(ArtDubai.getApplicationInstance().getContentResolver(), Settings.Secure.ANDROID_ID));
        APIDataLoader.postRequest(AppUrls.LogoutOther.getLink(), body, model.getToken())
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response.optInt("code") == 200) {
                            // The user is stored before onLoginSuccessful, so anything the view
                            // does next can read the saved user. On any other code, nothing is
                            // stored.
                            SharedPreferencesUtils.saveUser(model);
                            view.onLoginSuccessful(model);
                        } else {
                            view.onRequestError(response.optString("message"));
                        }
                        view.hideLoading();
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Same error mapping as in requestVCodeForQRCodeSignIn: "unauthorized" for
                        // the token code, the server message or fallback for other JSON bodies,
                        // and connection or generic text when the body is not JSON.
                        String message = null;
                        try {
                            JSONObject object = new JSONObject(anError.getErrorBody());
                            if (object.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) {
                                view.onRequestError("unauthorized");
                            } else {
                                view.onRequestError(object.optString("message", "something went wrong try again"));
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

    /**
     * Logs in with e-mail and password and also sends the Android ID and the fixed device name
     * "android". The reply is sorted into logged in, verification needed, or an error message.
     */
    public void login(String email, String password) {
        view.showLoading();
        HashMap<String, String> body = new HashMap<>();
        body.put("email", email);
        body.put("password", password);
        body.put("deviceUdid", Settings.Secure.getString(ArtDubai.getApplicationInstance().getContentResolver(), Settings.Secure.ANDROID_ID));
        body.put("deviceName", "android");
        APIDataLoader.postRequest(AppUrls.Login.getLink(), body)
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Traced cases: code 200, status true, firstTimeSignInOnThisDevice true
                        // asks for VerifyFirstTime and saves nothing. Code 200, status true, flag
                        // false builds and saves the user. Code 200, status false shows the
                        // message. Code 402 asks for Verify. Anything else, including a missing
                        // code read as 0, shows the message.
                        if (response.optInt("code") == 200) {
                            if (response.optBoolean("status")) {

                                if (response.optBoolean("firstTimeSignInOnThisDevice")) {
                                    view.onNeedVerification(response.optString("message"),
                                            OTPType.VerifyFirstTime);
                                } else {
                                    // A 200 reply with status true and no first-time flag must
                                    // carry the nested data.user object, since the model is built
                                    // from it and then saved before the view is told.
                                    UserModel model = UserModel.newInstanceFromLogin(response.optJSONObject("data").optJSONObject("user"));
                                    SharedPreferencesUtils.saveUser(model);
                                    view.onLoginSuccessful(model);
                                }
                            } else {
                                view.onRequestError(response.optString("message"));
                            }
                        } else if (response.optInt("code") == 402) {
                            view.onNeedVerification(response.optString("message"), OTPType.Verify);
                        } else {
                            view.onRequestError(response.optString("message"));
                        }
                        view.hideLoading();
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Same error mapping as the other requests in this class.
                        String message = null;
                        try {
                            JSONObject object = new JSONObject(anError.getErrorBody());
                            if (object.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) {
                                view.onRequestError("unauthorized");
                            } else {
                                view.onRequestError(object.optString("message", "something went wrong try again"));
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

    /**
     * Starts a registration tied to a scanned QR code. The hash goes to the server as "uniqueid",
     * and the profile fields are added only when present. On 200 the parsed reply goes to
     * onVCodeSentWithSuccessInRegister.
     */
    public void requestVCodeForQRCodeRegister(String email, String password, String fName, String lName, final String qrHash) {
        view.showLoading();
        HashMap<String, String> body = new HashMap<>();
        body.put("email", email);
        body.put("uniqueid", qrHash);
        
        // A null or empty password, first name or last name is left out of the body instead of
        // being sent blank. email and qrHash are always put into the map, even when null.
        if (password != null && !password.isEmpty()) {
            body.put("password", password);
        }
        if (fName != null && !fName.isEmpty()) {
            body.put("first_name", fName);
        }
        if (lName != null && !lName.isEmpty()) {
            body.put("last_name", lName);
        }
        body.put("deviceUdid", Settings.Secure.getString(ArtDubai.getApplicationInstance().getContentResolver(), Settings.Secure.ANDROID_ID));
        body.put("deviceName", "android");
        APIDataLoader.postRequest(AppUrls.CreateNewProfileForSignUp.getLink(), body)
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response.optInt("code") == 200) {
                            QRCodeRegisterResponse qrCodeRegisterResponse = QRCodeRegisterResponse.parse(response);
                            // qrHash is copied onto the parsed reply so the view receives the
                            // scanned code together with the server's answer. It is final because
                            // the anonymous listener captures it.
                            qrCodeRegisterResponse.setQrHash(qrHash);
                            view.onVCodeSentWithSuccessInRegister(qrCodeRegisterResponse);
                        } else {
                            view.onRequestError(response.optString("message"));
                        }
                        view.hideLoading();
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Same error mapping as the other requests in this class.
                        String message = null;
                        try {
                            JSONObject object = new JSONObject(anError.getErrorBody());
                            if (object.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) {
                                view.onRequestError("unauthorized");
                            } else {
                                view.onRequestError(object.optString("message", "something went wrong try again"));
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

    /**
     * Checks an e-mail against a scanned QR code with a GET request. Unlike the other methods,
     * every parsed reply goes to view.onResponse whatever its code, leaving the view to read the
     * outcome. Only failures that reach onError take the error path.
     */
    public void checkEmail(final String email, String qrCode) {
        view.showLoading();
        HashMap<String, String> body = new HashMap<>();
        body.put("email", email);
        body.put("qr_code", qrCode);
        APIDataLoader.getRequest(AppUrls.QRCheckEmail.getLink() + "?email=" + URLEncoder.encode(email) + "&qr_code=" + URLEncoder.encode(qrCode))
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        CheckEmailResponse checkEmailResponse = CheckEmailResponse.parse(response);
                        // The checked e-mail is attached to the parsed reply so the view has the
                        // address alongside the result; email is final for capture by the
                        // listener.
                        checkEmailResponse.setEmail(email);
                        view.onResponse(checkEmailResponse);
                        view.hideLoading();
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Same error mapping as the other requests in this class.
                        String message = null;
                        try {
                            JSONObject object = new JSONObject(anError.getErrorBody());
                            if (object.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) {
                                view.onRequestError("unauthorized");
                            } else {
                                view.onRequestError(object.optString("message", "something went wrong try again"));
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

    /**
     * Sends the same registration body as requestVCodeForQRCodeRegister to the same endpoint, plus
     * a "b1" field. Success goes to onVCodeSentWithSuccessInRegisterForB1Journey instead.
     */
    public void requestVCodeForQRCodeRegisterForB1(String email, String password, String fName, String lName, final String qrHash) {
        view.showLoading();
        HashMap<String, String> body = new HashMap<>();
        body.put("email", email);
        body.put("uniqueid", qrHash);

        if (password != null && !password.isEmpty()) {
            body.put("password", password);
        }
        if (fName != null && !fName.isEmpty()) {
            body.put("first_name", fName);
        }
        if (lName != null && !lName.isEmpty()) {
            body.put("last_name", lName);
        }
        body.put("deviceUdid", Settings.Secure.getString(ArtDubai.getApplicationInstance().getContentResolver(), Settings.Secure.ANDROID_ID));
        body.put("deviceName", "android");
        // The flag is the string "true" because the body map holds only strings.
        body.put("b1", "true");
        APIDataLoader.postRequest(AppUrls.CreateNewProfileForSignUp.getLink(), body)
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response.optInt("code") == 200) {
                            QRCodeRegisterResponse qrCodeRegisterResponse = QRCodeRegisterResponse.parse(response);
                            // As in the non-B1 call, the scanned hash is attached to the parsed
                            // reply before the view sees it.
                            qrCodeRegisterResponse.setQrHash(qrHash);
                            view.onVCodeSentWithSuccessInRegisterForB1Journey(qrCodeRegisterResponse);
                        } else {
                            view.onRequestError(response.optString("message"));
                        }
                        view.hideLoading();
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Same error mapping as the other requests in this class.
                        String message = null;
                        try {
                            JSONObject object = new JSONObject(anError.getErrorBody());
                            if (object.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) {
                                view.onRequestError("unauthorized");
                            } else {
                                view.onRequestError(object.optString("message", "something went wrong try again"));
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
