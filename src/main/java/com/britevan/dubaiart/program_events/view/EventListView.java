/*
 * Contract driven by EventListingDataPresenter: loading brackets, error text, event lists with an
 * isFiltered flag, date lists, and categories that already have their placeholders prepended.
 */
package com.britevan.dubaiart.program_events.view;

import com.britevan.dubaiart.homepage.model.EventAndProgrammingModel;
import com.britevan.dubaiart.program_events.model.CategoriesModel;
import com.britevan.dubaiart.program_events.model.DateModel;

import java.util.List;

public interface EventListView {

    void showLoading();

    void hideLoading();

    void onRequestError(String error);

    void onEventList(List<EventAndProgrammingModel> eventAndProgrammingModels, boolean isFiltered);

    void onDateList(List<DateModel> dateModels);

    void onCatAndDateList(List<CategoriesModel> categoriesModels);

}
