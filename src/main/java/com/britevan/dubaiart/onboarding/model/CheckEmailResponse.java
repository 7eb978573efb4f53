/*
 * Holds the result of an email-check request, built from a JSON response by parse. parse reads
 * each key with opt* calls, so missing or mistyped keys give 0, false or "" instead of an
 * exception. The email field is never read from JSON; it stays null until setEmail is called. The
 * rest are plain getters and setters, and Serializable lets the object go through standard Java
 * serialization.
 */
package com.britevan.dubaiart.onboarding.model;

import java.io.Serializable;

import org.json.JSONObject;

public class CheckEmailResponse implements Serializable {
    /**
     * Stored as a long but filled from optInt, so parsed values stay within int range, and 0 means
     * the key was absent or not a number.
     */
    private long code;
    private String message;
    private boolean emailExists;
    private boolean emailExistsOnSf;
    private boolean userHasExternalIdOnSf;
    private String displayName;
    private String sf_first_name;
    private String sf_last_name;
    /**
     * Not set by parse; null unless a caller sets it.
     */
    private String email;
    /**
     * Filled with optLong, so a missing or non-numeric value becomes 0.
     */
    private long externalIdOnSf;
    private boolean firstTimeLoginInApp;

    /**
     * Always returns a new object and never null. An empty JSON object yields code 0, message "",
     * every flag false and every parsed name "".
     */
    public static CheckEmailResponse parse(JSONObject response) {
        CheckEmailResponse checkEmailResponse = new CheckEmailResponse();
        checkEmailResponse.setCode(response.optInt("code"));
        checkEmailResponse.setMessage(response.optString("message"));
        // optBoolean also accepts the strings "true" and "false", ignoring case; anything else
        // gives false.
        checkEmailResponse.setEmailExists(response.optBoolean("emailExists"));
        checkEmailResponse.setEmailExistsOnSf(response.optBoolean("emailExistsOnSf"));
        checkEmailResponse.setUserHasExternalIdOnSf(response.optBoolean("userHasExternalIdOnSf"));
        checkEmailResponse.setExternalIdOnSf(response.optLong("externalIdOnSf"));
        checkEmailResponse.setFirstTimeLoginInApp(response.optBoolean("firstTimeLoginInApp"));
        // The display and first and last names fall back to "" rather than null when their keys
        // are absent.
        checkEmailResponse.setDisplayName(response.optString("displayName"));
        checkEmailResponse.setSf_first_name(response.optString("sf_first_name"));
        checkEmailResponse.setSf_last_name(response.optString("sf_last_name"));
        return checkEmailResponse;
    }

    public long getCode() {
        return code;
    }

    public void setCode(long code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isEmailExists() {
        return emailExists;
    }

    public void setEmailExists(boolean emailExists) {
        this.emailExists = emailExists;
    }

    public boolean isEmailExistsOnSf() {
        return emailExistsOnSf;
    }

    public void setEmailExistsOnSf(boolean emailExistsOnSf) {
        this.emailExistsOnSf = emailExistsOnSf;
    }

    public boolean isUserHasExternalIdOnSf() {
        return userHasExternalIdOnSf;
    }

    public void setUserHasExternalIdOnSf(boolean userHasExternalIdOnSf) {
        this.userHasExternalIdOnSf = userHasExternalIdOnSf;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getSf_first_name() {
        return sf_first_name;
    }

    public void setSf_first_name(String sf_first_name) {
        this.sf_first_name = sf_first_name;
    }

    public String getSf_last_name() {
        return sf_last_name;
    }

    public void setSf_last_name(String sf_last_name) {
        this.sf_last_name = sf_last_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExternalIdOnSf(long externalIdOnSf) {
        this.externalIdOnSf = externalIdOnSf;
    }

    public long getExternalIdOnSf() {
        return externalIdOnSf;
    }

    public void setFirstTimeLoginInApp(boolean firstTimeLoginInApp) {
        this.firstTimeLoginInApp = firstTimeLoginInApp;
    }

    public boolean isFirstTimeLoginInApp() {
        return firstTimeLoginInApp;
    }
}
