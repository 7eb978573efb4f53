/*
 * Loads one of four sections from the AroundDubai endpoint, chosen by the FragmentTag given at
 * construction, and hands it to a ContentView. The constructor assigns the tag before calling
 * loadData, so the tag is set by the time the listener's switch reads it. Each section is a named
 * object inside data that ContentPageModel.parse converts. A tag outside the four cases leaves an
 * empty model, which is still delivered. Non-200 codes and transport failures become messages for
 * onRequestError, and every path ends with hideLoading.
 */
package com.britevan.dubaiart.arounddubai.presenter;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.britevan.dubaiart.arounddubai.model.ContentPageModel;
import com.britevan.dubaiart.arounddubai.model.FragmentTag;
import com.britevan.dubaiart.arounddubai.view.ContentView;
import com.britevan.dubaiart.utils.APIDataLoader;
import com.britevan.dubaiart.utils.AppUrls;

import org.json.JSONObject;

/**
 * Presenter that loads the content section selected by the {@link FragmentTag} for a {@link ContentView}
 */
public class ContentDataPresenter {

    private final ContentView view;
    /**
     * Selects which key of data is parsed. A null tag makes the switch throw NullPointerException
     * when the response arrives.
     */
    private final FragmentTag fragmentTag;

    public ContentDataPresenter(ContentView view, FragmentTag fragmentTag) {
        this.view = view;
        this.fragmentTag = fragmentTag;
        loadData();
    }

    /**
     * Load  data from Api
     */

    public void loadData() {
        view.showLoading();
        String URL = AppUrls.AroundDubai.getLink();
        APIDataLoader.getRequest(URL).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("code") == 200) {
                    JSONObject data = response.optJSONObject("data");
                    if (data != null) {
                        // Starts as an empty model so the default branch still has something to
                        // deliver: a tag outside the four cases yields onLoadContent with this
                        // empty ContentPageModel.
                        ContentPageModel contentPageModel = new ContentPageModel();
                        JSONObject jsonObject;
                        // Each case reads the key spelled like its tag constant; a missing key
                        // passes null to ContentPageModel.parse.
                        switch (fragmentTag) {
                            case GetToKnowDubai:
                                jsonObject = data.optJSONObject("GetToKnowDubai");
                                contentPageModel = ContentPageModel.parse(jsonObject);
                                break;
                            case Services:
                                jsonObject = data.optJSONObject("Services");
                                contentPageModel = ContentPageModel.parse(jsonObject);
                                break;
                            case Etiquette:
                                jsonObject = data.optJSONObject("Etiquette");
                                contentPageModel = ContentPageModel.parse(jsonObject);
                                break;
                            case Entertainment:
                                jsonObject = data.optJSONObject("Entertainment");
                                contentPageModel = ContentPageModel.parse(jsonObject);
                                break;
                            default:
                                break;
                        }

                        // Runs for every tag once data exists, whether or not a case matched.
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
                        // Any non-token error body reports the generic text, ignoring the body's
                        // own message.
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

}
