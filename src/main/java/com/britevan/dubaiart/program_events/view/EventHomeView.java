/*
 * Contract for an events home screen that gets each section's list through its own callback. The
 * around-Dubai, art and VIP lists also carry a totalCount, while the gallery list does not. Date
 * and category lists arrive separately, alongside loading and error hooks.
 */
package com.britevan.dubaiart.program_events.view;

import com.britevan.dubaiart.homepage.model.EventAndProgrammingModel;
import com.britevan.dubaiart.program_events.model.CategoriesModel;
import com.britevan.dubaiart.program_events.model.DateModel;

import java.util.List;

public interface EventHomeView {

    void showLoading();
    void hideLoading();

    void onRequestError(String error);

    void onAroundDubaiList(List<EventAndProgrammingModel> eventAndProgrammingModels,int totalCount);
    void onArtList(List<EventAndProgrammingModel> eventAndProgrammingModels,int totalCount);
    void onVIPList(List<EventAndProgrammingModel> eventAndProgrammingModels,int totalCount);
    void onDubaiGalleryList(List<EventAndProgrammingModel> eventAndProgrammingModels);

    void onDatesList(List<DateModel> dateModels);
    void onCategoriesList(List<CategoriesModel> categoriesModels);

}
