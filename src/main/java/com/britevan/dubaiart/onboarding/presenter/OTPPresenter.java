/*
 * Runs the one-time-code steps of onboarding: code checks, code resends, forgot-password codes,
 * and sign-up or login by QR code. Each public method calls showLoading on the OTPView, builds a
 * string parameter map, sends one request through APIDataLoader, and turns the JSON reply into one
 * view callback. A successful verification saves the UserModel through SharedPreferencesUtils and
 * then calls onVerified. If the reply flags signedInOtherDevice, the model goes to
 * onSignedInAnotherDevice instead and nothing is saved. forceLogin then posts with that kind of
 * model's token and saves it on success. Each listener calls hideLoading as its last step, and the
 * error handlers all map failures the same way.
 */
package com.britevan.dubaiart.onboarding.presenter;

import android.provider.Settings;
import android.util.Log;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.britevan.dubaiart.ArtDubai;
import com.britevan.dubaiart.onboarding.model.QRCodeRegisterResponse;
import com.britevan.dubaiart.onboarding.view.interfaces.OTPView;
import com.britevan.dubaiart.profile.main.model.UserModel;
import com.britevan.dubaiart.utils.APIDataLoader;
import com.britevan.dubaiart.utils.AppUrls;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The view reference is its only state. Each request's listener drives the view on its own, so two
 * requests started together each call showLoading and hideLoading once, and their replies can
 * arrive in either order.
 */
public class OTPPresenter {
    /**
     * Set once in the constructor and shared by every listener below. It receives every outcome,
     * both the success callbacks and the message strings passed to onRequestError or
     * onNotVerified.
     */
    private final OTPView view;

    public OTPPresenter(OTPView view) {
        this.view = view;
    }

    /**
     * Verifies an emailed code for an existing account. The reply's body "code" must be 200 and
     * "isSuccess" must be true before a user is read, saved and reported through onVerified. A
     * false flag goes to onNotVerified with the server message. Any other code goes to
     * onRequestError.
     */
    public void checkCode(String email, String emailCode) {
        view.showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("email", email);
        map.put("emailCode", emailCode);
        // ANDROID_ID is the per-device identifier from Android's secure settings. It is sent
        // together with the fixed name "android" so the server can tie the session to this device.
        map.put("deviceUdid", Settings.Secure.getString(ArtDubai.getApplicationInstance().getContentResolver(), Settings.Secure.ANDROID_ID));
        map.put("deviceName", "android");
        APIDataLoader.postRequest(AppUrls.Verify.getLink(), map).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject object) {
                // optInt returns 0 when "code" is absent or not numeric. A reply with no code
                // field therefore takes the onRequestError branch with optString's empty-string
                // message.
                if (object.optInt("code") == 200) {
                    if (object.optBoolean("isSuccess")) {
                        JSONObject userObject;
                        // The user object may come nested as data.user or at the top level as
                        // user. The nested form is tried first, and only when there is no "data"
                        // object at all.
                        if (object.optJSONObject("data") != null) {
                            userObject = object.optJSONObject("data").optJSONObject("user");
                        } else {
                            userObject = object.optJSONObject("user");
                        }
                        // If neither place holds a user object, success is reported through no
                        // callback, and only hideLoading below runs.
                        if (userObject != null) {
                            UserModel model = UserModel.newInstanceFromLogin(userObject);
                            // The email the caller typed is written onto the model before saving,
                            // so the stored user carries the address that was just verified.
                            model.setEmail(email);
                            SharedPreferencesUtils.saveUser(model);
                            view.onVerified();
                        }
                    } else {
                        view.onNotVerified(object.optString("message"));
                    }
                } else {
                    view.onRequestError(object.optString("message"));
                }
                // Runs after every branch above, so the loading state ends whether the outcome was
                // verified, not verified or an error.
                view.hideLoading();
            }

