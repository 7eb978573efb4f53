/*
 * Callbacks that receive a parsed content page, error text and loading show and hide signals.
 */
package com.britevan.dubaiart.arounddubai.view;

import com.britevan.dubaiart.arounddubai.model.ContentPageModel;

public interface ContentView {
    void onRequestError(String error);

    void hideLoading();

    void showLoading();

    void onLoadContent(ContentPageModel content);
}
