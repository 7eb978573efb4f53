/*
 * Callbacks a screen implements to show progress, receive loaded notification settings, or show an
 * error.
 */
package com.britevan.dubaiart.profile.settings;

import com.britevan.dubaiart.profile.settings.model.NotificationsSettingsModel;

public interface NotificationsSettingsView {

    void showLoading();

    void hideLoading();

    void onDataLoaded(NotificationsSettingsModel notificationsSettingsModel);


    void onRequestError(String message);


}
