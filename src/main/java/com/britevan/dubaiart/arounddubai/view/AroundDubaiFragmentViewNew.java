/*
 * Callbacks for a screen that receives error text, loading toggles, one page model for the UAE
 * section and a list of venues.
 */
package com.britevan.dubaiart.arounddubai.view;

import com.britevan.dubaiart.arounddubai.model.AroundDubaiModel;
import com.britevan.dubaiart.arounddubai.model.AroundDubaiVenuesModel;

import java.util.List;

public interface AroundDubaiFragmentViewNew {
    void onRequestError(String error);

    void hideLoading();

    void showLoading();

    void onLoadAroundTheUAE(AroundDubaiModel data);
    void onLoadVenues(List<AroundDubaiVenuesModel> data);
}
