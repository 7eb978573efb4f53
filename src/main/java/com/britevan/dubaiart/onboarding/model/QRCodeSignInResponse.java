package com.britevan.dubaiart.onboarding.model;

import com.britevan.dubaiart.profile.main.model.UserModel;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Server reply to signing in with a QR code. Its string fields start as "" rather than null, and
 * parse overwrites all of them except qrCodeHash.
 */
public class QRCodeSignInResponse implements Serializable {
    private long code;
    private boolean status;
    private String displayName;

    private boolean doNotExposeEmail;
    private boolean askUserToConfirmEmail;
    private boolean invalidEmailAddressSF;
    private String email;

    private boolean askUserToInputFirstAndLastName;
    private boolean createNewProfile;

    /**
     * parse does not read qrCodeHash, so it stays "" until setQrCodeHash is called.
     */
    private String qrCodeHash = "";
    private boolean qrCodeUsedBefore;
    private boolean qrCodeUsedBeforeSameDevice;
    private boolean signedInOtherDevice;

    private UserModel userModel;

    private String firstName = "";
    private String lastName = "";

    private String message = "";

    /**
     * Absent keys read as false, 0 or "", following the org.json opt defaults. code is read with
     * optInt into a long field.
     */
    public static QRCodeSignInResponse parse(JSONObject jsonObject) {
        QRCodeSignInResponse qrCheckResponse = new QRCodeSignInResponse();
        qrCheckResponse.setCode(jsonObject.optInt("code"));
        qrCheckResponse.setStatus(jsonObject.optBoolean("status"));
        qrCheckResponse.setDisplayName(jsonObject.optString("displayName"));

        qrCheckResponse.setDoNotExposeEmail(jsonObject.optBoolean("doNotExposeEmail"));
        qrCheckResponse.setAskUserToConfirmEmail(jsonObject.optBoolean("askUserToConfirmEmail"));
        qrCheckResponse.setInvalidEmailAddressSF(jsonObject.optBoolean("invalidEmailAddressSF"));
        // The email field is filled from the "oldEmail" key, not from "email".
        qrCheckResponse.setEmail(jsonObject.optString("oldEmail"));

        qrCheckResponse.setAskUserToInputFirstAndLastName(jsonObject.optBoolean("askUserToInputFirstAndLastName"));
        qrCheckResponse.setCreateNewProfile(jsonObject.optBoolean("createNewProfile"));

        qrCheckResponse.setQrCodeUsedBefore(jsonObject.optBoolean("qrCodeUsedBefore"));
        qrCheckResponse.setQrCodeUsedBeforeSameDevice(jsonObject.optBoolean("qrCodeUsedBeforeSameDevice"));
        qrCheckResponse.setSignedInOtherDevice(jsonObject.optBoolean("signedInOtherDevice"));

        // The JSON uses snake_case keys for the names while the fields are camelCase.
        qrCheckResponse.setFirstName(jsonObject.optString("first_name"));
        qrCheckResponse.setLastName(jsonObject.optString("last_name"));

        qrCheckResponse.setMessage(jsonObject.optString("message"));

        // userModel is set only when "data" is a JSON object; otherwise it stays null.
        JSONObject dataJson = jsonObject.optJSONObject("data");
        if (dataJson != null) {
            JSONObject userJson = dataJson.optJSONObject("user");
            UserModel userModel = UserModel.newInstanceFromLogin(userJson);
            qrCheckResponse.setUserModel(userModel);
        }

        return qrCheckResponse;
    }

    public long getCode() {
        return code;
    }

    public void setCode(long code) {
        this.code = code;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public boolean isDoNotExposeEmail() {
        return doNotExposeEmail;
    }

    public void setDoNotExposeEmail(boolean doNotExposeEmail) {
        this.doNotExposeEmail = doNotExposeEmail;
    }

    public boolean isAskUserToConfirmEmail() {
        return askUserToConfirmEmail;
    }

    public void setAskUserToConfirmEmail(boolean askUserToConfirmEmail) {
        this.askUserToConfirmEmail = askUserToConfirmEmail;
    }

    public boolean isInvalidEmailAddressSF() {
        return invalidEmailAddressSF;
    }

    public void setInvalidEmailAddressSF(boolean invalidEmailAddressSF) {
        this.invalidEmailAddressSF = invalidEmailAddressSF;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isAskUserToInputFirstAndLastName() {
        return askUserToInputFirstAndLastName;
    }

    public void setAskUserToInputFirstAndLastName(boolean askUserToInputFirstAndLastName) {
        this.askUserToInputFirstAndLastName = askUserToInputFirstAndLastName;
    }

    public boolean isCreateNewProfile() {
        return createNewProfile;
    }

    public void setCreateNewProfile(boolean createNewProfile) {
        this.createNewProfile = createNewProfile;
    }

    public String getQrCodeHash() {
        return qrCodeHash;
    }

    public void setQrCodeHash(String qrCodeHash) {
        this.qrCodeHash = qrCodeHash;
    }

    public boolean isQrCodeUsedBefore() {
        return qrCodeUsedBefore;
    }

    public void setQrCodeUsedBefore(boolean qrCodeUsedBefore) {
        this.qrCodeUsedBefore = qrCodeUsedBefore;
    }

    public boolean isQrCodeUsedBeforeSameDevice() {
        return qrCodeUsedBeforeSameDevice;
    }

    public void setQrCodeUsedBeforeSameDevice(boolean qrCodeUsedBeforeSameDevice) {
        this.qrCodeUsedBeforeSameDevice = qrCodeUsedBeforeSameDevice;
    }

    public boolean isSignedInOtherDevice() {
        return signedInOtherDevice;
    }

    public void setSignedInOtherDevice(boolean signedInOtherDevice) {
        this.signedInOtherDevice = signedInOtherDevice;
    }

    public void setUserModel(UserModel userModel) {
        this.userModel = userModel;
    }

    public UserModel getUserModel() {
        return userModel;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
