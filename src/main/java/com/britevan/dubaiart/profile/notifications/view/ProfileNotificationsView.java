/*
 * Callbacks the notifications presenter drives. Each request is bracketed by showLoading and
 * hideLoading, with either a result or an error message reported in between.
 */
package com.britevan.dubaiart.profile.notifications.view;

import com.britevan.dubaiart.profile.notifications.model.NotificationsModel;

import java.util.List;

public interface ProfileNotificationsView {
    void showLoading();

    void hideLoading();

    void onLoadNotifications(List<NotificationsModel> list);

    void onRequestError(String message);

    void onNotificationsCleared();
}
