package com.britevan.dubaiart.onboarding.view.interfaces;

/**
 * Callbacks for registration. onGoToLogin hands over the response message and display name.
 */
public interface RegisterView {
    void showLoading();
    void hideLoading();
    void onRequestError(String message);
    void onRegisterSuccess();

    void onGoToLogin(String message, String displayName);
}
