package com.britevan.dubaiart;

import android.app.Application;
import android.content.Context;

import com.androidnetworking.AndroidNetworking;
import com.britevan.dubaiart.utils.GoogleAnalyticsHelper;
import com.onesignal.OneSignal;

/**
 * The application: keeps the static instance that preferences and presenters reach through
 * getApplicationInstance()/getAppContext(), and starts the networking, analytics and push
 * libraries once, before any screen runs.
 */
public class ArtDubai extends Application {
    private static ArtDubai instance;

    public static ArtDubai getApplicationInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AndroidNetworking.initialize(getApplicationContext());
        GoogleAnalyticsHelper.init(this);
        OneSignal.initWithContext(this);
        OneSignal.setAppId(getString(R.string.onesignal_app_id));
    }
}
