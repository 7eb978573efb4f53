/*
 * Returns the activation code from the OTP dialog so the new email can be confirmed.
 */
package com.britevan.dubaiart.profile.settings.editprofile.view;

public interface OnSendOTPListener {

    public void onOTPSent(String activationCode);
}
