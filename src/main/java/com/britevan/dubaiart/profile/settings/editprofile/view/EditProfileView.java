/*
 * Callbacks the edit-profile presenter uses to report loading, errors, the loaded profile, a
 * successful save and each email-change step.
 */
package com.britevan.dubaiart.profile.settings.editprofile.view;

import com.britevan.dubaiart.profile.settings.editprofile.model.EditProfileModel;

public interface EditProfileView {

    void showLoading();

    void hideLoading();

    void onRequestError(String errorMessage);

    void onChanged(String message);
    
    void onProfile(EditProfileModel editProfileModel);

    void onEmailChecked(boolean isRequired, String newEmail, String currentEmail);

    void onEmailUpdated(String email);

    void onEmailChanged();
}
