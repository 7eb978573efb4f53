/*
 * Callbacks a password-change screen implements to show progress and results.
 */
package com.britevan.dubaiart.profile.settings;

public interface ChangePasswordView {

    void showLoading();

    void hideLoading();

    void onChanged(String message);

    void onRequestError(String message);


}
