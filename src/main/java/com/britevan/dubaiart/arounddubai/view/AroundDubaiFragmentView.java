/*
 * Callbacks a screen implements to receive around-Dubai results: error text, loading toggles, two
 * event lists, hotels with a single description, and culinary highlights with their titles and
 * item list.
 */
package com.britevan.dubaiart.arounddubai.view;

import com.britevan.dubaiart.arounddubai.model.CulinaryModel;
import com.britevan.dubaiart.arounddubai.model.SelectedHotelModel;
import com.britevan.dubaiart.homepage.model.EventAndProgrammingModel;

import java.util.List;

public interface AroundDubaiFragmentView {
    void onRequestError(String error);

    void hideLoading();

    void showLoading();

    void onLoadEventsHappening(List<EventAndProgrammingModel> events);

    void onLoadAroundTheUAE(List<EventAndProgrammingModel> events);

    void onLoadHotels(List<SelectedHotelModel> hotels,String description);

    void onLoadCulinary(String mainTitle, String subTitle, String description, List<CulinaryModel> children);
}
