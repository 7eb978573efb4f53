/*
 * Receives taps on an artwork row and on its favourite icon, each passing the tapped artwork.
 */
package com.britevan.dubaiart.artworkcatalogue.view;

import com.britevan.dubaiart.homepage.model.ArtworkCatalogueModel;

public interface ArtworkClickView {
     void onClickArtwork(ArtworkCatalogueModel artworkCatalogueModel);
     void onClickFavArtwork(ArtworkCatalogueModel artworkCatalogueModel);
}
