/*
 * Fetches gallery lists and pushes the results to a GalleriesView. loadGalleries routes a section
 * whose action is "All" to the unfiltered request, which also returns the category list. Any other
 * section gets a filtered request. Each outcome ends in either an onLoad callback or
 * onRequestError, followed by hideLoading. Errors are turned into short message strings:
 * "unauthorized", "Connection Error" or a generic retry text.
 */
package com.britevan.dubaiart.galleries.presenter;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.britevan.dubaiart.arounddubai.model.GalleryModel;
import com.britevan.dubaiart.galleries.model.GalleriesSection;
import com.britevan.dubaiart.galleries.view.GalleriesView;
import com.britevan.dubaiart.utils.APIDataLoader;
import com.britevan.dubaiart.utils.AppUrls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GalleriesDataPresenter {

    private final GalleriesView view;

    public GalleriesDataPresenter(GalleriesView view) {
        this.view = view;
    }

    public void loadSections() {
    }

    public void loadGalleries(int position, int page, GalleriesSection galleriesSection) {
        // The spinner is shown only for position 0, yet hideLoading runs on every outcome, so the
        // view must tolerate a hide without a prior show.
        if (position == 0) {
            view.showLoading();
        }

        // The match ignores case, so "all" or "ALL" also takes the unfiltered path, including the
        // synthetic entry built by the two-argument GalleriesSection constructor.
        if (galleriesSection.getAction().equalsIgnoreCase("All")) {
            loadAllGalleries(page);
        } else {
            // Builds the URL by plain concatenation. For example, action "modern" and page 2 give
            // the gallery link followed by "?filter=modern&page=2".
            APIDataLoader.getRequest(AppUrls.Gallery.getLink() + "?filter=" + galleriesSection.getAction() + "&page=" + page)
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // The success test reads the "code" field in the body, not the HTTP
                            // status. A missing code counts as 0 and takes the else branch.
                            if (response.optInt("code") == 200) {
                                JSONObject object = response.optJSONObject("data");
                                if (object != null) {

                                    String description = object.optString("gallery_header_content", "");
                                    // Writes the header text onto the caller's own section object
                                    // before the view callback, so the view sees the updated
                                    // description on the same instance.
                                    galleriesSection.setDesc(description);

                                    JSONArray jsonArray = object.optJSONArray("gallery");
                                    if (jsonArray != null) {
                                        // The section name is handed to every parsed gallery.
                                        List<GalleryModel> models = GalleryModel.parseList(jsonArray, galleriesSection.getName());
                                        view.onLoadGalleries(models, galleriesSection);
                                        view.hideLoading();
                                        // Returning here keeps the success path from falling
                                        // through to the error report below.
                                        return;
                                    }
                                }
                                // Reached when "data" is absent or holds no "gallery" array.
                                view.onRequestError("code is 200 but no data/parse error");
                                view.hideLoading();
                            } else {
                                view.onRequestError(response.optString("message"));
                                view.hideLoading();
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            // The error body is first read as JSON. The invalid-token code sends
                            // "unauthorized"; other codes send a general message.
                            try {
                                JSONObject errorJson = new JSONObject(anError.getErrorBody());
                                if (errorJson.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) {
                                    view.onRequestError("unauthorized");
                                } else {
                                    view.onRequestError("something went wrong try again");
                                }
                            } catch (Exception ignored) {
                                String message = "something went wrong try again";
                                if (anError.getErrorDetail() != null && anError.getErrorDetail().equalsIgnoreCase("connectionError")) {
                                    message = "Connection Error";
                                }
                                view.onRequestError(message);
                            }
                            view.hideLoading();
                        }
                    });
        }
    }

    /**
     * Unlike the filtered path, a missing "gallery" array is not an error here; it yields an empty
     * gallery list.
     */
    private void loadAllGalleries(int page) {
        APIDataLoader.getRequest(AppUrls.Gallery.getLink() + "?page=" + page)
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response.optInt("code") == 200) {
                            JSONObject object = response.optJSONObject("data");
                            if (object != null) {

                                JSONArray jsonArray = object.optJSONArray("categories");
                                List<GalleriesSection> categories = new ArrayList<>();

                                // The synthetic "All" entry always sits at index 0 with id "0", so
                                // the category list has at least one item even when "categories"
                                // is missing.
                                categories.add(new GalleriesSection("0", "All"));

                                if (jsonArray != null) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        categories.add(GalleriesSection.parseObject(jsonArray.optJSONObject(i)));
                                    }
                                }

                                JSONArray jsonArray2 = object.optJSONArray("gallery");
                                List<GalleryModel> galleries = new ArrayList<>();

                                if (jsonArray2 != null) {
                                    for (int i = 0; i < jsonArray2.length(); i++) {
                                        // Galleries are parsed one by one with an empty section
                                        // name, since this response is not tied to a single
                                        // category.
                                        galleries.add(GalleryModel.parse(jsonArray2.optJSONObject(i), ""));
                                    }
                                }
                                view.onLoadAllGalleries(categories, galleries);
                                view.hideLoading();
                                return;
                            }
                            // Only a missing "data" object lands here; missing arrays still
                            // produce a successful callback.
                            view.onRequestError("code is 200 but no data/parse error");
                            view.hideLoading();
                        } else {
                            view.onRequestError(response.optString("message"));
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Same mapping as the filtered request. Parsed JSON with the invalid-token
                        // code becomes "unauthorized" and any other code the generic text. A body
                        // that is not valid JSON falls to the catch, where a "connectionError"
                        // detail gives "Connection Error".
                        try {
                            JSONObject errorJson = new JSONObject(anError.getErrorBody());
                            if (errorJson.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) {
                                view.onRequestError("unauthorized");
                            } else {
                                view.onRequestError("something went wrong try again");
                            }
                        } catch (Exception ignored) {
                            String message = "something went wrong try again";
                            if (anError.getErrorDetail() != null && anError.getErrorDetail().equalsIgnoreCase("connectionError")) {
                                message = "Connection Error";
                            }
                            view.onRequestError(message);
                        }
                        view.hideLoading();
                    }
                });
    }
}
