/*
 * Receives the results of an email check and login attempt: loading toggles, request or login
 * failure messages, a demand for OTP verification, the raw CheckEmailResponse, and the user on
 * success or when signed in on another device.
 */
package com.britevan.dubaiart.onboarding.view.interfaces;

import com.britevan.dubaiart.onboarding.model.CheckEmailResponse;
import com.britevan.dubaiart.onboarding.model.OTPType;
import com.britevan.dubaiart.profile.main.model.UserModel;

public interface CheckEmailView {
    void showLoading();
    void hideLoading();
    void onRequestError(String message);

    void onNeedVerification(String message, OTPType type);

    void onResponse(CheckEmailResponse response);

    void onLoginFailed(String message);

    void onLoginSuccess(UserModel userModel);

    void onSignedInAnotherDevice(UserModel userModel);
}
