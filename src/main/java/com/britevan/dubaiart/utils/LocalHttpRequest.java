package com.britevan.dubaiart.utils;

/**
 * The last request that APIDataLoader built, kept in preferences so that a retry dialog can tell
 * which call failed.
 */
public class LocalHttpRequest {
    private String url;

    public LocalHttpRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
