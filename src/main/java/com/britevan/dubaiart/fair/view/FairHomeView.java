/*
 * Callbacks for a home screen: loading toggles, an error message, and public or preview list
 * results.
 */
package com.britevan.dubaiart.fair.view;

import org.json.JSONObject;

public interface FairHomeView {

    void showLoading();
    void hideLoading();
    void onRequestError(String message);
    void onPublicList(String response);
    void onPreviewList(JSONObject response);
}
