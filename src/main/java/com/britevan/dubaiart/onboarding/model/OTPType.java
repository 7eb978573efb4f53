/*
 * Lists the kinds of one-time-password flow as named constants.
 */
package com.britevan.dubaiart.onboarding.model;

public enum OTPType {
    Login, Register, ForgetPassword, ForgetPasswordByUserId, Verify, VerifyFirstTime, VerifyQrCode, VerifyQrCodeRegister
}
