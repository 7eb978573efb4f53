/*
 * Loads the partners endpoint and splits its "data" object into four sections: Partners, Sponsors,
 * Fair_Supporters and Supporters. Each section carries a "content" string and a "rendered" array.
 * The array is parsed into PartnerModel objects and handed, together with the content, to the view
 * callback for that section. A section missing from data is skipped, so the view may get any
 * subset of the four callbacks. showLoading runs before the request, and hideLoading ends every
 * response and error path.
 */
package com.britevan.dubaiart.fair.presenter;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.britevan.dubaiart.fair.model.PartnerModel;
import com.britevan.dubaiart.fair.view.FairPartnerView;
import com.britevan.dubaiart.utils.APIDataLoader;
import com.britevan.dubaiart.utils.AppUrls;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FairPartnersDataPresenter {

    private final FairPartnerView view;

    public FairPartnersDataPresenter(FairPartnerView view) {
        this.view = view;
        // The request is sent from the constructor, so the view must be ready to take callbacks
        // before construction finishes.
        getData();
    }

    public void getData() {
        // Paired with the hideLoading call at the end of both callbacks.
        view.showLoading();
        APIDataLoader.getRequest(AppUrls.Partners.getLink())
                .getAsJSONObject(new JSONObjectRequestListener() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // Success is judged by the code inside the body; a missing code reads as 0
                        // and goes to the error branch.
                        if (response.optInt("code") == 200) {
                            JSONObject data = response.optJSONObject("data");
                            if (data != null) {
                                JSONObject partnersObject = data.optJSONObject("Partners");
                                if (partnersObject != null) {
                                    // optJSONArray gives null when "rendered" is absent or not an
                                    // array, and that value is passed on unchanged.
                                    JSONArray array = partnersObject.optJSONArray("rendered");
                                    // An absent "content" becomes an empty string, not null.
                                    String content = partnersObject.optString("content");
                                    getPartnersList(content, array);
                                }
                                // The four section blocks run in this fixed order, which sets the
                                // order of the view callbacks within one response.
                                JSONObject sponsorsObject = data.optJSONObject("Sponsors");
                                if (sponsorsObject != null) {
                                    JSONArray array = sponsorsObject.optJSONArray("rendered");
                                    String content = sponsorsObject.optString("content");
                                    getSponsorsList(content, array);
                                }
                                // The "Fair_Supporters" key feeds onFairSupporters, while
                                // "Supporters" below feeds onSupporters.
                                JSONObject fairSupportersObject = data.optJSONObject("Fair_Supporters");
                                if (fairSupportersObject != null) {
                                    JSONArray array = fairSupportersObject.optJSONArray("rendered");
                                    String content = fairSupportersObject.optString("content");
                                    getFairSupporterList(content, array);
                                }
                                JSONObject supportersObject = data.optJSONObject("Supporters");
                                if (supportersObject != null) {
                                    JSONArray array = supportersObject.optJSONArray("rendered");
                                    String content = supportersObject.optString("content");
                                    getSupportersList(content, array);
                                }
                            }
                        } else {
                            view.onRequestError(response.optString("message"));
                        }
                        // Runs only after every section present in the response has been
                        // delivered.
                        view.hideLoading();
                    }

                    @Override
                    public void onError(ANError anError) {
                        // A body that isn't JSON gives "Connection Error" when the detail is
                        // connectionError, and the generic message otherwise. A JSON body gives
                        // "unauthorized" for the invalid-token code and the generic message for
                        // any other.
                        try {
                            JSONObject jsonObject = new JSONObject(anError.getErrorBody());
                            String code = jsonObject.optString("code");
                            if (code.equalsIgnoreCase("jwt_auth_invalid_token")) {
                                view.onRequestError("unauthorized");
                            } else {
                                view.onRequestError("something went wrong try again");
                            }
                        } catch (Exception e) {
                            // This branch covers an error body that can't be parsed as JSON; a
                            // detail equal to "connectionError", in any letter case, replaces the
                            // generic text.
                            String message = "something went wrong try again";
                            if (anError.getErrorDetail() != null) {
                                if (anError.getErrorDetail().equalsIgnoreCase("connectionError")) {
                                    message = "Connection Error";
                                }
                            }
                            view.onRequestError(message);
                        }
                        // Runs after either error branch, so loading is hidden whatever went
                        // wrong.
                        view.hideLoading();
                    }

                });
    }

    /**
     * Each of the four helpers parses the same way and differs only in which view method receives
     * the result.
     */
    private void getPartnersList(String content, JSONArray array) {
        List<PartnerModel> list = PartnerModel.parseList(array);
        view.onPartners(content, list);
    }

    /**
     * Delivers the Sponsors section through onSponsors.
     */
    private void getSponsorsList(String content, JSONArray array) {
        List<PartnerModel> list = PartnerModel.parseList(array);
        view.onSponsors(content, list);
    }

    /**
     * Delivers the Fair_Supporters section through onFairSupporters.
     */
    private void getFairSupporterList(String content, JSONArray array) {
        List<PartnerModel> list = PartnerModel.parseList(array);
        view.onFairSupporters(content, list);
    }

    /**
     * Delivers the Supporters section through onSupporters.
     */
    private void getSupportersList(String content, JSONArray array) {
        List<PartnerModel> list = PartnerModel.parseList(array);
        view.onSupporters(content, list);
    }

}
