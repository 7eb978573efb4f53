package com.britevan.dubaiart.onboarding.view.interfaces;

/**
 * Callbacks for registration. onGoToLogin hands over the entered email and password.
 */
public interface RegisterView {
    void showLoading();
    void hideLoading();
    void onRequestError(String message);
    void onRegisterSuccess();

    void onGoToLogin(String email, String password);
}
