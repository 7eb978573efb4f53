/*
 * Callbacks for a venue screen: the venue summary, its list of event detail models, a single
 * detail looked up by id, error text and loading toggles.
 */
package com.britevan.dubaiart.arounddubai.view;

import com.britevan.dubaiart.arounddubai.model.AroundDubaiVenueDetailModel;
import com.britevan.dubaiart.arounddubai.model.AroundDubaiVenuesModel;

import java.util.List;

public interface AroundDubaiVenueViewNew {
    void onLoadVenuesDetail(AroundDubaiVenuesModel data);
    void onLoadEvents(List<AroundDubaiVenueDetailModel> data);
    void onRequestError(String error);
    void hideLoading();
    void showLoading();

    void onLoadVenuesById(AroundDubaiVenueDetailModel data);
}
