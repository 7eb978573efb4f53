package com.britevan.dubaiart.fair.presenter;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.britevan.dubaiart.fair.model.MediaPartnerGroup;
import com.britevan.dubaiart.fair.view.MediaPartnerView;
import com.britevan.dubaiart.utils.APIDataLoader;
import com.britevan.dubaiart.utils.AppUrls;

import java.util.List;

import org.json.JSONObject;

/**
 * Loads the same partners endpoint as the fair partners presenter but reads only its
 * "MediaPartners" section. The entries in that section's "rendered" array are grouped by type
 * through MediaPartnerGroup.parseList and handed to the view. A payload code other than 200
 * forwards the server's message, and error responses are mapped to short messages. showLoading
 * runs before the request, and hideLoading ends every success and error path.
 */
public class MediaPartnersDataPresenter {

    private final MediaPartnerView view;

    public MediaPartnersDataPresenter(MediaPartnerView view) {
        this.view = view;
        // The groups are fetched during construction, so the view must be able to take callbacks
        // by then.
        loadGroups();
    }

    public void loadGroups() {
        view.showLoading();
        APIDataLoader.getRequest(AppUrls.Partners.getLink())
                .getAsJSONObject(new JSONObjectRequestListener() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // A missing payload code reads as 0 and takes the error branch.
                        if (response.optInt("code") == 200) {
                            JSONObject data = response.optJSONObject("data");
                            if (data != null) {
                                JSONObject partnersObject = data.optJSONObject("MediaPartners");
                                // Without a MediaPartners object, onLoadMediaPartnersData is never
                                // called and the view only gets hideLoading.
                                if (partnersObject != null) {
                                    // A missing or non-array "rendered" gives null here, which
                                    // parseList turns into an empty list, so the view is still
                                    // called, with zero groups.
                                    List<MediaPartnerGroup> list = MediaPartnerGroup.parseList(partnersObject.optJSONArray("rendered"));
                                    view.onLoadMediaPartnersData(list);
                                }
                            }
                        } else {
                            view.onRequestError(response.optString("message"));
                        }
                        view.hideLoading();
                    }

                    @Override
                    public void onError(ANError anError) {
                        // An error body that is valid JSON with any code other than
                        // jwt_auth_invalid_token shows the generic message.
                        try {
                            JSONObject jsonObject = new JSONObject(anError.getErrorBody());
                            String code = jsonObject.optString("code");
                            if (code.equalsIgnoreCase("jwt_auth_invalid_token")) {
                                view.onRequestError("unauthorized");
                            } else {
                                view.onRequestError("something went wrong try again");
                            }
                        } catch (Exception e) {
                            String message = "something went wrong try again";
                            if (anError.getErrorDetail() != null) {
                                if (anError.getErrorDetail().equalsIgnoreCase("connectionError")) {
                                    message = "Connection Error";
                                }
                            }
                            view.onRequestError(message);
                        }
                        // Runs after whichever error branch reported, so loading is always hidden.
                        view.hideLoading();
                    }

                });

    }

}
