/*
 * Holds one shared FirebaseAnalytics wrapper for the process. init must run before getInstance,
 * and then sendEvent and sendEventWithBundle log named events with an empty Bundle or a single
 * string parameter. Both send methods are synchronized on the shared instance.
 */
package com.britevan.dubaiart.utils;

import android.app.Application;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class GoogleAnalyticsHelper {
    private static GoogleAnalyticsHelper instance;
    private FirebaseAnalytics firebaseAnalytics;


    public static GoogleAnalyticsHelper getInstance(){
        // Throws instead of returning null when init has not run yet.
        if (instance == null) throw new IllegalStateException("You must call init before try to getInstance()");
        return instance;
    }

    public static void init(Application application) {
        // Calling init again replaces the shared instance, and analytics collection is switched on
        // each time.
        instance = new GoogleAnalyticsHelper();
        instance.firebaseAnalytics = FirebaseAnalytics.getInstance(application);
        instance.firebaseAnalytics.setAnalyticsCollectionEnabled(true);
    }


    public synchronized void sendEvent(String eventName) {
        Bundle selectionBundle = new Bundle();
        firebaseAnalytics.logEvent(eventName, selectionBundle);
    }

    public synchronized void sendEventWithBundle(String eventName, String key, String value){
        Bundle selectionBundle = new Bundle();
        selectionBundle.putString(key,value);
        firebaseAnalytics.logEvent(eventName, selectionBundle);
    }
}
