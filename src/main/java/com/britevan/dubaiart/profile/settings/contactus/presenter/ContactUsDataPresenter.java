/*
 * Fetches the contact page content and splits it into three parts for the view: office details
 * text, a directors list and a list of contact sections. The constructor starts the request at
 * once, and a retry calls getDetails again. Every success or error path ends with hideLoading.
 */
package com.britevan.dubaiart.profile.settings.contactus.presenter;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.britevan.dubaiart.profile.settings.contactus.model.ContactUsSectionModel;
import com.britevan.dubaiart.profile.settings.contactus.model.DirectorModel;
import com.britevan.dubaiart.profile.settings.contactus.view.ContactUsView;
import com.britevan.dubaiart.utils.APIDataLoader;
import com.britevan.dubaiart.utils.AppUrls;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactUsDataPresenter {
    private final ContactUsView view;

    public ContactUsDataPresenter(ContactUsView view) {

        this.view = view;
        getDetails();
    }

    public void getDetails(){
        view.showLoading();

        APIDataLoader.getRequest(AppUrls.ContactUs.getLink()).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {


                // Content is unpacked only when the body reports code 200 and isSuccess true; if
                // either check fails, the server's message goes to onRequestError instead.
                if (response.optInt("code") == 200) {
                    if (response.optBoolean("isSuccess")) {

                        JSONObject dataObject = response.optJSONObject("data")
                                .optJSONObject("content")
                                .optJSONObject("rendered");

                        // The three view callbacks fire in this order, all reading from the same
                        // nested rendered object.
                        view.onLoadAddress(dataObject.optString("contact_details"));
                        getDirectors(dataObject.optJSONArray("team"));
                        getSectionsData(dataObject.optJSONArray("art_dubai_category"));

                    } else {
                        view.onRequestError(response.optString("message"));
                    }

                } else {
                    view.onRequestError(response.optString("message"));
                }
                view.hideLoading();

            }

            @Override
            public void onError(final ANError error) {


                try {

                    // A missing or non-JSON error body makes this constructor throw, which falls
                    // through to the catch below.
                    JSONObject errorBody = new JSONObject(error.getErrorBody());
                    // An invalid-token code, compared ignoring case, is reported as the fixed
                    // string unauthorized so the view can tell it apart from other failures.
                    if (errorBody.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) {
                        view.onRequestError("unauthorized");
                    } else {
                        String message = errorBody.optString("message");
                        view.onRequestError(message.isEmpty() ? "something went wrong try again" : message);
                    }

                } catch (Exception e) {
                    // Reached when the body cannot be parsed; only an error detail of
                    // connectionError yields a connection message, and anything else gives the
                    // generic retry text.
                    String errorMessage = error.getErrorDetail() != null && error.getErrorDetail().equalsIgnoreCase("connectionError") ? "Connection Error" : "something went wrong try again";
                    view.onRequestError(errorMessage);
                }
                view.hideLoading();

            }
        });
    }


    private void getDirectors(JSONArray team) {
        List<DirectorModel> directorModels = DirectorModel.parseList(team);

        view.onLoadDirectors(directorModels);
    }

    private void getSectionsData(JSONArray art_dubai_category) {
        List<ContactUsSectionModel> contactUsSectionModels = ContactUsSectionModel.parseList(art_dubai_category);

        view.onLoadContent(contactUsSectionModels);
    }
}
