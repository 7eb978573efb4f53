/*
 * Loads one content page for a ContentView from the AroundDubai endpoint, taking the visa_list
 * object inside data. The constructor starts the request immediately. A 200 code with a data
 * object produces a ContentPageModel for onLoadContent, other codes forward the server message,
 * and transport failures map to fixed messages. Unlike the other presenters here, a parsed error
 * body that is not a token error passes its own message field to the view.
 */
package com.britevan.dubaiart.arounddubai.presenter;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.britevan.dubaiart.arounddubai.model.ContentPageModel;
import com.britevan.dubaiart.arounddubai.view.ContentView;
import com.britevan.dubaiart.utils.APIDataLoader;
import com.britevan.dubaiart.utils.AppUrls;

import org.json.JSONObject;

public class Content2DataPresenter {

    private final ContentView view;

    public Content2DataPresenter(ContentView view) {
        this.view = view;
        loadData();
    }

    public void loadData() {
        view.showLoading();
        String URL = AppUrls.AroundDubai.getLink();
        APIDataLoader.getRequest(URL).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // With a 200 code but no data object, the view gets no content and no error, only
                // hideLoading.
                if (response.optInt("code") == 200) {
                    JSONObject data = response.optJSONObject("data");
                    if (data != null) {
                        // A missing visa_list yields null, which goes to ContentPageModel.parse
                        // unchanged.
                        JSONObject jsonObject = data.optJSONObject("visa_list");
                        ContentPageModel contentPageModel = ContentPageModel.parse(jsonObject);
                        view.onLoadContent(contentPageModel);
                    }



                } else {
                    String message = response.optString("message");
                    view.onRequestError(message);
                }
                view.hideLoading();
            }

            @Override
            public void onError(ANError anError) {
                try {
                    JSONObject obj = new JSONObject(anError.getErrorBody());
                    if (obj.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) {
                        view.onRequestError("unauthorized");
                    } else {
                        // The fallback text is used only when the body has no message entry; for
                        // example {"code":"x","message":"Bad id"} shows "Bad id".
                        view.onRequestError(obj.optString("message", "something went wrong try again"));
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


}
