/*
 * Callbacks used by GalleryDetailsDataPresenter. Artists and artworks arrive from its constructor;
 * galleries by id arrive after a network response.
 */
package com.britevan.dubaiart.galleries.view;

import com.britevan.dubaiart.arounddubai.model.GalleryModel;
import com.britevan.dubaiart.galleries.model.ArtistModel;
import com.britevan.dubaiart.homepage.model.ArtworkCatalogueModel;

import java.util.List;

public interface GalleryDetailsView {

    void showLoading();

    void onLoadArtists(List<ArtistModel> artists);

    void onLoadArtworks(List<ArtworkCatalogueModel> artworks);

    void onLoadGalleryById(List<GalleryModel> galleryModelsById);

    void hideLoading();

    /**
     * Receives message text such as "unauthorized", "Connection Error" or a server message, not a
     * numeric code.
     */
    void onRequestError(String errorCode);
}
