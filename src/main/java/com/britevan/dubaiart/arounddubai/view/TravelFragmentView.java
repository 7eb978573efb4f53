/*
 * Callbacks TravelDataPresenter drives from three separate requests; hideLoading is called once
 * for each completed request, and onLoadHotels gets its three content blocks with one trailing
 * newline already removed.
 */
package com.britevan.dubaiart.arounddubai.view;

import com.britevan.dubaiart.arounddubai.model.CovidPageModel;
import com.britevan.dubaiart.arounddubai.model.CulinaryModel;
import com.britevan.dubaiart.arounddubai.model.SelectedHotelModel;

import java.util.List;

public interface TravelFragmentView {
    void onRequestError(String error);

    void hideLoading();

    void showLoading();

    void onLoadContent(CovidPageModel content);

    void onLoadHotels(List<SelectedHotelModel> hotels,String mainContent,String innerContent,String extraContent);

    void onLoadCulinary(String mainTitle, String subTitle, String description, List<CulinaryModel> children);
}
