/*
 * Turns the notifications JSON into NotificationsModel objects: parseList walks the array and
 * calls parse for each index.
 */
package com.britevan.dubaiart.profile.notifications.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One notification of the user's list: its title and its text.
 */
public class NotificationsModel {

    private String title;
    private String desc;

    public static NotificationsModel parse(JSONObject jsonObject) {
        NotificationsModel notificationsModel = new NotificationsModel();
        // optString gives "" when a key is missing, so the getters return "" rather than null.
        notificationsModel.title = jsonObject.optString("title");
        notificationsModel.desc = jsonObject.optString("desc");
        return notificationsModel;
    }

    public static List<NotificationsModel> parseList(JSONArray jsonArray) {
        List<NotificationsModel> notificationsModels = new ArrayList<>();
        // Keeps the array's order, one model per index.
        for (int i = 0; i < jsonArray.length(); i++) {
            notificationsModels.add(parse(jsonArray.optJSONObject(i)));
        }
        return notificationsModels;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
