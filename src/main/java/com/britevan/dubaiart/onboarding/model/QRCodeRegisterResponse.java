/*
 * Holds the result of a QR-code registration call, built from JSON by parse. parse reads the code,
 * status, message and six flags, and it builds a UserModel only when data.user is a JSON object.
 * The email, password, first_name, last_name and qrHash fields are never read from JSON. They
 * start as "" and change only through their setters, so a caller can carry its own values
 * alongside the parsed result. The class is Serializable.
 */
package com.britevan.dubaiart.onboarding.model;

import com.britevan.dubaiart.profile.main.model.UserModel;

import java.io.Serializable;

import org.json.JSONObject;

public class QRCodeRegisterResponse implements Serializable {
    /**
     * Filled from optInt; 0 when the key is missing or not numeric.
     */
    private long code;
    private boolean status;
    private boolean emailExists;
    private boolean askForPassword;
    private boolean askUserToInputFirstAndLastName;

    private boolean emailVerificationCodeQr;
    private boolean emailExistsOnSalesForce;
    private boolean signedInOtherDevice;

    private String message;
    /**
     * Stays null unless the response held an object at data.user.
     */
    private UserModel userModel;

    /**
     * These start as "" so their getters return a non-null string until a setter is given null.
     */
    private String email = "";
    private String password = "";
    private String first_name = "";
    private String last_name = "";
    private String qrHash = "";

    /**
     * Never returns null. Missing keys fall back to 0, false or "".
     */
    public static QRCodeRegisterResponse parse(JSONObject jsonObject) {
        QRCodeRegisterResponse registerResponse = new QRCodeRegisterResponse();
        registerResponse.setCode(jsonObject.optInt("code"));
        registerResponse.setStatus(jsonObject.optBoolean("status"));
        registerResponse.setMessage(jsonObject.optString("message"));

        registerResponse.setEmailExists(jsonObject.optBoolean("emailExists"));
        registerResponse.setAskForPassword(jsonObject.optBoolean("askForPassword"));
        registerResponse.setAskUserToInputFirstAndLastName(jsonObject.optBoolean("askUserToInputFirstAndLastName"));
        registerResponse.setEmailVerificationCodeQr(jsonObject.optBoolean("emailVerificationCodeQr"));
        registerResponse.setEmailExistsOnSalesForce(jsonObject.optBoolean("emailExistsOnSalesForce"));
        registerResponse.setSignedInOtherDevice(jsonObject.optBoolean("signedInOtherDevice"));

        // Both levels are checked because optJSONObject returns null for a missing key or a
        // non-object value. For example, "data": {} or "data": "x" leaves userModel null.
        JSONObject dataJson = jsonObject.optJSONObject("data");
        if (dataJson != null) {
            JSONObject userJson = dataJson.optJSONObject("user");
            if (userJson != null) {
                // The user object is converted by UserModel.newInstanceFromLogin.
                registerResponse.setUserModel(UserModel.newInstanceFromLogin(userJson));
            }
        }

        return registerResponse;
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

    public boolean isEmailExists() {
        return emailExists;
    }

    public void setEmailExists(boolean emailExists) {
        this.emailExists = emailExists;
    }

    public boolean isAskForPassword() {
        return askForPassword;
    }

    public void setAskForPassword(boolean askForPassword) {
        this.askForPassword = askForPassword;
    }

    public boolean isAskUserToInputFirstAndLastName() {
        return askUserToInputFirstAndLastName;
    }

    public void setAskUserToInputFirstAndLastName(boolean askUserToInputFirstAndLastName) {
        this.askUserToInputFirstAndLastName = askUserToInputFirstAndLastName;
    }

    public boolean isEmailVerificationCodeQr() {
        return emailVerificationCodeQr;
    }

    public void setEmailVerificationCodeQr(boolean emailVerificationCodeQr) {
        this.emailVerificationCodeQr = emailVerificationCodeQr;
    }

    public boolean isEmailExistsOnSalesForce() {
        return emailExistsOnSalesForce;
    }

    public void setEmailExistsOnSalesForce(boolean emailExistsOnSalesForce) {
        this.emailExistsOnSalesForce = emailExistsOnSalesForce;
    }

    public boolean isSignedInOtherDevice() {
        return signedInOtherDevice;
    }

    public void setSignedInOtherDevice(boolean signedInOtherDevice) {
        this.signedInOtherDevice = signedInOtherDevice;
    }

    public UserModel getUserModel() {
        return userModel;
    }

    public void setUserModel(UserModel userModel) {
        this.userModel = userModel;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getQrHash() {
        return qrHash;
    }

    public void setQrHash(String qrHash) {
        this.qrHash = qrHash;
    }
}
