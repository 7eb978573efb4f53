package com.britevan.dubaiart.utils.biometric;

import android.content.Context;
import android.content.SharedPreferences;

import com.britevan.dubaiart.ArtDubai;

/**
 * The biometric sign-in switch and the account it signs in with. Kept in a file of its own, so
 * that signing out (SharedPreferencesUtils.clear) leaves the saved account for the next sign-in.
 */
public class BioMetricPreferences {
    private static final String FILE = "BioMetricPreferences";
    private static final String EMAIL = "email";
    private static final String PASSWORD = "password";
    private static final String ENABLE_TOUCH_ID = "enableTouchId";

    private static SharedPreferences prefs() {
        return ArtDubai.getApplicationInstance().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getEmail() {
        return prefs().getString(EMAIL, "");
    }

    public static void saveEmail(String email) {
        prefs().edit().putString(EMAIL, email).apply();
    }

    public static String getPassword() {
        return prefs().getString(PASSWORD, "");
    }

    public static void savePassword(String password) {
        prefs().edit().putString(PASSWORD, password).apply();
    }

    public static boolean getEnableTouchId() {
        return prefs().getBoolean(ENABLE_TOUCH_ID, false);
    }

    public static void saveEnableTouchId(boolean enable) {
        prefs().edit().putBoolean(ENABLE_TOUCH_ID, enable).apply();
    }

    public static boolean hasSavedAccount() {
        return !getEmail().isEmpty() && !getPassword().isEmpty();
    }
}
