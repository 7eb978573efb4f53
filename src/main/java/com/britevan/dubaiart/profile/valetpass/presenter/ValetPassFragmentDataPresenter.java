/*
 * Fetches the valet pass image URL and reports the result to a ProfileValetPassView. The request
 * starts inside the constructor, so creating the presenter is what triggers loading, and every
 * outcome, success or error, ends with hideLoading.
 */
package com.britevan.dubaiart.profile.valetpass.presenter;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.britevan.dubaiart.profile.valetpass.model.ValetPassModel;
import com.britevan.dubaiart.profile.valetpass.view.ProfileValetPassView;
import com.britevan.dubaiart.utils.APIDataLoader;
import com.britevan.dubaiart.utils.AppUrls;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;

import org.json.JSONObject;

public class ValetPassFragmentDataPresenter {

    private final ProfileValetPassView view;

    public ValetPassFragmentDataPresenter(ProfileValetPassView view){
        this.view = view;
        loadValetPassData();
    }

    private void loadValetPassData() {
        // The spinner is shown only when no image URL is cached, so a returning user sees the
        // cached image without a blocking loader.
        if (SharedPreferencesUtils.getValetPassImage() == null
                || SharedPreferencesUtils.getValetPassImage().equals("")) {
            view.showLoading();
        }


        APIDataLoader.getRequest(AppUrls.ValetPassImage.getLink()).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if(response.optInt("code")==200){

                    JSONObject data=response.optJSONObject("data");
                    // A 200 response without a data object calls no view method except
                    // hideLoading, leaving the current image in place.
                    if (data!=null){
                        ValetPassModel valetPassModel=new ValetPassModel();
                        // Only the image URL is set on the model here.
                        valetPassModel.setImageURL(data.optString("url"));
                        view.onLoadValetPassData(valetPassModel);
                    }

                }else{
                    view.onRequestError(response.optString("message"));
                }
                view.hideLoading();

            }

            @Override
            public void onError(ANError anError) {
                String errorMessage = "something went wrong try again";
                // The error body is parsed as JSON first: a code of jwt_auth_invalid_token maps to
                // the message "unauthorized", and any other JSON body maps to the generic message.
                try {
                    JSONObject jsonObject = new JSONObject(anError.getErrorBody());
                    if(jsonObject.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")){
                        view.onRequestError("unauthorized");
                    }else{
                        view.onRequestError(errorMessage);
                    }
                }catch (Exception e){
                    // Reached when the error body is absent or not valid JSON; an error detail of
                    // connectionError becomes "Connection Error", and anything else keeps the
                    // generic text.
                    if (anError.getErrorDetail() != null && anError.getErrorDetail().equalsIgnoreCase("connectionError"))
                        errorMessage = "Connection Error";
                    view.onRequestError(errorMessage);
                }
                view.hideLoading();
            }
        });
    }
}
