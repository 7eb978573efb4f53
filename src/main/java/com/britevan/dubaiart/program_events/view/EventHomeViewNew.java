/*
 * Alternate home-screen contract: one combined event list, dates and locations as plain strings,
 * categories as models, plus loading and error hooks.
 */
package com.britevan.dubaiart.program_events.view;

import com.britevan.dubaiart.homepage.model.EventAndProgrammingModel;
import com.britevan.dubaiart.program_events.model.CategoriesModel;

import java.util.ArrayList;
import java.util.List;

public interface EventHomeViewNew {

    void showLoading();
    void hideLoading();

    void onRequestError(String error);

    void onAllEvents(List<EventAndProgrammingModel> eventAndProgrammingModels);
    void onDatesList(List<String> date);
    void onLocationsList(ArrayList<String> locations);
    void onCategoriesList(ArrayList<CategoriesModel> categoriesModels);

}
