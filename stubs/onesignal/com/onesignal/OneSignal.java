/*
 * Stand-in for the OneSignal push SDK (4.x API). Push is a service that this machine cannot
 * reach, and the real SDK would call its maker's servers, so this keeps what the app hands it
 * (e-mail, tags, the push switch) in memory. The device's player id is a random id made once per
 * install and kept in the app's preferences, standing for the id the push service would assign.
 */
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class OneSignal {
    private static Context appContext;
    private static String appId;
    private static String email = "";
    private static boolean pushDisabled;
    private static final Map<String, String> tags = new HashMap<>();

    public static void initWithContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setAppId(String id) {
        appId = id;
    }

    public static void setEmail(String value) {
        email = value;
    }

    public static void sendTag(String key, String value) {
        tags.put(key, value);
    }

    public static void disablePush(boolean disable) {
        pushDisabled = disable;
    }

    /**
     * Null before initWithContext, as in the SDK.
     */
    public static OSDeviceState getDeviceState() {
        if (appContext == null) return null;
        SharedPreferences prefs = appContext.getSharedPreferences("OneSignalStandIn", Context.MODE_PRIVATE);
        String userId = prefs.getString("userId", null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            prefs.edit().putString("userId", userId).apply();
        }
        return new OSDeviceState(userId);
    }
}
