/*
 * Supplies a programme's detail screen with its contributors, its section tabs and, on demand,
 * programme records fetched by id. The two-argument constructor works from a model it is given and
 * pushes contributors and then tabs to the view before it returns, so the view must already accept
 * calls while the presenter is still being built. The one-argument constructor only stores an
 * empty model and starts nothing. Fetching by id is the only network call, and each of its paths
 * ends with the view hiding its loading indicator.
 */
package com.britevan.dubaiart.fairprogramme.presenter;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.britevan.dubaiart.fairprogramme.model.ProgrammingModel;
import com.britevan.dubaiart.fairprogramme.model.ProgrammingTabsModel;
import com.britevan.dubaiart.fairprogramme.view.ProgrammingDetailsView;
import com.britevan.dubaiart.utils.APIDataLoader;
import com.britevan.dubaiart.utils.AppUrls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ProgrammingDetailsDataPresenter {

    /**
     * Source of the contributor list and the tab list, fixed for the presenter's whole life.
     */
    private final ProgrammingModel programmingModel;
    private final ProgrammingDetailsView view;

    public ProgrammingDetailsDataPresenter(ProgrammingDetailsView view) {
        this.view = view;
        programmingModel=new ProgrammingModel();
    }

    public ProgrammingDetailsDataPresenter(ProgrammingDetailsView view, ProgrammingModel programmingModel) {
        this.view = view;
        this.programmingModel=programmingModel;
        loadContributors();
        loadSections();
    }

    private void loadContributors() {
        view.onLoadContributors(programmingModel.getContributorModels());
    }
    private void loadSections(){
        view.showLoading();
        ProgrammingTabsModel programmingTabsModel = new ProgrammingTabsModel();
        programmingTabsModel.setTitle("All Events");
        ProgrammingTabsModel contributorTab = new ProgrammingTabsModel();
        contributorTab.setTitle("Participants");
        // The model's tabs are copied into a fresh list, so appending the Participants tab below
        // leaves the model's own list unchanged.
        List<ProgrammingTabsModel> programmingTabsModels = new ArrayList<>(programmingModel.getTabsModels());
        // The Participants tab is appended last and appears when there are speakers or
        // contributors.
        if ((programmingModel.getProgram_speaker() != null && !programmingModel.getProgram_speaker().isEmpty()) || (programmingModel.getContributorModels() != null && !programmingModel.getContributorModels().isEmpty())) {
            programmingTabsModels.add(contributorTab);
        }
        view.onLoadProgrammingSections(programmingTabsModels);
        view.hideLoading();
    }

    public void loadArtProgrammingById(String id) {
        view.showLoading();
        // The id is appended to the base link as it stands, with no separator added between them.
        ANRequest loadRequest = APIDataLoader.getRequest(AppUrls.ProgrammeById.getLink() + id);
        loadRequest.getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // optInt gives 0 when code is missing, so such a response takes the error path
                // with its message, or with an empty string when message is absent too.
                if (response.optInt("code") == 200) {
                    if (response.optBoolean("isSuccess")) {
                        List<ProgrammingModel> models = ProgrammingModel.parseList(response.optJSONArray("data"));
                        view.onLoadArtProgrammingById(models);
                    } else {
                        view.onRequestError(response.optString("message"));
                    }
                } else {
                    view.onRequestError(response.optString("message"));
                }
                view.hideLoading();
            }

            @Override
            public void onError(ANError anError) {
                try {
                    JSONObject jsonObject = new JSONObject(anError.getErrorBody());
                    if (jsonObject.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) {
                        view.onRequestError("unauthorized");
                    } else {
                        // A parsed error body's own message is shown here, and the generic text is
                        // used only when the body has no message key.
                        view.onRequestError(jsonObject.optString("message", "something went wrong try again"));
                    }
                } catch (Exception ee) {
                    String error = "something went wrong try again";
                    if (anError.getErrorDetail() != null && anError.getErrorDetail().equalsIgnoreCase("connectionError")) {
                        error = "Connection Error";
                    }
                    view.onRequestError(error);
                }
                view.hideLoading();
            }
        });
    }

}
