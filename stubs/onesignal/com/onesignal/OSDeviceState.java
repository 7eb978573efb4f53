/*
 * Stand-in for the OneSignal push SDK (see OneSignal.java): what getDeviceState() reports.
 */
package com.onesignal;

public class OSDeviceState {
    private final String userId;

    OSDeviceState(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
