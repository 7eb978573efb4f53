/*
 * Starts three independent GET requests when constructed, for the around-Dubai page, partner
 * hotels and culinary highlights, and forwards each parsed result to a TravelFragmentView. Replies
 * can come back in any order, so each listener calls hideLoading on its own, while only loadData
 * calls showLoading. Every listener has the same shape: a "code" of 200 with a "data" object leads
 * to the matching onLoad callback, any other code sends the response message to onRequestError,
 * and a failed request becomes "unauthorized", the server's message, or a fixed fallback string.
 */
package com.britevan.dubaiart.arounddubai.presenter;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.britevan.dubaiart.arounddubai.model.CovidPageModel;
import com.britevan.dubaiart.arounddubai.model.CulinaryModel;
import com.britevan.dubaiart.arounddubai.model.SelectedHotelModel;
import com.britevan.dubaiart.arounddubai.view.TravelFragmentView;
import com.britevan.dubaiart.utils.APIDataLoader;
import com.britevan.dubaiart.utils.AppUrls;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TravelDataPresenter {
    private final TravelFragmentView view;

    public TravelDataPresenter(TravelFragmentView view) {
        this.view = view;

        // None of the three waits for another; each reply is handled by its own listener.
        loadData();
        loadHotels();
        loadCulinary();
    }

    public void loadCulinary() {
        APIDataLoader.getRequest(AppUrls.Culinary.getLink()).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("code") == 200) {

                    JSONObject jsonObject = response.optJSONObject("data");
                    if (jsonObject != null) {

                        // The key must match the response exactly as written; title, subtitle and
                        // description fall back to empty strings when absent.
                        JSONObject jsonObject1 = jsonObject.optJSONObject("CulinaryHiglights");

                        // If this section is missing, the view gets no culinary callback, but
                        // hideLoading below still runs.
                        if (jsonObject1 != null) {

                            String mainTitle = jsonObject1.optString("title");
                            String subTitle = jsonObject1.optString("subtitle");
                            String description = jsonObject1.optString("description");

                            // A missing "rendered" array gives null here, and that null goes
                            // straight to CulinaryModel.parseList.
                            JSONArray jsonArray1 = jsonObject1.optJSONArray("rendered");

                            List<CulinaryModel> children = CulinaryModel.parseList(jsonArray1);

                            view.onLoadCulinary(mainTitle, subTitle, description, children);

                        }


                    }
                } else {
                    // A reply with no "code" counts as 0 and lands here; a missing message is sent
                    // as an empty string.
                    view.onRequestError(response.optString("message"));
                }
                view.hideLoading();
            }

            @Override
            public void onError(ANError anError) {

                try {
                    // Unlike CovidDataPresenter, a body whose code is not the invalid-token one
                    // forwards its own "message", and uses the generic text only when that key is
                    // absent.
                    JSONObject body = new JSONObject(anError.getErrorBody());
                    String code = body.optString("code");
                    if (code.equalsIgnoreCase("jwt_auth_invalid_token")) {
                        view.onRequestError("unauthorized");
                    } else {
                        view.onRequestError(body.optString("message", "something went wrong try again"));
                    }

                } catch (Exception e) {
                    // Reached when the error body cannot be parsed; a "connectionError" detail,
                    // compared without case, becomes "Connection Error", and anything else the
                    // generic text.
                    String error = anError.getErrorDetail() != null && anError.getErrorDetail().equalsIgnoreCase("connectionError") ?
                            "Connection Error" : "something went wrong try again";
                    view.onRequestError(error);
                }
                view.hideLoading();


            }
        });
    }

    /**
     * Reads data.TravelHotels from the partners link and hands the parsed hotel list plus three
     * text blocks to onLoadHotels.
     */
    public void loadHotels() {
        APIDataLoader.getRequest(AppUrls.Partners.getLink()).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("code") == 200) {

                    JSONObject jsonObject = response.optJSONObject("data");
                    if (jsonObject != null) {

                        JSONObject jsonObject1 = jsonObject.optJSONObject("TravelHotels");

                        if (jsonObject1 != null) {

                            JSONArray jsonArray1 = jsonObject1.optJSONArray("rendered");

                            String main_content = jsonObject1.optString("main_content");
                            // Only one trailing newline is removed: "Intro\n\n" becomes "Intro\n",
                            // and an empty string is left as it is because endsWith fails.
                            if (main_content.endsWith("\n")) {
                                main_content = main_content.substring(0, main_content.length() - 1);
                            }
                            String inner_content = jsonObject1.optString("inner_content");
                            if (inner_content.endsWith("\n")) {
                                inner_content = inner_content.substring(0, inner_content.length() - 1);
                            }
                            String extra_content = jsonObject1.optString("extra_content");
                            if (extra_content.endsWith("\n")) {
                                extra_content = extra_content.substring(0, extra_content.length() - 1);
                            }
                            // parseList receives the raw "rendered" array, which is null when that
                            // key is missing.
                            List<SelectedHotelModel> children = SelectedHotelModel.parseList(jsonArray1);

                            view.onLoadHotels(children, main_content, inner_content, extra_content);

                        }


                    }
                } else {
                    view.onRequestError(response.optString("message"));
                }
                view.hideLoading();
            }

            @Override
            public void onError(ANError anError) {

                try {
                    // A parsed error body with the invalid-token code is passed to the view as
                    // "unauthorized"; any other code passes the body's message.
                    JSONObject body = new JSONObject(anError.getErrorBody());
                    String code = body.optString("code");
                    if (code.equalsIgnoreCase("jwt_auth_invalid_token")) {
                        view.onRequestError("unauthorized");
                    } else {
                        view.onRequestError(body.optString("message", "something went wrong try again"));
                    }

                } catch (Exception e) {
                    String error = anError.getErrorDetail() != null && anError.getErrorDetail().equalsIgnoreCase("connectionError") ?
                            "Connection Error" : "something went wrong try again";
                    view.onRequestError(error);
                }
                view.hideLoading();


            }
        });
    }


    /**
     * Same request and parsing as CovidDataPresenter.loadData, but a failed request forwards the
     * body's message instead of replacing it.
     */
    public void loadData() {
        view.showLoading();
        APIDataLoader.getRequest(AppUrls.AroundDubai.getLink()).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("code") == 200) {

                    JSONObject jsonObject = response.optJSONObject("data");
                    // A 200 reply without "data" skips onLoadContent; hideLoading is still called.
                    if (jsonObject != null) {
                        CovidPageModel finalModel = CovidPageModel.parse(jsonObject.optJSONObject("covid_list"));
                        view.onLoadContent(finalModel);

                    }
                } else {
                    view.onRequestError(response.optString("message"));
                }
                view.hideLoading();
            }

            @Override
            public void onError(ANError anError) {

                try {
                    JSONObject body = new JSONObject(anError.getErrorBody());
                    String code = body.optString("code");
                    if (code.equalsIgnoreCase("jwt_auth_invalid_token")) {
                        view.onRequestError("unauthorized");
                    } else {
                        view.onRequestError(body.optString("message", "something went wrong try again"));
                    }

                } catch (Exception e) {
                    String error = anError.getErrorDetail() != null && anError.getErrorDetail().equalsIgnoreCase("connectionError") ?
                            "Connection Error" : "something went wrong try again";
                    view.onRequestError(error);
                }
                view.hideLoading();


            }
        });
    }


}
