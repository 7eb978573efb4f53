/*
 * Sends the requests made right after a code is scanned or typed: QR sign-in, a separate QR check,
 * and voucher redemption. Each JSON reply is reported to a QRCodeView. Each method shows loading,
 * posts one body built from the code, and in its listener picks one callback before hiding
 * loading. The three QR calls also send this device's Android ID and the name "android", and their
 * replies are parsed into response models tagged with the code that was sent. The view reference
 * fixed at construction is the only shared state.
 */
package com.britevan.dubaiart.onboarding.presenter;

import android.provider.Settings;
import android.util.Log;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.britevan.dubaiart.ArtDubai;
import com.britevan.dubaiart.onboarding.model.QRCodeCheckResponse;
import com.britevan.dubaiart.onboarding.model.QRCodeSignInResponse;
import com.britevan.dubaiart.onboarding.view.interfaces.QRCodeView;
import com.britevan.dubaiart.utils.APIDataLoader;
import com.britevan.dubaiart.utils.AppUrls;

import java.util.HashMap;

import org.json.JSONObject;

public class QRCodePresenter {
    private final QRCodeView view;

    public QRCodePresenter(QRCodeView view) {
        this.view = view;
    }

    /**
     * Posts the scanned code to the QR login endpoint. The whole reply is parsed into
     * QRCodeSignInResponse even when it reports failure, and the model's code decides which
     * callback runs.
     */
    public void checkCode(final String code) {
        view.showLoading();
        HashMap<String, String> body = new HashMap<>();
        body.put("qrCode", code);
        body.put("deviceUdid", Settings.Secure.getString(ArtDubai.getApplicationInstance().getContentResolver(), Settings.Secure.ANDROID_ID));
        body.put("deviceName", "android");
        APIDataLoader.postRequest(AppUrls.QRCodeLogin.getLink(), body)
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        QRCodeSignInResponse model = QRCodeSignInResponse.parse(response);
                        // The code sent is attached to the model so the view gets it back with the
                        // result; code is final so the listener can capture it.
                        model.setQrCodeHash(code);

                        // Success is judged from the parsed model's code, but a failure message is
                        // read straight from the raw JSON and is empty when absent.
                        if (model.getCode() == 200L) {
                            view.onCodeSuccess(model);
                        } else {
                            view.onRequestError(response.optString("message"));
                        }
                        view.hideLoading();
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Same error mapping as in the other presenters: "unauthorized" for the
                        // invalid-token code, the server message or fallback for other JSON
                        // bodies, and connection or generic text when the body is not JSON.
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
     * Redeems a voucher code. Unlike the QR calls, the body holds only the code and no device
     * fields.
     */
    public void checkVoucherCode(final String code) {
        view.showLoading();
        HashMap<String, String> body = new HashMap<>();
        body.put("voucherCode", code);

        APIDataLoader.postRequest(AppUrls.RedeemVoucher.getLink(), body)
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        int responseCode = response.optInt("code");
                        // Both 200 and 201 count as success. For example, 201 calls
                        // onCodeVoucherSuccess, while 400 calls onVoucherError with the server's
                        // message, which is empty when absent.
                        if (responseCode ==200 || responseCode ==201) {
                            view.onCodeVoucherSuccess();
                        } else {
                            view.onVoucherError(response.optString("message"));
                        }
                        view.hideLoading();
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Error routing is split. A JSON error body with an ordinary code goes to
                        // onVoucherError, while the invalid-token case and non-JSON or connection
                        // failures go to onRequestError, so a voucher screen must handle both
                        // callbacks.
                        String message = null;
                        try {
                            JSONObject object = new JSONObject(anError.getErrorBody());
                            if (object.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) {
                                view.onRequestError("unauthorized");
                            } else {
                                view.onVoucherError(object.optString("message", "something went wrong try again"));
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
     * Posts the same body as checkCode, but to the CheckQRCode endpoint. The reply is parsed into
     * QRCodeCheckResponse and, on 200, passed to onCodeSuccessForB1Journey.
     */
    public void checkCodeForB1Journey(final String code) {
        view.showLoading();
        HashMap<String, String> body = new HashMap<>();
        body.put("qrCode", code);
        body.put("deviceUdid", Settings.Secure.getString(ArtDubai.getApplicationInstance().getContentResolver(), Settings.Secure.ANDROID_ID));
        body.put("deviceName", "android");
        APIDataLoader.postRequest(AppUrls.CheckQRCode.getLink(), body)
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        QRCodeCheckResponse model = QRCodeCheckResponse.parse(response);
                        model.setQrCodeHash(code);

                        if (model.getCode() == 200L) {
                            view.onCodeSuccessForB1Journey(model);
                        } else {
                            view.onRequestError(response.optString("message"));
                        }
                        view.hideLoading();
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Same error mapping as checkCode.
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
     * Sends the same request to the QR login endpoint as checkCode; only the success callback
     * differs, qrCodeLogInSuccessForB1Journey.
     */
    public void qrCodeLogInForB1Journey(final String code) {
        view.showLoading();
        HashMap<String, String> body = new HashMap<>();
        body.put("qrCode", code);
        body.put("deviceUdid", Settings.Secure.getString(ArtDubai.getApplicationInstance().getContentResolver(), Settings.Secure.ANDROID_ID));
        body.put("deviceName", "android");

        // Writes the endpoint URL to the debug log under the tag "URL" before sending.
        Log.d("URL", AppUrls.QRCodeLogin.getLink());

        APIDataLoader.postRequest(AppUrls.QRCodeLogin.getLink(), body)
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        QRCodeSignInResponse model = QRCodeSignInResponse.parse(response);
                        model.setQrCodeHash(code);

                        if (model.getCode() == 200L) {
                            view.qrCodeLogInSuccessForB1Journey(model);
                        } else {
                            view.onRequestError(response.optString("message"));
                        }
                        view.hideLoading();
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Same error mapping as checkCode.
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
