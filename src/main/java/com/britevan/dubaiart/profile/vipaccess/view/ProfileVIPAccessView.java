/*
 * Callbacks a presenter uses: showLoading before a request, then at most one of
 * onLoadVIPAccessDesc or onRequestError, then hideLoading.
 */
package com.britevan.dubaiart.profile.vipaccess.view;

import com.britevan.dubaiart.profile.vipaccess.model.VIPAccessDescModel;

public interface ProfileVIPAccessView {

    void showLoading();

    void hideLoading();

    void onLoadVIPAccessDesc(VIPAccessDescModel vipAccessDescModel);

    void onRequestError(String error);
}
