/*
 * Receives the section a user tapped in the section strip.
 */
package com.britevan.dubaiart.artworkcatalogue.view;

import com.britevan.dubaiart.artworkcatalogue.model.ArtworkCatalogueSection;

public interface ArtworkSectionClickView {
     void onClickArtworkSection(ArtworkCatalogueSection artworkCatalogueSection);
}
