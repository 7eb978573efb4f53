/*
 * Callbacks that receive one venue's detail model by id, plus error text and loading toggles.
 */
package com.britevan.dubaiart.arounddubai.view;

import com.britevan.dubaiart.arounddubai.model.AroundDubaiVenueDetailModel;

public interface AroundDubaiVenueDetailViewNew {
    void onRequestError(String error);

    void hideLoading();

    void showLoading();

    void onLoadVenuesById(AroundDubaiVenueDetailModel data);
}
