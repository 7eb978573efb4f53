/*
 * Connects the PlatinumView checkout widget to the app. It answers the widget's requests for a
 * token, user details and an event id from stored preferences and from the values given to the
 * constructor. It forwards going back, checkout errors, activity launches and order results to the
 * SDKClickView passed in. The event, city and nationality ids are fixed at construction, so a
 * different event needs a new adapter.
 */
package com.britevan.dubaiart.platiumsdk;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.britevan.dubaiart.profile.main.model.UserModel;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;
import com.platinumlist.sdk.PlatinumView;
import com.platinumlist.sdk.common.InvalidDataException;
import com.platinumlist.sdk.models.UserRequest;

import kotlin.coroutines.Continuation;

public class SDKAdapter extends PlatinumView.Adapter {

    /**
     * Passed unchanged into every UserRequest built by provideUser.
     */
    private int nationalityId, cityId;
    private Long eventId;

    public SDKAdapter(Long eventId, int cityId, int nationalityId, SDKClickView sdkClickView) {
        this.sdkClickView = sdkClickView;
        this.eventId = eventId;
        this.cityId = cityId;
        this.nationalityId = nationalityId;
    }

    private SDKClickView sdkClickView;

    @Override
    public void goBack() {
        sdkClickView.onBack();
    }


    @Override
    public void checkOutError(@NonNull Exception e) {
        // An InvalidDataException carries a data payload, whose toString is shown in place of the
        // exception message.
        if (e instanceof InvalidDataException) {
            sdkClickView.onMessage("checkOut error: " + ((InvalidDataException) e).getData().toString());

        } else {
            sdkClickView.onMessage("checkOut error: " + e.getMessage());
        }
    }

    @Nullable
    @Override
    public String provideToken(@NonNull Continuation<? super String> continuation) {
        // Read from SharedPreferencesUtils on each call and returned directly; the continuation is
        // not used.
        return SharedPreferencesUtils.getSDKToken();
    }

    @Nullable
    @Override
    public UserRequest provideUser(@NonNull Continuation<? super UserRequest> continuation) {
        UserModel me = SharedPreferencesUtils.getUser();
        // Without a stored user or its more-info part, null is returned instead of a UserRequest.
        if (me == null || me.getMoreInfo() == null) return null;
        // Parentheses are stripped from the mobile number, for example "+971(50)1234567" becomes
        // "+971501234567".
        String phoneNumber = me.getMobile().replaceAll("\\(", "").replaceAll("\\)", "");
        return new UserRequest(me.getDisplay_name(), me.getEmail(), phoneNumber, nationalityId, cityId);
    }


    @Nullable
    @Override
    public Long provideIdEventShow(@NonNull Continuation<? super Long> continuation) {
        return eventId;
    }


    @Override
    public void startActivity(@NonNull Intent intent, int requestCode) {
        // Handle the activity start of the SDK
        sdkClickView.onStartActivity(intent, requestCode);
    }

    @Override
    public void orderStatusResolver(int orderId, @NonNull String s) {
        // The status flag is true only when s equals "completed" ignoring case, so "Completed"
        // gives true and "pending" gives false; the raw string is passed as well.
        sdkClickView.onGoToResult(orderId, s.toLowerCase().equals("completed"), s);
    }

}
