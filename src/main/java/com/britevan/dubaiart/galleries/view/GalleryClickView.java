/*
 * Click callback that passes the chosen gallery to its handler.
 */
package com.britevan.dubaiart.galleries.view;

import com.britevan.dubaiart.arounddubai.model.GalleryModel;

public interface GalleryClickView {

    void onClickGallery(GalleryModel model);

}
