package com.britevan.dubaiart.fairprogramme.presenter;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.britevan.dubaiart.fairprogramme.model.ProgrammingModel;
import com.britevan.dubaiart.fairprogramme.view.ArtProgrammingFragmentView;
import com.britevan.dubaiart.utils.APIDataLoader;
import com.britevan.dubaiart.utils.AppUrls;

import java.util.List;

import org.json.JSONObject;

/**
 * Presenter for the paged programme list and the programme detail block. Both requests start from
 * the constructor, so the view must be ready for callbacks before construction ends.
 */
public class ArtProgrammingDataPresenter {
    /**
     * Next page to request. It is post-incremented as each URL is built, so the first call asks
     * for page 1, the next for page 2, and so on. A failed request gives its page back.
     */
    private int pageNumber =1;

    private final ArtProgrammingFragmentView view;

    public ArtProgrammingDataPresenter(ArtProgrammingFragmentView view) {
        this.view = view;
        loadArtProgramming(0);
        loadProgrammingDetail();
    }

    /**
     * loadedCount is never sent to the server. It only decides whether the loading indicator is
     * shown: 0 shows it, any other value skips it.
     */
    public void loadArtProgramming(int loadedCount) {
        if (loadedCount == 0) {
            view.showLoading();
        }
        // Ten items per page. The page number is given back if the request fails, so a retry asks
        // for the same page again.
        ANRequest loadRequest = APIDataLoader.getRequest(AppUrls.Programme.getLink()+"?per_page=10&page="+pageNumber++);
        loadRequest.getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // Models are passed on only when code is 200 and isSuccess is true. Otherwise the
                // server message goes to the view, or an empty string if it has none.
                if (response.optInt("code") == 200) {
                    if (response.optBoolean("isSuccess")) {
                        List<ProgrammingModel> models = ProgrammingModel.parseList(response.optJSONArray("data"));
                        view.onLoadArtProgramming(models);
                    } else {
                        pageNumber--;
                        view.onRequestError(response.optString("message"));
                    }
                } else {
                    pageNumber--;
                    view.onRequestError(response.optString("message"));
                }
                // This runs after every response, even when showLoading was skipped for a later
                // page.
                view.hideLoading();
            }

            @Override
            public void onError(ANError anError) {
                pageNumber--;
                try {
                    // A body that does not parse as JSON falls into the catch below. A parsed body
                    // with the invalid-token code is reported as unauthorized.
                    JSONObject jsonObject = new JSONObject(anError.getErrorBody());
                    if (jsonObject.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) {
                        view.onRequestError("unauthorized");
                    } else {
                        view.onRequestError("something went wrong try again");
                    }
                } catch (Exception ee) {
                    String error = "something went wrong try again";
                    // The library reports a missing response as "connectionError", which gets a
                    // separate message.
                    if (anError.getErrorDetail() != null && anError.getErrorDetail().equalsIgnoreCase("connectionError")) {
                        error = "Connection Error";
                    }
                    view.onRequestError(error);
                }
                view.hideLoading();
            }
        });
    }
    /**
     * This shares the same loading indicator as the list request, so whichever request finishes
     * first hides it.
     */
    public void loadProgrammingDetail(){
        view.showLoading();
        ANRequest loadRequest= APIDataLoader.getRequest(AppUrls.ProgramDetails.getLink());
        loadRequest.getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // Unlike the list request, the indicator is hidden before the result is
                // dispatched.
                view.hideLoading();
                if (response.optInt("code") == 200) {
                    if (response.optBoolean("isSuccess")) {
                        JSONObject data = response.optJSONObject("data");
                        view.onLoadProgrammingDetail(data);

                    } else {
                        view.onRequestError(response.optString("message"));
                    }
                } else {
                    view.onRequestError(response.optString("message"));
                }
            }
            @Override
            public void onError(ANError anError) {
                try {
                    JSONObject jsonObject = new JSONObject(anError.getErrorBody());
                    if (jsonObject.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) {
                        view.onRequestError("unauthorized");
                    } else {
                        view.onRequestError("something went wrong try again");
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
