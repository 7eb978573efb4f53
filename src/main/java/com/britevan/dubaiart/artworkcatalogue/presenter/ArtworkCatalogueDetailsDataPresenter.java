/*
 * Presenter for the artwork detail screen. It loads one artwork's details, offers two related
 * sections (same artist and same gallery), fetches the artworks for either one, and toggles
 * favourites, reporting everything to an ArtworkCatalogView. The current artwork lives in
 * artworkCatalogueModel: the two-argument constructor supplies it, and loadArtworkDetails or
 * loadArtworkDetailsById replace it. loadArtworks and sendFavouriteRequest read that field, so it
 * must be set before either is called. loadSections creates sections with ids 1 and 2, which
 * loadArtworks turns into the artist or gallery request.
 */
package com.britevan.dubaiart.artworkcatalogue.presenter;

import android.content.Context;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.britevan.dubaiart.R;
import com.britevan.dubaiart.artworkcatalogue.model.ArtworkCatalogueSection;
import com.britevan.dubaiart.artworkcatalogue.view.ArtworkCatalogView;
import com.britevan.dubaiart.homepage.model.ArtworkCatalogueModel;
import com.britevan.dubaiart.utils.APIDataLoader;
import com.britevan.dubaiart.utils.AppUrls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ArtworkCatalogueDetailsDataPresenter {


    /**
     * The only sink for results and errors from every request; fixed at construction.
     */
    private final ArtworkCatalogView view;
    /**
     * Not final because the detail loads overwrite it. It stays null after the one-argument
     * constructor until a detail load assigns it, and the artist, gallery and favourite requests
     * all read it.
     */
    private ArtworkCatalogueModel artworkCatalogueModel;

    public ArtworkCatalogueDetailsDataPresenter(ArtworkCatalogueModel artworkCatalogueModel, ArtworkCatalogView view) {
        this.view = view;
        this.artworkCatalogueModel = artworkCatalogueModel;
    }

    /**
     * Leaves the current artwork unset, so a detail load must finish before loadArtworks or
     * sendFavouriteRequest are called.
     */
    public ArtworkCatalogueDetailsDataPresenter(ArtworkCatalogView view) {
        this.view = view;
    }

    /**
     * Dispatches on the section id produced by loadSections: 1 asks for the same artist, 2 for the
     * same gallery. Any other id returns without a request, without showing the spinner and
     * without a view callback.
     */
    public void loadArtworks(ArtworkCatalogueSection artworkCatalogueSection) {
        if (artworkCatalogueSection.getId() == 1)
            loadArtworksByArtist(artworkCatalogueSection);
        else if (artworkCatalogueSection.getId() == 2) {
            loadArtworksByGallery(artworkCatalogueSection);
        }
    }

    /**
     * Fetches other artworks from the current artwork's gallery and reports them under the given
     * section, so the view can place them in the right row.
     */
    private void loadArtworksByGallery(ArtworkCatalogueSection artworkCatalogueSection) {
        view.showLoading();

        // The current artwork's user_id is appended straight onto the link with no separator or
        // query key, so the link itself must end where the id belongs.
        APIDataLoader.getRequest(AppUrls.ArtworkFromSameGallery.getLink() + artworkCatalogueModel.getUser_id())
                .getAsJSONObject(new JSONObjectRequestListener() {

                    @Override
                    public void onResponse(JSONObject response) {

                        // Artworks are delivered only when code is 200 and success is true; any
                        // other body passes its message to the view.
                        if (response.optInt("code") == 200) {
                            if (response.optBoolean("success")) {
                                List<ArtworkCatalogueModel> list = ArtworkCatalogueModel.parseList(response.optJSONObject("data")
                                        .optJSONArray("catalogue"));
                                view.onLoadArtworks(list, artworkCatalogueSection);
                            } else {
                                view.onRequestError(response.optString("message"));
                            }

                        } else {
                            view.onRequestError(response.optString("message"));
                        }
                        // Runs after every response branch, balancing the showLoading at the start
                        // of this method.
                        view.hideLoading();
                    }

                    @Override
                    public void onError(ANError error) {
                        // An invalid-token JSON body reports "unauthorized" and other JSON error
                        // bodies their message, while bodies that fail to parse get the generic or
                        // connection message.
                        try {
                            JSONObject response = new JSONObject(error.getErrorBody());
                            if (response.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) {
                                view.onRequestError("unauthorized");
                            } else {
                                view.onRequestError(response.optString("message", "something went wrong try again"));
                            }
                        } catch (Exception e) {

                            String errorMsg = "something went wrong try again";
                            if (error.getErrorDetail() != null) {
                                if (error.getErrorDetail().equalsIgnoreCase("connectionError")) {
                                    errorMsg = "Connection Error";
                                }
                            }
                            view.onRequestError(errorMsg);

                        }

                        view.hideLoading();
                    }
                });

    }

    /**
     * Same flow as the gallery request, but keyed by the current artwork's artist value, which is
     * likewise appended directly to the link.
     */
    private void loadArtworksByArtist(ArtworkCatalogueSection artworkCatalogueSection) {
        view.showLoading();
        APIDataLoader.getRequest(AppUrls.ArtworkFromSameArtist.getLink() + artworkCatalogueModel.getArtist())
                .getAsJSONObject(new JSONObjectRequestListener() {

                    @Override
                    public void onResponse(JSONObject response) {

                        if (response.optInt("code") == 200) {
                            if (response.optBoolean("success")) {
                                List<ArtworkCatalogueModel> list = ArtworkCatalogueModel.parseList(response.optJSONObject("data")
                                        .optJSONArray("catalogue"));
                                view.onLoadArtworks(list, artworkCatalogueSection);
                            } else {
                                view.onRequestError(response.optString("message"));
                            }

                        } else {
                            view.onRequestError(response.optString("message"));
                        }
                        view.hideLoading();
                    }

                    @Override
                    public void onError(ANError error) {
                        // Same error mapping as the gallery request: an invalid-token body reports
                        // "unauthorized", other JSON bodies report their message or the generic
                        // text, and an unparseable body reports the generic or connection text.
                        try {
                            JSONObject response = new JSONObject(error.getErrorBody());
                            if (response.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) {
                                view.onRequestError("unauthorized");
                            } else {
                                view.onRequestError(response.optString("message", "something went wrong try again"));
                            }
                        } catch (Exception e) {

                            String errorMsg = "something went wrong try again";
                            if (error.getErrorDetail() != null) {
                                if (error.getErrorDetail().equalsIgnoreCase("connectionError")) {
                                    errorMsg = "Connection Error";
                                }
                            }
                            view.onRequestError(errorMsg);

                        }

                        view.hideLoading();
                    }
                });
    }

    /**
     * Builds the two related-artwork sections from string resources. A null context returns before
     * any view call, so the view then receives no sections. The second name is the resource text,
     * a space, then galleryName; for a gallery called "North" it reads "<more_from_gallery text>
     * North". The ids 1 and 2 set here are the values loadArtworks dispatches on.
     */
    public void loadSections(Context context,String galleryName) {
        if (context == null)
            return;
        ArtworkCatalogueSection s1 = new ArtworkCatalogueSection();
        s1.setId(1);
        s1.setName(context.getString(R.string.other_works_by_artest));
        s1.setAction("1");


        ArtworkCatalogueSection s2 = new ArtworkCatalogueSection();
        s2.setId(2);
        s2.setName(context.getString(R.string.more_from_gallery)+ " "+galleryName);
        s2.setAction("2");

        List<ArtworkCatalogueSection> sections = new ArrayList<>();
        sections.add(s1);
        sections.add(s2);

        view.onLoadArtworksSections(sections);
    }


    /**
     * Requests full details for the id of the given artwork. It merges the response into that
     * artwork through parseObjectFromDetails and stores the result as the current artwork, which
     * later section and favourite requests then use.
     */
    public void loadArtworkDetails(ArtworkCatalogueModel artworkCatalogueModel) {
        view.showLoading();
        APIDataLoader.getRequest(AppUrls.ArtworkDetails.getLink() + artworkCatalogueModel.getId())
                .getAsJSONObject(new JSONObjectRequestListener() {

                    @Override
                    public void onResponse(JSONObject response) {

                        if (response.optInt("code") == 200) {
                            if (response.optBoolean("success")) {
                                // Details sit under data.catalogue, the same nesting the list
                                // responses use for their array.
                                JSONObject data = response.optJSONObject("data").optJSONObject("catalogue");
                                // The field is reached through the outer this because the method
                                // parameter has the same name and would otherwise be the one
                                // assigned.
                                ArtworkCatalogueDetailsDataPresenter.this.artworkCatalogueModel = ArtworkCatalogueModel.parseObjectFromDetails(artworkCatalogueModel, data);
                                view.onLoadArtworkDetails(ArtworkCatalogueDetailsDataPresenter.this.artworkCatalogueModel);
                            } else {
                                view.onRequestError(response.optString("message"));
                            }

                        } else {
                            view.onRequestError(response.optString("message"));
                        }
                        // Clears the spinner on both the success and failure branches of the
                        // response.
                        view.hideLoading();
                    }

                    @Override
                    public void onError(ANError error) {
                        try {
                            JSONObject response = new JSONObject(error.getErrorBody());
                            if (response.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) {
                                view.onRequestError("unauthorized");
                            } else {
                                view.onRequestError(response.optString("message", "something went wrong try again"));
                            }
                        } catch (Exception e) {
                            String errorMsg = "something went wrong try again";
                            if (error.getErrorDetail() != null) {
                                if (error.getErrorDetail().equalsIgnoreCase("connectionError")) {
                                    errorMsg = "Connection Error";
                                }
                            }
                            view.onRequestError(errorMsg);
                        }

                        view.hideLoading();
                    }
                });
    }

    /**
     * Loads an artwork when only its id is known. It builds a fresh model with
     * parseObjectFromArtWorkById instead of merging into an existing one, and on success stores it
     * as the current artwork.
     */
    public void loadArtworkDetailsById(long artWorkId) {
        view.showLoading();
        APIDataLoader.getRequest(AppUrls.ArtworkDetails.getLink() + artWorkId)
                .getAsJSONObject(new JSONObjectRequestListener() {

                    @Override
                    public void onResponse(JSONObject response) {

                        if (response.optInt("code") == 200) {
                            if (response.optBoolean("success")) {
                                JSONObject data = response.optJSONObject("data").optJSONObject("catalogue");

                                // If the response has no catalogue object, the field keeps
                                // whatever it held before. The check below then either skips the
                                // view callback when the field was null, or passes the previously
                                // held artwork to the view again.
                                if (data != null)
                                    ArtworkCatalogueDetailsDataPresenter.this.artworkCatalogueModel = ArtworkCatalogueModel.parseObjectFromArtWorkById(data);

                                if (ArtworkCatalogueDetailsDataPresenter.this.artworkCatalogueModel != null)
                                    view.onLoadArtworkDetailsById(ArtworkCatalogueDetailsDataPresenter.this.artworkCatalogueModel);
                            } else {
                                view.onRequestError(response.optString("message"));
                            }

                        } else {
                            view.onRequestError(response.optString("message"));
                        }
                        view.hideLoading();
                    }

                    @Override
                    public void onError(ANError error) {
                        try {
                            JSONObject response = new JSONObject(error.getErrorBody());
                            if (response.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) {
                                view.onRequestError("unauthorized");
                            } else {
                                view.onRequestError(response.optString("message", "something went wrong try again"));
                            }
                        } catch (Exception e) {
                            String errorMsg = "something went wrong try again";
                            if (error.getErrorDetail() != null) {
                                if (error.getErrorDetail().equalsIgnoreCase("connectionError")) {
                                    errorMsg = "Connection Error";
                                }
                            }
                            view.onRequestError(errorMsg);
                        }

                        view.hideLoading();
                    }
                });
    }

    /**
     * Toggles the current artwork's favourite state. If isFavourite is true, it sends
     * type=del-fav, and after the server confirms, the flag becomes false and
     * onFavoritesDone(false) is called. An artwork that is not a favourite goes the other way.
     */
    public void sendFavouriteRequest() {
        view.showLoading();
        String url = AppUrls.ArtworkAddRemoveFavourite.getLink() + "?id=" + artworkCatalogueModel.getId() + "&type=" + (artworkCatalogueModel.isFavourite() ? "del-fav" : "add-fav");
        APIDataLoader.getRequest(url)
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        if (response.optInt("code") == 200) {
                            if (response.optBoolean("success")) {
                                // The local flag flips only after the server confirms, so a failed
                                // or rejected request leaves it as it was.
                                artworkCatalogueModel.setFavourite(!artworkCatalogueModel.isFavourite());
                                view.onFavoritesDone(artworkCatalogueModel.isFavourite());
                            } else {
                                view.onRequestError(response.optString("message"));
                            }
                        } else {
                            view.onRequestError(response.optString("message"));
                        }
                        // Runs after success, rejection or a non-200 code alike, matching the
                        // showLoading at the start of this method.
                        view.hideLoading();
                    }

                    @Override
                    public void onError(ANError error) {
                        // Parsed error bodies report "unauthorized" for an invalid token,
                        // otherwise their own message with the generic text as fallback; an
                        // unparseable body falls back to the generic or connection text.
                        try {
                            JSONObject response = new JSONObject(error.getErrorBody());
                            if (response.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) {
                                view.onRequestError("unauthorized");
                            } else {
                                view.onRequestError(response.optString("message", "something went wrong try again"));
                            }
                        } catch (Exception e) {
                            String errorMsg = "something went wrong try again";
                            if (error.getErrorDetail() != null) {
                                if (error.getErrorDetail().equalsIgnoreCase("connectionError")) {
                                    errorMsg = "Connection Error";
                                }
                            }
                            view.onRequestError(errorMsg);
                        }

                        view.hideLoading();
                    }
                });


    }

    /**
     * List-row variant of the toggle. It works on the model passed in rather than the current
     * artwork, shows no spinner, ignores the response body and leaves the model's flag unchanged.
     * Errors are still reported, and hideLoading is still called on failure.
     */
    public void sendFavouriteRequestForList(ArtworkCatalogueModel model) {

        // The type comes from the passed model's flag; for an artwork with id 7 that is currently
        // a favourite, the query is "?id=7&type=del-fav".
        String url = AppUrls.ArtworkAddRemoveFavourite.getLink() + "?id=" + model.getId() + "&type=" + (model.isFavourite() ? "del-fav" : "add-fav");
        APIDataLoader.getRequest(url)
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                    }

                    @Override
                    public void onError(ANError error) {
                        try {
                            JSONObject response = new JSONObject(error.getErrorBody());
                            if (response.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) {
                                view.onRequestError("unauthorized");
                            } else {
                                view.onRequestError(response.optString("message", "something went wrong try again"));
                            }
                        } catch (Exception e) {
                            String errorMsg = "something went wrong try again";
                            if (error.getErrorDetail() != null) {
                                if (error.getErrorDetail().equalsIgnoreCase("connectionError")) {
                                    errorMsg = "Connection Error";
                                }
                            }
                            view.onRequestError(errorMsg);
                        }

                        view.hideLoading();
                    }
                });


    }

}
