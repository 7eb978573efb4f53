/*
 * Holds three notification toggles read from a server JSON object. parse maps each snake_case
 * status key onto one boolean field.
 */
package com.britevan.dubaiart.profile.settings.model;

import java.io.Serializable;

import org.json.JSONObject;

public class NotificationsSettingsModel implements Serializable {
    private boolean events;
    private boolean news;
    private boolean exclusive;

    /**
     * Keys map by meaning rather than by name: reminder_events goes to events, news_discount goes
     * to news and exclusive_events goes to exclusive. optBoolean yields false for a missing or
     * non-boolean key, and a null json throws NullPointerException.
     */
    public static NotificationsSettingsModel parse(JSONObject json) {
        NotificationsSettingsModel notificationsSettingsModel = new NotificationsSettingsModel();
        notificationsSettingsModel.setEvents(json.optBoolean("reminder_events_notification_status"));
        notificationsSettingsModel.setNews(json.optBoolean("news_discount_notification_status"));
        notificationsSettingsModel.setExclusive(json.optBoolean("exclusive_events_notification_status"));

        return notificationsSettingsModel;
    }

    public boolean isEvents() {
        return events;
    }

    public void setEvents(boolean events) {
        this.events = events;
    }

    public boolean isNews() {
        return news;
    }

    public void setNews(boolean news) {
        this.news = news;
    }

    public boolean isExclusive() {
        return exclusive;
    }

    public void setExclusive(boolean exclusive) {
        this.exclusive = exclusive;
    }
}
