/*
 * Presenter for the artwork catalogue screen. It builds the list of browsing sections and fetches
 * pages of artworks for whichever section the view passes back in. loadSections runs synchronously
 * and hands the view the sections it later passes to loadArtworks. loadArtworks and
 * sendFavouriteRequestForList each send one asynchronous GET through APIDataLoader, and their
 * callbacks report to the view through onLoadArtworks or onRequestError, then hideLoading. The
 * view reference is the only state shared between calls.
 */
package com.britevan.dubaiart.artworkcatalogue.presenter;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.britevan.dubaiart.artworkcatalogue.model.ArtworkCatalogueSection;
import com.britevan.dubaiart.artworkcatalogue.view.ArtworkCatalogView;
import com.britevan.dubaiart.homepage.model.ArtworkCatalogueModel;
import com.britevan.dubaiart.utils.APIDataLoader;
import com.britevan.dubaiart.utils.AppUrls;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class ArtworkCatalogueDataPresenter {


    /**
     * Receives every callback from both the synchronous section builder and the asynchronous
     * request listeners; set once in the constructor.
     */
    private final ArtworkCatalogView view;

    public ArtworkCatalogueDataPresenter(ArtworkCatalogView view) {
        this.view = view;
    }

    /**
     * total is the number of artworks the view already holds, and it drives both the spinner and
     * the page number: total 0 gives page 1 with the spinner, total 12 gives page 2, and total 13
     * also gives page 2 because integer division drops the remainder. For a medium section with id
     * 2, the first request is the catalogue link plus "?md=2&page=1".
     */
    public void loadArtworks(int total, ArtworkCatalogueSection artworkCatalogueSection) {

        // Only the first page shows the spinner, so later pages load without it, yet hideLoading
        // still runs at the end of every response or error.
        if (total == 0)
            view.showLoading();
        // Pages hold 12 artworks; "All" and "Favourites" have their own endpoints, other sections filter by medium id
        APIDataLoader.getRequest((artworkCatalogueSection.getAction().equalsIgnoreCase("All") ? AppUrls.ArtworkCatalogue.getLink() + "?" :(

                artworkCatalogueSection.getAction().equalsIgnoreCase("Favourites") ? (AppUrls.ArtworkFavourites.getLink() + "?") :  (AppUrls.ArtworkCatalogue.getLink() + "?md=" + artworkCatalogueSection.getId() + "&")

                )  ) + "page=" + ((total / 12) + 1))

                .getAsJSONObject(new JSONObjectRequestListener() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // A page counts as loaded only when the body has code 200 and success
                        // true; any other body sends its own message string to the view.
                        if (response.optInt("code") == 200) {
                            if (response.optBoolean("success")) {
                                List<ArtworkCatalogueModel> list = ArtworkCatalogueModel.parseList(response.optJSONObject("data")
                                        .optJSONArray("catalogue"));
                                // The section goes back with the list so the view can tell which
                                // section the page belongs to when several requests are pending.
                                view.onLoadArtworks(list , artworkCatalogueSection);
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
                        // A JSON error body whose code is jwt_auth_invalid_token reaches the
                        // view as "unauthorized". Other JSON bodies report the generic message, and a body
                        // that fails to parse falls through to the generic message below.
                        try {
                            JSONObject response = new JSONObject(error.getErrorBody());
                            if (response.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) {
                                view.onRequestError("unauthorized");
                            } else {
                                view.onRequestError("something went wrong try again");
                            }
                        } catch (Exception e) {
                            String errorMsg = "something went wrong try again";
                            // The detail is null-checked before the case-insensitive comparison,
                            // so only a "connectionError" detail changes the text to "Connection
                            // Error".
                            if (error.getErrorDetail() != null){
                                if (error.getErrorDetail().equalsIgnoreCase("connectionError")){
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
     * Builds the default section first, then Favourites, then ten medium sections sorted by name.
     * Each medium id is sent as the md parameter in loadArtworks, and the action string selects
     * the endpoint there.
     */
    public void loadSections() {


        // None of its setters are called, so its name, id and action are whatever
        // ArtworkCatalogueSection starts with; it is inserted at index 0 after sorting.
        ArtworkCatalogueSection defaultSection = new ArtworkCatalogueSection();


        ArtworkCatalogueSection favSections = new ArtworkCatalogueSection();
        favSections.setName("Favourites");
        favSections.setAction("Favourites");
        // Favourites is the only section built with setWithImage(true).
        favSections.setWithImage(true);

        ArtworkCatalogueSection sMixedMedia = new ArtworkCatalogueSection();
        sMixedMedia.setId(2);
        sMixedMedia.setName("Mixed Media");
        sMixedMedia.setAction("Mixed Media");


        ArtworkCatalogueSection sVideo = new ArtworkCatalogueSection();
        sVideo.setId(8);
        sVideo.setName("Video");
        sVideo.setAction("Video");


        ArtworkCatalogueSection sInstallation = new ArtworkCatalogueSection();
        sInstallation.setId(1);
        sInstallation.setName("Installation");
        sInstallation.setAction("Installation");

        ArtworkCatalogueSection sWorkonPaper = new ArtworkCatalogueSection();
        sWorkonPaper.setId(9);
        sWorkonPaper.setName("Work on Paper");
        sWorkonPaper.setAction("Work on Paper");

        ArtworkCatalogueSection sPhotography = new ArtworkCatalogueSection();
        sPhotography.setId(5);
        sPhotography.setName("Photography");
        sPhotography.setAction("Photography");


        ArtworkCatalogueSection sPainting = new ArtworkCatalogueSection();
        sPainting.setId(4);
        sPainting.setName("Painting");
        sPainting.setAction("Painting");


        ArtworkCatalogueSection sPrints = new ArtworkCatalogueSection();
        sPrints.setId(6);
        sPrints.setName("Prints");
        sPrints.setAction("Prints");


        ArtworkCatalogueSection sTextiles = new ArtworkCatalogueSection();
        sTextiles.setId(10);
        sTextiles.setName("Textiles");
        sTextiles.setAction("Textiles");


        ArtworkCatalogueSection sSculpture = new ArtworkCatalogueSection();
        sSculpture.setId(7);
        sSculpture.setName("Sculpture");
        sSculpture.setAction("Sculpture");

        ArtworkCatalogueSection sOther_Materials = new ArtworkCatalogueSection();
        sOther_Materials.setId(3);
        sOther_Materials.setName("Other Materials");
        sOther_Materials.setAction("Other Materials");

        List<ArtworkCatalogueSection> sections = new ArrayList<>();

        sections.add(sMixedMedia);
        sections.add(sVideo);
        sections.add(sInstallation);
        sections.add(sWorkonPaper);
        sections.add(sPhotography);
        sections.add(sPainting);
        sections.add(sPrints);
        sections.add(sTextiles);
        sections.add(sSculpture);
        sections.add(sOther_Materials);

        // String.compareTo is case-sensitive and compares character by character, so the order
        // becomes Installation, Mixed Media, Other Materials, Painting, Photography, Prints,
        // Sculpture, Textiles, Video, Work on Paper.
        Collections.sort(sections, new Comparator<ArtworkCatalogueSection>() {
            @Override
            public int compare(ArtworkCatalogueSection s1, ArtworkCatalogueSection s2) {
                return s1.getName().compareTo(s2.getName());
            }
        });

        // Inserting after the sort keeps the default and Favourites out of the alphabetical order,
        // pinned at positions 0 and 1.
        sections.add(0, defaultSection);
        sections.add(1, favSections);

        view.onLoadArtworksSections(sections);

    }

    /**
     * Toggles a favourite on the server for an artwork in a list. The model's current flag picks
     * the request type, the model itself is not changed here, and success reaches the view through
     * no callback. No spinner is shown, but an error still calls hideLoading.
     */
    public void sendFavouriteRequestForList(ArtworkCatalogueModel model) {


        // For an artwork with id 15 that is not yet a favourite, the query is
        // "?id=15&type=add-fav"; if it is already a favourite, the type is "del-fav".
        String url = AppUrls.ArtworkAddRemoveFavourite.getLink() + "?id=" + model.getId() + "&type=" + (model.isFavourite() ? "del-fav" : "add-fav");
        APIDataLoader.getRequest(url)
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {


                    }

                    @Override
                    public void onError(ANError error) {
                        // Error mapping matches loadArtworks: an invalid-token body reports
                        // "unauthorized", other parsed bodies the generic text, and an unparseable
                        // body the generic or connection text.
                        try {
                            JSONObject response = new JSONObject(error.getErrorBody());
                            if (response.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) {
                                view.onRequestError("unauthorized");
                            } else {
                                view.onRequestError("something went wrong try again");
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
