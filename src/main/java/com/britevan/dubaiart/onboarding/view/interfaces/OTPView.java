/*
 * Receives OTP verification outcomes: loading toggles, errors, verified or not, a resent code,
 * verification for a forgotten password, and sign-in on another device.
 */
package com.britevan.dubaiart.onboarding.view.interfaces;

import com.britevan.dubaiart.profile.main.model.UserModel;

public interface OTPView {
    void showLoading();
    void hideLoading();
    void onRequestError(String message);
    void onVerified();
    void onCodeReSent();
    void onNotVerified(String message);

    void onVerifiedForForgetPassword();

    void onSignedInAnotherDevice(UserModel userModel);
}
