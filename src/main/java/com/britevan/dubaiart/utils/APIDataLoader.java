/*
 * Builds uncached request objects for the AndroidNetworking library: GET, POST with parameters,
 * and multipart file upload. Each factory first records the target URL through
 * SharedPreferencesUtils. It then attaches the shared headers from getHeaders. Requests are only
 * built, not sent; the caller starts them.
 */
package com.britevan.dubaiart.utils;

import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class APIDataLoader {

    /**
     * A new map is built on every call, so a token saved or cleared between requests affects the
     * next request. With no stored token, the Authorization header is left out.
     */
    private static Map<String, String> getHeaders() {

        Map<String, String> headers = new HashMap<>();
        headers.put("platform", "android");
        if (SharedPreferencesUtils.getToken() != null) {
            headers.put("Authorization", "Bearer " + SharedPreferencesUtils.getToken());
        }
        return headers;
    }


    public static ANRequest getRequest(String url) {
        SharedPreferencesUtils.saveHttpRequest(new LocalHttpRequest(url));
        return AndroidNetworking.get(url).addHeaders(getHeaders()).doNotCacheResponse().build();
    }

    public static ANRequest postRequest(String url, HashMap<String, String> params) {
        Log.d("URL -- >", url);

        SharedPreferencesUtils.saveHttpRequest(new LocalHttpRequest(url));
        // The same params are added twice: once as form body fields and once as a JSON object
        // body.
        return AndroidNetworking.post(url).addHeaders(getHeaders()).addBodyParameter(params).doNotCacheResponse().addJSONObjectBody(new JSONObject(params)).build();
    }

    public static ANRequest uploadRequest(String url, String key, File file) {
        SharedPreferencesUtils.saveHttpRequest(new LocalHttpRequest(url));
        return AndroidNetworking.upload(url).addHeaders(getHeaders()).doNotCacheResponse().addMultipartFile(key, file).build();
    }

    /**
     * Adds an Authorization header for the caller's token after the shared headers.
     */
    public static ANRequest postRequest(String url, HashMap<String, String> params, String token) {
        SharedPreferencesUtils.saveHttpRequest(new LocalHttpRequest(url));
        return AndroidNetworking.post(url).addHeaders(getHeaders()).doNotCacheResponse().addHeaders("Authorization", "Bearer " + token).addBodyParameter(params).addJSONObjectBody(new JSONObject(params)).build();
    }
}
