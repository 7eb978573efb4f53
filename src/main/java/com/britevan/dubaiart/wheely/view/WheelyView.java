/*
 * Callbacks a screen implements to receive Wheely data, errors and loading-state changes.
 */
package com.britevan.dubaiart.wheely.view;

import com.britevan.dubaiart.wheely.model.WheelyModel;

public interface WheelyView {
    void onWheelyDetails(WheelyModel wheelyModel);
    void onRequestError(String message);
    void showLoading();
    void hideLoading();
}
