/*
 * Receives the results of the QR-code completion requests: loading toggles and errors, an
 * email-check response, a demand for OTP verification, and a sent vCode reported either as the
 * bare code or inside a QRCodeRegisterResponse, with a separate variant for the B1 journey. A
 * successful login delivers the UserModel.
 */
package com.britevan.dubaiart.onboarding.view.interfaces;

import com.britevan.dubaiart.onboarding.model.CheckEmailResponse;
import com.britevan.dubaiart.onboarding.model.OTPType;
import com.britevan.dubaiart.onboarding.model.QRCodeRegisterResponse;
import com.britevan.dubaiart.profile.main.model.UserModel;

public interface QRCodeCompletedView {
    void showLoading();
    void hideLoading();
    void onRequestError(String message);
    void onResponse(CheckEmailResponse response);
    void onNeedVerification(String message, OTPType otpType);
    void onVCodeSentWithSuccess(String vCode);
    void onVCodeSentWithSuccessInRegister(QRCodeRegisterResponse qrCodeRegisterResponse);

    void onLoginSuccessful(UserModel userModel);

    void onVCodeSentWithSuccessInRegisterForB1Journey(QRCodeRegisterResponse qrCodeRegisterResponse);
}