            @Override
            public void onError(ANError anError) {
                try {
                    JSONObject object = new JSONObject(anError.getErrorBody());
                    // If the error body parses as JSON, the view gets "unauthorized" for
                    // jwt_auth_invalid_token and the body's message for any other code. A body
                    // that is not JSON lands in the catch instead.
                    if (object.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) view.onRequestError("unauthorized");
                    else view.onRequestError(object.optString("message", "something went wrong try again"));
                } catch (Exception e) {
                    // This fallback is used when the error body cannot be parsed as JSON. It stays
                    // the generic text unless the library's error detail says there was a
                    // connection failure.
                    String error = "something went wrong try again";
                    // The null check comes first because equalsIgnoreCase is called on the detail
                    // string. Detail "connectionError" or "CONNECTIONERROR" both give "Connection
                    // Error".
                    if (anError.getErrorDetail() != null && anError.getErrorDetail().equalsIgnoreCase("connectionError")) error = "Connection Error";
                    view.onRequestError(error);
                }
                view.hideLoading();
            }
        });
    }

    public void resendVCode(String email) {
        view.showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("email", email);
        APIDataLoader.postRequest(AppUrls.ReSendCode.getLink() + email, map).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject object) {
                if (object.optInt("code") == 200) {
                    // This endpoint signals success with "status", not "isSuccess". A false status
                    // is reported as a request error, not as onNotVerified.
                    if (object.optBoolean("status")) {
                        view.onCodeReSent();
                    } else {
                        view.onRequestError(object.optString("message"));
                    }
                } else {
                    view.onRequestError(object.optString("message"));
                }
                view.hideLoading();
            }

            @Override
            public void onError(ANError anError) {
                // Same error mapping as in checkCode. Parseable bodies give "unauthorized" or the
                // body message, falling back to the generic text only when "message" is absent.
                try {
                    JSONObject object = new JSONObject(anError.getErrorBody());
                    if (object.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) view.onRequestError("unauthorized");
                    else view.onRequestError(object.optString("message", "something went wrong try again"));
                } catch (Exception e) {
                    String error = "something went wrong try again";
                    if (anError.getErrorDetail() != null && anError.getErrorDetail().equalsIgnoreCase("connectionError")) error = "Connection Error";
                    view.onRequestError(error);
                }
                view.hideLoading();
            }
        });
    }

    /**
     * Resends the code for the first-time verification flow. Unlike resendVCode it also sends the
     * device identifier. The email is likewise appended raw to the URL as well as placed in the
     * body.
     */
    public void resendVCodeOfFirstTime(String email) {
        view.showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("email", email);
        map.put("deviceUdid", Settings.Secure.getString(ArtDubai.getApplicationInstance().getContentResolver(), Settings.Secure.ANDROID_ID));
        APIDataLoader.postRequest(AppUrls.ReSendVCodeForFirstTimeVerification.getLink() + email, map).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject object) {
                if (object.optInt("code") == 200) {
                    if (object.optBoolean("status")) {
                        view.onCodeReSent();
                    } else {
                        view.onRequestError(object.optString("message"));
                    }
                } else {
                    view.onRequestError(object.optString("message"));
                }
                view.hideLoading();
            }

            @Override
            public void onError(ANError anError) {
                // Same error mapping as checkCode's onError. A JSON body's "code" is compared
                // case-insensitively against jwt_auth_invalid_token.
                try {
                    JSONObject object = new JSONObject(anError.getErrorBody());
                    if (object.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) view.onRequestError("unauthorized");
                    else view.onRequestError(object.optString("message", "something went wrong try again"));
                } catch (Exception e) {
                    String error = "something went wrong try again";
                    if (anError.getErrorDetail() != null && anError.getErrorDetail().equalsIgnoreCase("connectionError")) error = "Connection Error";
                    view.onRequestError(error);
                }
                view.hideLoading();
            }
        });
    }

    /**
     * Verifies the first-time code. It is sent under the key "verificationCode" rather than
     * "emailCode". Success is read from "status", and the user comes from data.user.
     */
    public void checkCodeFirstTime(String email, String verificationCode) {
        view.showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("email", email);
        map.put("verificationCode", verificationCode);
        map.put("deviceUdid", Settings.Secure.getString(ArtDubai.getApplicationInstance().getContentResolver(), Settings.Secure.ANDROID_ID));
        map.put("deviceName", "android");
        APIDataLoader.postRequest(AppUrls.VerifyFirstTime.getLink(), map).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject object) {
                if (object.optInt("code") == 200) {
                    if (object.optBoolean("status")) {
                        JSONObject data = object.optJSONObject("data");
                        // The other-device flag sits at the top level of the reply, beside "data",
                        // not inside it.
                        boolean signedInOtherDevice = object.optBoolean("signedInOtherDevice");
                        UserModel model = UserModel.newInstanceFromLogin(data.optJSONObject("user"));
                        // When the account is active on another device, the model is handed to the
                        // view unsaved. Only forceLogin or a later successful call stores it.
                        if (signedInOtherDevice) {
                            view.onSignedInAnotherDevice(model);
                        } else {
                            SharedPreferencesUtils.saveUser(model);
                            view.onVerified();
                        }
                    } else {
                        view.onNotVerified(object.optString("message"));
                    }
                } else {
                    view.onRequestError(object.optString("message"));
                }
                view.hideLoading();
            }

            @Override
            public void onError(ANError anError) {
                try {
                    JSONObject object = new JSONObject(anError.getErrorBody());
                    if (object.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) view.onRequestError("unauthorized");
                    else view.onRequestError(object.optString("message", "something went wrong try again"));
                } catch (Exception e) {
                    String error = "something went wrong try again";
                    if (anError.getErrorDetail() != null && anError.getErrorDetail().equalsIgnoreCase("connectionError")) error = "Connection Error";
                    view.onRequestError(error);
                }
                view.hideLoading();
            }
        });
    }

    /**
     * Verifies a QR-code login code and can carry profile changes. Each of newPassword,
     * newFirstName, newLastName and newEmail is sent only when non-null and non-empty. For
     * example, calling with newPassword "" and newFirstName "Ann" adds only newFirstName to the
     * map.
     */
    public void checkCodeForQRCode(String email, String emailCode, String qrCode, String newPassword, String newFirstName, String newLastName, String newEmail) {
        view.showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("email", email);
        map.put("qrCode", qrCode);
        map.put("emailCode", emailCode);
        map.put("deviceUdid", Settings.Secure.getString(ArtDubai.getApplicationInstance().getContentResolver(), Settings.Secure.ANDROID_ID));
        map.put("deviceName", "android");
        if (newPassword != null && !newPassword.isEmpty()) {
            map.put("newPassword", newPassword);
        }
        if (newFirstName != null && !newFirstName.isEmpty()) {
            map.put("newFirstName", newFirstName);
        }
        if (newLastName != null && !newLastName.isEmpty()) {
            map.put("newLastName", newLastName);
        }
        if (newEmail != null && !newEmail.isEmpty()) {
            map.put("newEmail", newEmail);
        }

        // only the parameter names are logged, the values hold codes and passwords
        Log.d("Request -- >", map.keySet().toString());
        // The same endpoint as checkCodeForQRCodeForB1Journey. The optional new* fields are the
        // only difference in what is sent.
        APIDataLoader.postRequest(AppUrls.VerifyCodeForQR.getLink(), map).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject object) {
                if (object.optInt("code") == 200) {
                    // Success is read from "status". The temporary profile-edit strings are reset
                    // only on this path, so a failed or rejected check keeps them for another
                    // attempt.
                    if (object.optBoolean("status")) {

                        //clear temp values of update profile
                        SharedPreferencesUtils.saveTempString("new_first_name_temp", "");
                        SharedPreferencesUtils.saveTempString("new_last_name_temp", "");
                        SharedPreferencesUtils.saveTempString("new_password_temp", "");

                        // Unlike checkCodeFirstTime, this response carries the user at the top
                        // level, not under data.
                        UserModel model = UserModel.newInstanceFromLogin(object.optJSONObject("user"));
                        boolean signedInOtherDevice = object.optBoolean("signedInOtherDevice");
                        // Same split as checkCodeFirstTime. The temp values are already cleared
                        // above even when the user is then routed to onSignedInAnotherDevice
                        // without being saved.
                        if (signedInOtherDevice) {
                            view.onSignedInAnotherDevice(model);
                        } else {
                            SharedPreferencesUtils.saveUser(model);
                            view.onVerified();
                        }
                    } else {
                        view.onNotVerified(object.optString("message"));
                    }
                } else {
                    view.onRequestError(object.optString("message"));
                }
                view.hideLoading();
            }

            @Override
            public void onError(ANError anError) {
                try {
                    JSONObject object = new JSONObject(anError.getErrorBody());
                    if (object.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) view.onRequestError("unauthorized");
                    else view.onRequestError(object.optString("message", "something went wrong try again"));
                } catch (Exception e) {
                    String error = "something went wrong try again";
                    if (anError.getErrorDetail() != null && anError.getErrorDetail().equalsIgnoreCase("connectionError")) error = "Connection Error";
                    view.onRequestError(error);
                }
                view.hideLoading();
            }
        });
    }

    /**
     * Logs out the account's other device using the given model. Its email and this device's
     * identifier go in the body, and its token is passed to postRequest as a third argument.
     */
    public void forceLogin(UserModel userModel) {
        view.showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("email", userModel.getEmail());
        map.put("deviceUdid", Settings.Secure.getString(ArtDubai.getApplicationInstance().getContentResolver(), Settings.Secure.ANDROID_ID));

        // getEmail and getToken are read when the request is built, so the model must already
        // carry both when this is called.
        APIDataLoader.postRequest(AppUrls.LogoutOther.getLink(), map, userModel.getToken()).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject object) {
                if (object.optInt("code") == 200) {
                    // Only the body "code" is checked here, with no status flag. On 200 the model
                    // passed in is saved as-is, and nothing from the reply is read into it.
                    SharedPreferencesUtils.saveUser(userModel);
                    view.onVerified();
                } else {
                    view.onRequestError(object.optString("message"));
                }
                view.hideLoading();
            }

            @Override
            public void onError(ANError anError) {
                try {
                    JSONObject object = new JSONObject(anError.getErrorBody());
                    if (object.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) view.onRequestError("unauthorized");
                    else view.onRequestError(object.optString("message", "something went wrong try again"));
                } catch (Exception e) {
                    String error = "something went wrong try again";
                    if (anError.getErrorDetail() != null && anError.getErrorDetail().equalsIgnoreCase("connectionError")) error = "Connection Error";
                    view.onRequestError(error);
                }
                view.hideLoading();
            }
        });
    }

    /**
     * Creates a profile for QR sign-up. Email and uniqueid are always put, even when null.
     * Password, names and the QR email code are added only when non-empty. These keys use
     * snake_case, unlike the camelCase keys of the other requests.
     */
    public void requestVCodeForQRCodeRegister(String email, String password, String firstName, String lastName, String uniqueId, String emailVerificationCodeQr) {
        view.showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("email", email);
        map.put("uniqueid", uniqueId);
        if (password != null && !password.isEmpty()) {
            map.put("password", password);
        }
        if (firstName != null && !firstName.isEmpty()) {
            map.put("first_name", firstName);
        }
        if (lastName != null && !lastName.isEmpty()) {
            map.put("last_name", lastName);
        }
        if (emailVerificationCodeQr != null && !emailVerificationCodeQr.isEmpty()) {
            map.put("email_verification_code_qr", emailVerificationCodeQr);
        }

        map.put("deviceUdid", Settings.Secure.getString(ArtDubai.getApplicationInstance().getContentResolver(), Settings.Secure.ANDROID_ID));
        map.put("deviceName", "android");
        // There is no success flag to check on this endpoint. Any reply with body code 200 is
        // treated as a created account.
        APIDataLoader.postRequest(AppUrls.CreateNewProfileForSignUp.getLink(), map).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject object) {
                if (object.optInt("code") == 200) {
                    // QRCodeRegisterResponse.parse reads the reply, and its flag chooses between
                    // handing the model to the view and saving it.
                    QRCodeRegisterResponse response = QRCodeRegisterResponse.parse(object);
                    if (response.isSignedInOtherDevice()) {
                        view.onSignedInAnotherDevice(response.getUserModel());
                    } else {
                        SharedPreferencesUtils.saveUser(response.getUserModel());
                        view.onVerified();
                    }
                } else {
                    view.onRequestError(object.optString("message"));
                }
                view.hideLoading();
            }

            @Override
            public void onError(ANError anError) {
                try {
                    JSONObject object = new JSONObject(anError.getErrorBody());
                    if (object.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) view.onRequestError("unauthorized");
                    else view.onRequestError(object.optString("message", "something went wrong try again"));
                } catch (Exception e) {
                    String error = "something went wrong try again";
                    if (anError.getErrorDetail() != null && anError.getErrorDetail().equalsIgnoreCase("connectionError")) error = "Connection Error";
                    view.onRequestError(error);
                }
                view.hideLoading();
            }
        });
    }

    /**
     * Starts a password reset for an account known by a numeric external id. The long is sent as
     * its decimal string, for example 42 becomes "42", under the key "externalIdOnSf". Success is
     * read from "isSuccess" and reported through onCodeReSent.
     */
    public void forgotPasswordByUserID(long externalId, String email) {
        view.showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("email", email);
        map.put("externalIdOnSf", String.valueOf(externalId));
        APIDataLoader.postRequest(AppUrls.ForgotPasswordByUserID.getLink(), map).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject object) {
                if (object.optInt("code") == 200) {
                    if (object.optBoolean("isSuccess")) {
                        view.onCodeReSent();
                    } else {
                        view.onRequestError(object.optString("message"));
                    }
                } else {
                    view.onRequestError(object.optString("message"));
                }
                view.hideLoading();
            }

            @Override
            public void onError(ANError anError) {
                // Same error mapping as the other listeners. Both the unauthorized case and the
                // generic text arrive through onRequestError.
                try {
                    JSONObject object = new JSONObject(anError.getErrorBody());
                    if (object.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) view.onRequestError("unauthorized");
                    else view.onRequestError(object.optString("message", "something went wrong try again"));
                } catch (Exception e) {
                    String error = "something went wrong try again";
                    if (anError.getErrorDetail() != null && anError.getErrorDetail().equalsIgnoreCase("connectionError")) error = "Connection Error";
                    view.onRequestError(error);
                }
                view.hideLoading();
            }
        });
    }

    /**
     * Resends the QR-login code with a GET request. Both addresses travel in the query string, so
     * they are form-encoded first.
     */
    public void resendVerificationCodeQRCode(String email, String newEmail) {
        view.showLoading();
        String encodedEmail = URLEncoder.encode(email);

        // A null newEmail leaves the parameter out entirely. An empty string is still appended, as
        // "&newEmail=" with no value.
        if (newEmail != null)
            newEmail = URLEncoder.encode(newEmail);

        APIDataLoader.getRequest(AppUrls.ReSendVCodeForQRCodeLoginVerification.getLink() + "?email=" + encodedEmail + (newEmail != null ? "&newEmail=" + newEmail : "")
        ).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject object) {
                if (object.optInt("code") == 200) {
                    // Like the forgot-password calls, this endpoint reports success through
                    // "isSuccess", not "status".
                    if (object.optBoolean("isSuccess")) {
                        view.onCodeReSent();
                    } else {
                        view.onRequestError(object.optString("message"));
                    }
                } else {
                    view.onRequestError(object.optString("message"));
                }
                view.hideLoading();
            }

            @Override
            public void onError(ANError anError) {
                try {
                    JSONObject object = new JSONObject(anError.getErrorBody());
                    if (object.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) view.onRequestError("unauthorized");
                    else view.onRequestError(object.optString("message", "something went wrong try again"));
                } catch (Exception e) {
                    String error = "something went wrong try again";
                    if (anError.getErrorDetail() != null && anError.getErrorDetail().equalsIgnoreCase("connectionError")) error = "Connection Error";
                    view.onRequestError(error);
                }
                view.hideLoading();
            }
        });
    }

    /**
     * Checks a forgot-password code. metaKeyCheck is sent only when non-empty. Success goes to
     * onVerifiedForForgetPassword. A false "isSuccess" is reported as a request error, not through
     * onNotVerified.
     */
    public void checkForgetPasswordCode(String email, String emailCode, String metaKeyCheck) {
        view.showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("email", email);
        map.put("emailCode", emailCode);
        if (metaKeyCheck != null && !metaKeyCheck.isEmpty()) {
            map.put("metaKeyCheck", metaKeyCheck);
        }
        APIDataLoader.postRequest(AppUrls.CheckForgotPasswordCode.getLink(), map).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject object) {
                if (object.optInt("code") == 200) {
                    if (object.optBoolean("isSuccess")) {
                        view.onVerifiedForForgetPassword();
                    } else {
                        view.onRequestError(object.optString("message"));
                    }
                } else {
                    view.onRequestError(object.optString("message"));
                }
                view.hideLoading();
            }

            @Override
            public void onError(ANError anError) {
                try {
                    // Same error mapping as the other listeners. Parseable error bodies never
                    // reach the connection-error text, which comes only from the catch.
                    JSONObject object = new JSONObject(anError.getErrorBody());
                    if (object.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) view.onRequestError("unauthorized");
                    else view.onRequestError(object.optString("message", "something went wrong try again"));
                } catch (Exception e) {
                    String error = "something went wrong try again";
                    if (anError.getErrorDetail() != null && anError.getErrorDetail().equalsIgnoreCase("connectionError")) error = "Connection Error";
                    view.onRequestError(error);
                }
                view.hideLoading();
            }
        });
    }

    /**
     * Starts a password reset by email alone. A true "isSuccess" on a 200 reply is reported
     * through onCodeReSent, the same callback the resend methods use.
     */
    public void forgotPassword(String email) {
        view.showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("email", email);
        APIDataLoader.postRequest(AppUrls.ForgotPassword.getLink(), map).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject object) {
                if (object.optInt("code") == 200) {
                    if (object.optBoolean("isSuccess")) {
                        view.onCodeReSent();
                    } else {
                        view.onRequestError(object.optString("message"));
                    }
                } else {
                    view.onRequestError(object.optString("message"));
                }
                view.hideLoading();
            }

            @Override
            public void onError(ANError anError) {
                try {
                    JSONObject object = new JSONObject(anError.getErrorBody());
                    if (object.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) view.onRequestError("unauthorized");
                    else view.onRequestError(object.optString("message", "something went wrong try again"));
                } catch (Exception e) {
                    String error = "something went wrong try again";
                    if (anError.getErrorDetail() != null && anError.getErrorDetail().equalsIgnoreCase("connectionError")) error = "Connection Error";
                    view.onRequestError(error);
                }
                view.hideLoading();
            }
        });
    }

    /**
     * Verifies a QR-login code with only email, code, QR value and device details. It is the same
     * request as checkCodeForQRCode with every optional profile field left out.
     */
    public void checkCodeForQRCodeForB1Journey(String email, String emailCode, String qrCode) {
        view.showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("email", email);
        map.put("qrCode", qrCode);
        map.put("emailCode", emailCode);
        map.put("deviceUdid", Settings.Secure.getString(ArtDubai.getApplicationInstance().getContentResolver(), Settings.Secure.ANDROID_ID));
        map.put("deviceName", "android");

        // only the parameter names are logged, the values hold the verification code
        Log.d("Request -- >", map.keySet().toString());
        APIDataLoader.postRequest(AppUrls.VerifyCodeForQR.getLink(), map).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject object) {
                if (object.optInt("code") == 200) {
                    // Success is read from "status". It also clears the same temp profile strings
                    // as checkCodeForQRCode, even though this request sends none of them.
                    if (object.optBoolean("status")) {

                        //clear temp values of update profile
                        SharedPreferencesUtils.saveTempString("new_first_name_temp", "");
                        SharedPreferencesUtils.saveTempString("new_last_name_temp", "");
                        SharedPreferencesUtils.saveTempString("new_password_temp", "");

                        // The user is read from the top-level "user" key, as in
                        // checkCodeForQRCode. The other-device flag then decides whether it is
                        // saved or handed to the view.
                        UserModel model = UserModel.newInstanceFromLogin(object.optJSONObject("user"));
                        boolean signedInOtherDevice = object.optBoolean("signedInOtherDevice");
                        if (signedInOtherDevice) {
                            view.onSignedInAnotherDevice(model);
                        } else {
                            SharedPreferencesUtils.saveUser(model);
                            view.onVerified();
                        }
                    } else {
                        view.onNotVerified(object.optString("message"));
                    }
                } else {
                    view.onRequestError(object.optString("message"));
                }
                view.hideLoading();
            }

            @Override
            public void onError(ANError anError) {
                try {
                    // Same error mapping as every other listener in this presenter, and
                    // hideLoading follows in both the parsed and the fallback case.
                    JSONObject object = new JSONObject(anError.getErrorBody());
                    if (object.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) view.onRequestError("unauthorized");
                    else view.onRequestError(object.optString("message", "something went wrong try again"));
                } catch (Exception e) {
                    String error = "something went wrong try again";
                    if (anError.getErrorDetail() != null && anError.getErrorDetail().equalsIgnoreCase("connectionError")) error = "Connection Error";
                    view.onRequestError(error);
                }
                view.hideLoading();
            }
        });
    }
}
