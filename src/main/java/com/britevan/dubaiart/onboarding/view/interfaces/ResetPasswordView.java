/*
 * Receives reset-password request state; onReset reports whether an account must still be
 * selected.
 */
package com.britevan.dubaiart.onboarding.view.interfaces;

public interface ResetPasswordView {
    void showLoading();
    void hideLoading();
    void onRequestError(String message);
    void onReset(boolean needToSelectAccount);
}
