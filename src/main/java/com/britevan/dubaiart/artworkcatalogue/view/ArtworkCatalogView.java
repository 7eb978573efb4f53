/*
 * Callbacks through which a screen receives loaded section lists, a page of artworks together with
 * its section, single artwork details, the result of a favourite toggle, request error messages
 * and show or hide loading requests.
 */
package com.britevan.dubaiart.artworkcatalogue.view;

import com.britevan.dubaiart.artworkcatalogue.model.ArtworkCatalogueSection;
import com.britevan.dubaiart.homepage.model.ArtworkCatalogueModel;

import java.util.List;

public interface ArtworkCatalogView {
    void onLoadArtworksSections(List<ArtworkCatalogueSection> artworkCatalogueSections);
    void onLoadArtworks(List<ArtworkCatalogueModel> artworkCatalogueModels, ArtworkCatalogueSection artworkCatalogueSection);
    void onLoadArtworkDetails(ArtworkCatalogueModel artworkCatalogueModels);
    void onLoadArtworkDetailsById(ArtworkCatalogueModel artworkCatalogueModels);
    void onFavoritesDone(boolean done);
    void onRequestError(String message);
    void hideLoading();
    void showLoading();
}
