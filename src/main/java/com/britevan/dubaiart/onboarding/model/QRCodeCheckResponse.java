/*
 * Holds the result of a QR-code check. parse fills code, message, already_use and valid, with
 * defaults of 0, "" and false for missing keys. qrCodeHash is not read from JSON and stays null
 * until setQrCodeHash is called.
 */
package com.britevan.dubaiart.onboarding.model;

import java.io.Serializable;

import org.json.JSONObject;

public class QRCodeCheckResponse implements Serializable {
    /**
     * Filled from optInt, so 0 means the code was missing or not numeric.
     */
    private long code;
    private boolean already_use;
    private String message;
    private boolean valid;
    private String qrCodeHash;

    /**
     * Never returns null, and it reads only these four keys.
     */
    public static QRCodeCheckResponse parse(JSONObject jsonObject) {
        QRCodeCheckResponse qrCheckResponse = new QRCodeCheckResponse();
        qrCheckResponse.setCode(jsonObject.optInt("code"));
        qrCheckResponse.setMessage(jsonObject.optString("message"));
        qrCheckResponse.setAlready_use(jsonObject.optBoolean("already_use"));
        qrCheckResponse.setValid(jsonObject.optBoolean("valid"));
        return qrCheckResponse;
    }

    public String getQrCodeHash() {
        return qrCodeHash;
    }

    public void setQrCodeHash(String qrCodeHash) {
        this.qrCodeHash = qrCodeHash;
    }

    public long getCode() {
        return code;
    }

    public void setCode(long code) {
        this.code = code;
    }

    public boolean isAlready_use() {
        return already_use;
    }

    public void setAlready_use(boolean already_use) {
        this.already_use = already_use;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}
