/*
 * Holds the result of a QR-code sign-in, built from JSON by parse. Most fields come from keys of
 * the same name. The email field is read from the "oldEmail" key, and the first and last names
 * from "first_name" and "last_name". qrCodeHash is never parsed and keeps its "" default until
 * set. A UserModel is built whenever data is a JSON object, and data.user is passed on without a
 * null check. The rest are plain getters and setters on a Serializable holder.
 */
package com.britevan.dubaiart.onboarding.model;

import com.britevan.dubaiart.profile.main.model.UserModel;

import java.io.Serializable;

import org.json.JSONObject;

public class QRCodeSignInResponse implements Serializable {
    /**
     * Filled from optInt, so 0 stands for a missing or non-numeric code.
     */
    private long code;
    private boolean status;
    private String displayName;

    private boolean doNotExposeEmail;
    private boolean askUserToConfirmEmail;
    private boolean invalidEmailAddressSF;
    /**
     * Holds the value of the "oldEmail" key, not an "email" key; it is "" when that key is absent.
     */
    private String email;

    private boolean askUserToInputFirstAndLastName;
    private boolean createNewProfile;

    /**
     * Not read by parse; stays "" until setQrCodeHash is called.
     */
    private String qrCodeHash = "";
    private boolean qrCodeUsedBefore;
    private boolean qrCodeUsedBeforeSameDevice;
    private boolean signedInOtherDevice;

    /**
     * Null when the response has no data object. When data exists, this holds whatever
     * newInstanceFromLogin returns for data.user.
     */
    private UserModel userModel;

    /**
     * The "" defaults are replaced during parsing by optString, which also returns "" for a
     * missing key, so the names never end up null after parse.
     */
    private String firstName = "";
    private String lastName = "";

    /**
     * parse always overwrites this, with "" when "message" is absent.
     */
    private String message = "";

    /**
     * Never returns null. Every flag defaults to false and every string to "" when its key is
     * missing.
     */
    public static QRCodeSignInResponse parse(JSONObject jsonObject) {
        QRCodeSignInResponse signInResponse = new QRCodeSignInResponse();
        signInResponse.setCode(jsonObject.optInt("code"));
        signInResponse.setStatus(jsonObject.optBoolean("status"));
        // optString gives "" for a missing displayName and turns a non-string value into its text
        // form.
        signInResponse.setDisplayName(jsonObject.optString("displayName"));

        signInResponse.setDoNotExposeEmail(jsonObject.optBoolean("doNotExposeEmail"));
        signInResponse.setAskUserToConfirmEmail(jsonObject.optBoolean("askUserToConfirmEmail"));
        signInResponse.setInvalidEmailAddressSF(jsonObject.optBoolean("invalidEmailAddressSF"));
        // The email is taken from "oldEmail".
        signInResponse.setEmail(jsonObject.optString("oldEmail"));

        signInResponse.setAskUserToInputFirstAndLastName(jsonObject.optBoolean("askUserToInputFirstAndLastName"));
        signInResponse.setCreateNewProfile(jsonObject.optBoolean("createNewProfile"));

        signInResponse.setQrCodeUsedBefore(jsonObject.optBoolean("qrCodeUsedBefore"));
        signInResponse.setQrCodeUsedBeforeSameDevice(jsonObject.optBoolean("qrCodeUsedBeforeSameDevice"));
        signInResponse.setSignedInOtherDevice(jsonObject.optBoolean("signedInOtherDevice"));

        // JSON uses snake_case here, while the Java fields are camelCase.
        signInResponse.setFirstName(jsonObject.optString("first_name"));
        signInResponse.setLastName(jsonObject.optString("last_name"));

        signInResponse.setMessage(jsonObject.optString("message"));

        JSONObject dataJson = jsonObject.optJSONObject("data");
        if (dataJson != null) {
            // Unlike the registration response, a missing or non-object user here is passed to
            // newInstanceFromLogin as null. The result then depends on that method.
            JSONObject userJson = dataJson.optJSONObject("user");
            UserModel userModel = UserModel.newInstanceFromLogin(userJson);
            signInResponse.setUserModel(userModel);
        }

        return signInResponse;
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
