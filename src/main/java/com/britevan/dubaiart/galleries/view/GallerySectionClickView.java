/*
 * Click callback that passes the chosen gallery section to its handler.
 */
package com.britevan.dubaiart.galleries.view;

import com.britevan.dubaiart.galleries.model.GalleriesSection;

public interface GallerySectionClickView {

    void onClickGallerySection(GalleriesSection model);

}
