/*
 * Runs the notification list and clear-all requests for a ProfileNotificationsView. Both requests
 * follow the same pattern. They call showLoading first, then report either a result or an error
 * message through the view, and end with hideLoading on every path. A response counts as
 * successful only when its code field is 200 and its success field is true. Any other response
 * reports the server's message field. Network or HTTP failures go through onError. That handler
 * maps an invalid-token code to "unauthorized" and a connection failure to "Connection Error".
 */
package com.britevan.dubaiart.profile.notifications.presenter;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.britevan.dubaiart.profile.notifications.model.NotificationsModel;
import com.britevan.dubaiart.profile.notifications.view.ProfileNotificationsView;
import com.britevan.dubaiart.utils.APIDataLoader;
import com.britevan.dubaiart.utils.AppUrls;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationsDataPresenter {
    private final ProfileNotificationsView view;

    /**
     * The constructor starts loading at once. The view must therefore be ready to receive
     * showLoading and onLoadNotifications before this presenter is created.
     */
    public NotificationsDataPresenter(ProfileNotificationsView view) {
        this.view = view;
        loadNotifications();
    }

    public void loadNotifications() {
        view.showLoading();
        APIDataLoader.getRequest(AppUrls.Notifications.getLink())
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // Both checks must pass. For example,
                        // {"code":200,"success":false,"message":"x"} reports "x", and a response
                        // with code 401 reports its message whatever its success flag says.
                        if (jsonObject.optInt("code") == 200) {
                            if (jsonObject.optBoolean("success")) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                // If data or its notifications array is missing, no list and no
                                // error reach the view. Only the loading indicator is hidden.
                                if (data != null) {
                                    JSONArray notifications = data.optJSONArray("notifications");
                                    if (notifications != null) {
                                        List<NotificationsModel> list = NotificationsModel.parseList(notifications);
                                        view.onLoadNotifications(list);
                                    }
                                }
                            } else {
                                view.onRequestError(jsonObject.optString("message"));
                            }
                        } else {
                            view.onRequestError(jsonObject.optString("message"));
                        }
                        // This runs after every branch, so the spinner shown at the start of the
                        // request is always dismissed.
                        view.hideLoading();
                    }

                    @Override
                    public void onError(ANError anError) {
                        try {
                            // The error body is read as JSON first. If it can't be parsed, the
                            // catch branch below builds the message from the error detail instead.
                            JSONObject jsonObject = new JSONObject(anError.getErrorBody());

                            // The invalid-token code is replaced by the fixed string
                            // "unauthorized". Any other body uses its message field, or a generic
                            // text when that field is absent.
                            if (jsonObject.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) {
                                view.onRequestError("unauthorized");
                            } else {
                                view.onRequestError(jsonObject.optString("message", "something went wrong try again"));
                            }
                        } catch (Exception e) {
                            // Reached when the body isn't usable JSON. A "connectionError" detail
                            // gives "Connection Error", and every other case gives the generic
                            // retry text.
                            String message;
                            if (anError.getErrorDetail() != null && anError.getErrorDetail().equalsIgnoreCase("connectionError")) {
                                message = "Connection Error";
                            } else {
                                message = "something went wrong try again";
                            }
                            view.onRequestError(message);
                        }

                        view.hideLoading();
                    }
                });
    }

    /**
     * Clearing returns nothing to display. On success the view gets onNotificationsCleared, and it
     * empties its own list.
     */
    public void callClearNotificationFromAPI() {
        view.showLoading();
        APIDataLoader.getRequest(AppUrls.NotificationsClear.getLink())
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        if (jsonObject.optInt("code") == 200) {
                            if (jsonObject.optBoolean("success")) {
                                view.onNotificationsCleared();
                            } else {
                                view.onRequestError(jsonObject.optString("message"));
                            }
                        } else {
                            view.onRequestError(jsonObject.optString("message"));
                        }

                        view.hideLoading();
                    }

                    @Override
                    public void onError(ANError anError) {
                        try {
                            JSONObject jsonObject = new JSONObject(anError.getErrorBody());

                            if (jsonObject.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) {
                                view.onRequestError("unauthorized");
                            } else {
                                view.onRequestError(jsonObject.optString("message", "something went wrong try again"));
                            }
                        } catch (Exception e) {
                            String message;
                            if (anError.getErrorDetail() != null && anError.getErrorDetail().equalsIgnoreCase("connectionError")) {
                                message = "Connection Error";
                            } else {
                                message = "something went wrong try again";
                            }
                            view.onRequestError(message);
                        }

                        view.hideLoading();
                    }
                });
    }
}
