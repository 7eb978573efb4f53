/*
 * Loads the around-the-UAE page and the venue list for an AroundDubaiFragmentViewNew, starting
 * both requests from its constructor. Each request shows loading and issues a GET via
 * APIDataLoader. On a 200 code it parses its payload into an AroundDubaiModel or a list of
 * AroundDubaiVenuesModel before calling the view. When the around-the-UAE request fails, by a
 * non-200 code or a transport error, its URL is stored through SharedPreferencesUtils as a
 * LocalHttpRequest; the venue request stores nothing on failure. The two requests run
 * independently, so the view receives two showLoading/hideLoading pairs in whatever order the
 * responses arrive.
 */
package com.britevan.dubaiart.arounddubai.presenter;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.britevan.dubaiart.arounddubai.model.AroundDubaiModel;
import com.britevan.dubaiart.arounddubai.model.AroundDubaiVenuesModel;
import com.britevan.dubaiart.arounddubai.view.AroundDubaiFragmentViewNew;
import com.britevan.dubaiart.utils.APIDataLoader;
import com.britevan.dubaiart.utils.AppUrls;
import com.britevan.dubaiart.utils.LocalHttpRequest;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AroundDubaiDataPresenterNew {


    private final AroundDubaiFragmentViewNew view;

    /**
     * Both loads start here, around-the-UAE first, but their callbacks may still arrive in either
     * order.
     */
    public AroundDubaiDataPresenterNew(AroundDubaiFragmentViewNew view) {
        this.view = view;
        loadAroundTheUAE();
        loadVenues();



    }

    /**
     * Load Around the UAE data from Api
     */

    public void loadAroundTheUAE() {

        view.showLoading();
        String URL = AppUrls.AroundUae.getLink();
        APIDataLoader.getRequest(URL).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("code") == 200) {
                    JSONObject data = response.optJSONObject("data");
                    // A 200 body with no data object still reaches the view as a
                    // default-constructed AroundDubaiModel, so onLoadAroundTheUAE runs on every
                    // 200 code.
                    AroundDubaiModel aroundDubaiModel = (data != null) ? AroundDubaiModel.parse(data) : new AroundDubaiModel();
                   view.onLoadAroundTheUAE(aroundDubaiModel);
                    view.hideLoading();
                } else {
                    // The venues request was built after this one: the retry reads which failed.
                    SharedPreferencesUtils.saveHttpRequest(new LocalHttpRequest(URL));
                    String message = response.optString("message");
                    view.onRequestError(message);
                    view.hideLoading();
                }
            }

            @Override
            public void onError(ANError anError) {
                // The URL is saved before the error is reported. Both failure paths of this
                // request, non-200 and transport error, therefore leave the same stored request.
                SharedPreferencesUtils.saveHttpRequest(new LocalHttpRequest(URL));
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


    public void loadVenues() {

        view.showLoading();
        String URL = AppUrls.Venues.getLink();
        APIDataLoader.getRequest(URL).getAsJSONObject(new JSONObjectRequestListener() {

            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("code") == 200) {

                    // Venue data is an array directly under data, unlike the object used by
                    // loadAroundTheUAE. A missing or non-array value becomes null and is passed on
                    // as is.
                    JSONArray data = response.optJSONArray("data");
                    getVenuesList(data);

                    view.hideLoading();
                } else {
                    String message = response.optString("message");
                    view.onRequestError(message);
                    view.hideLoading();
                }
            }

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
     * Converts the raw venue array and delivers it through onLoadVenues. It is called only from
     * the 200 path.
     */
    private  void getVenuesList(JSONArray dataJsonArray){

       ArrayList<AroundDubaiVenuesModel> list = AroundDubaiVenuesModel.parseList(dataJsonArray);
       view.onLoadVenues(list);
    }




}
