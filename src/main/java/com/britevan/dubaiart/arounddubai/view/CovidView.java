/*
 * Callbacks CovidDataPresenter drives: showLoading, then the parsed page or an error string, then
 * hideLoading.
 */
package com.britevan.dubaiart.arounddubai.view;

import com.britevan.dubaiart.arounddubai.model.CovidPageModel;

public interface CovidView {
    void onRequestError(String error);

    void hideLoading();

    void showLoading();

    void onLoadContent(CovidPageModel content);
}
