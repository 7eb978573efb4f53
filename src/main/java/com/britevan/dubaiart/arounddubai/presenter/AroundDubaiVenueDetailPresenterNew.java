/*
 * Fetches one venue's detail by id and delivers it to an AroundDubaiVenueDetailFragmentNew.
 * loadVenuesDetailById appends the id to the VenueById URL, shows loading and issues a GET. A 200
 * code sends the data object through parseVenueDetailObj to onLoadVenuesById; other codes and
 * transport errors become onRequestError messages, and every path hides loading. Nothing is
 * fetched until a caller invokes loadVenuesDetailById.
 */
package com.britevan.dubaiart.arounddubai.presenter;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.britevan.dubaiart.arounddubai.model.AroundDubaiVenueDetailModel;
import com.britevan.dubaiart.arounddubai.view.fragment.AroundDubaiVenueDetailFragmentNew;
import com.britevan.dubaiart.utils.APIDataLoader;
import com.britevan.dubaiart.utils.AppUrls;

import org.json.JSONObject;

public class AroundDubaiVenueDetailPresenterNew {
    private final AroundDubaiVenueDetailFragmentNew view;

    public AroundDubaiVenueDetailPresenterNew(AroundDubaiVenueDetailFragmentNew view) {
        this.view = view;
    }

    public void loadVenuesDetailById(String venueId) {
        view.showLoading();
        // The id becomes the last path segment: "42" requests the VenueById link followed by
        // "/42".
        String URL = AppUrls.VenueById.getLink() + "/" + venueId;
        APIDataLoader.getRequest(URL).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("code") == 200) {
                    JSONObject data = response.optJSONObject("data");
                    // data is null when the body has no object under "data", and it is passed on
                    // unchecked to the model parser.
                    parseVenueDetailObj(data);
                    view.hideLoading();
                } else {
                    String message = response.optString("message");
                    view.onRequestError(message);
                    view.hideLoading();
                }
            }

            // A JSON error body with the jwt_auth_invalid_token code reports "unauthorized" and
            // any other JSON body the generic text. Only an unparseable body can report
            // "Connection Error".
            @Override
            public void onError(ANError anError) {
                try {
                    JSONObject obj = new JSONObject(anError.getErrorBody());
                    if (obj.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) {
                        view.onRequestError("unauthorized");
                    } else {
                        view.onRequestError("something went wrong try again");
                    }
                } catch (Exception ex) {
                    String message;
                    if ((anError.getErrorDetail() != null && anError.getErrorDetail().equalsIgnoreCase("connectionError"))) {
                        message = "Connection Error";
                    } else {
                        message = "something went wrong try again";
                    }
                    view.onRequestError(message);
                }
                view.hideLoading();
            }
        });
    }

    /**
     * Builds the detail model with parseObjectForVenueDetail and pushes it to the view in the same
     * step.
     */
    private void parseVenueDetailObj(JSONObject dataJsonObj){

        AroundDubaiVenueDetailModel eventDetailModel = AroundDubaiVenueDetailModel.parseObjectForVenueDetail(dataJsonObj);
        view.onLoadVenuesById(eventDetailModel);
    }
}
