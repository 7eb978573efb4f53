/*
 * Receives the results of QR-code sign-in and voucher requests: loading toggles and errors,
 * sign-in and check responses with their B1 journey variants, and voucher success or an error
 * message.
 */
package com.britevan.dubaiart.onboarding.view.interfaces;

import com.britevan.dubaiart.onboarding.model.QRCodeCheckResponse;
import com.britevan.dubaiart.onboarding.model.QRCodeSignInResponse;

public interface QRCodeView {
    void showLoading();
    void hideLoading();
    void onRequestError(String message);

    void onCodeSuccess(QRCodeSignInResponse response);

    void onVoucherError(String message);
    void onCodeVoucherSuccess();

    void onCodeSuccessForB1Journey(QRCodeCheckResponse response);

    void qrCodeLogInSuccessForB1Journey(QRCodeSignInResponse response);
}
