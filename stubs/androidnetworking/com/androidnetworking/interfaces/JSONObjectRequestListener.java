/*
 * Stand-in for com.androidnetworking (not served by any registry): the callback of
 * ANRequest.getAsJSONObject, called on the main thread.
 */
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

import org.json.JSONObject;

public interface JSONObjectRequestListener {
    void onResponse(JSONObject response);

    void onError(ANError anError);
}
