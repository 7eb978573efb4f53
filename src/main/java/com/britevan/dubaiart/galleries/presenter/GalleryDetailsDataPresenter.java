/*
 * Supplies a GalleryDetailsView with a gallery's artists, an artwork list and galleries fetched by
 * id. The two-argument constructor pushes artists and then artworks into the view synchronously,
 * during construction, so the view must be able to receive callbacks before the presenter is
 * assigned. getCategoryById is the only network call; it posts the id and reports through
 * onLoadGalleryById or onRequestError, always followed by hideLoading.
 */
package com.britevan.dubaiart.galleries.presenter;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.britevan.dubaiart.arounddubai.model.GalleryModel;
import com.britevan.dubaiart.galleries.view.GalleryDetailsView;
import com.britevan.dubaiart.homepage.model.ArtworkCatalogueModel;
import com.britevan.dubaiart.utils.APIDataLoader;
import com.britevan.dubaiart.utils.AppUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GalleryDetailsDataPresenter {

    private final GalleryDetailsView view;
    /**
     * Set only by the two-argument constructor, which is also the only caller of loadArtists and
     * loadArtworks.
     */
    private GalleryModel galleryModel;

    public GalleryDetailsDataPresenter(GalleryDetailsView view) {
        this.view = view;
    }

    public GalleryDetailsDataPresenter(GalleryDetailsView view, GalleryModel galleryModel) {
        this.view = view;
        this.galleryModel = galleryModel;

        // Both loads run inline. Each one calls showLoading and hideLoading around a single
        // callback, so the view receives two show/hide pairs in a row.
        loadArtists();
        loadArtworks();
    }

    private void loadArtists() {
        view.showLoading();

        // The gallery's own artist list is passed straight through, with no request or copy.
        view.onLoadArtists(galleryModel.getExhibitingArtists());

        view.hideLoading();
    }

    private void loadArtworks() {
        view.showLoading();

        // Placeholder artworks: one favourite, one sold, the rest plain
        ArtworkCatalogueModel model1 = new ArtworkCatalogueModel();
        model1.setFavourite(true);

        ArtworkCatalogueModel model2 = new ArtworkCatalogueModel();
        model2.setSold(true);

        ArtworkCatalogueModel model3 = new ArtworkCatalogueModel();

        // The list has twelve entries, and the last ten are the same model3 instance, so a change
        // to one of them shows in all ten.
        List<ArtworkCatalogueModel> models = new ArrayList<>();
        models.add(model1);
        models.add(model2);
        models.add(model3);
        models.add(model3);
        models.add(model3);
        models.add(model3);
        models.add(model3);
        models.add(model3);
        models.add(model3);
        models.add(model3);
        models.add(model3);
        models.add(model3);

        view.onLoadArtworks(models);

        view.hideLoading();
    }

    public void getCategoryById(String id) {

        view.showLoading();

        // The id travels as a single request parameter named "id" in a POST, not in the URL.
        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("id", id);

        APIDataLoader.postRequest(AppUrls.GalleryById.getLink(), mapParams)
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response.optInt("code") == 200) {
                            JSONObject object = response.optJSONObject("data");
                            if (object != null) {
                                JSONArray jsonArray = object.optJSONArray("gallery");
                                if (jsonArray != null) {
                                    // Parsed with an empty name, since the result is not tied to a
                                    // section.
                                    List<GalleryModel> models = GalleryModel.parseList(jsonArray, "");
                                    view.onLoadGalleryById(models);
                                    view.hideLoading();
                                    return;
                                }
                            }
                            // Reached when "data" is absent or has no "gallery" array.
                            view.onRequestError("code is 200 but no data/parse error");
                            view.hideLoading();
                        } else {
                            // A non-200 code in the body forwards the server's own message, which
                            // is an empty string if the body has none.
                            view.onRequestError(response.optString("message"));
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // When the body parses as JSON, the invalid-token code sends
                        // "unauthorized" and any other code the generic message. A body that
                        // cannot be parsed falls to the generic or connection message.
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
