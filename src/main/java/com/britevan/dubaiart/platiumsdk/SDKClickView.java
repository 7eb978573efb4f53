/*
 * Callbacks through which the SDK adapter hands navigation, messages, activity launches and order
 * outcomes to its host.
 */
package com.britevan.dubaiart.platiumsdk;

import android.content.Intent;

public interface SDKClickView {
    void onBack();

    void onMessage(String message);

    void onStartActivity(Intent intent, int requestCode);

    void onGoToResult(int orderId, boolean status, String s);
}
