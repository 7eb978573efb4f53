/*
 * Callbacks for a programme's detail screen: loading toggles, programmes fetched by id, section
 * tabs, contributors, events and error text. The details presenter calls contributors and then
 * sections while it is being constructed, and it hides loading after every by-id request, whether
 * that request succeeds or fails.
 */
package com.britevan.dubaiart.fairprogramme.view;

import com.britevan.dubaiart.fairprogramme.model.ContributorModel;
import com.britevan.dubaiart.fairprogramme.model.ProgrammingModel;
import com.britevan.dubaiart.fairprogramme.model.ProgrammingTabsModel;
import com.britevan.dubaiart.homepage.model.EventAndProgrammingModel;

import java.util.List;

public interface ProgrammingDetailsView {

    void showLoading();

    void hideLoading();

    void onLoadArtProgrammingById(List<ProgrammingModel> models);

    void onLoadProgrammingSections(List<ProgrammingTabsModel> programmingTabsModels);

    void onLoadContributors(List<ContributorModel> contributorModels);
    void onLoadEvents(List<EventAndProgrammingModel> eventAndProgrammingModels);

    void onRequestError(String msg);

}
