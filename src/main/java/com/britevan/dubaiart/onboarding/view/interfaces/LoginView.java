package com.britevan.dubaiart.onboarding.view.interfaces;

import com.britevan.dubaiart.onboarding.model.OTPType;
import com.britevan.dubaiart.profile.main.model.UserModel;

/**
 * Callbacks for the login screen. Both success paths also carry the isFTUE flag.
 */
public interface LoginView {
    void showLoading();
    void hideLoading();
    void onRequestError(String message);

    void onLoginSuccess(UserModel userModel, boolean isFTUE);
    void onSignedInAnotherDevice(UserModel userModel, boolean isFTUE);
    void onNeedVerification(String message, OTPType type);

    void onForgotPasswordSuccess();

    void onLoginFailed(String message);
    /**
     * Kept apart from onLoginFailed: it covers a wrong password when signing in by user ID.
     */
    void onWrongPasswordForSignInByUserID();
}
