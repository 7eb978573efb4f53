/*
 * Callbacks through which GalleriesDataPresenter drives the gallery list screen. Every request
 * ends with hideLoading after a result or an error.
 */
package com.britevan.dubaiart.galleries.view;

import com.britevan.dubaiart.arounddubai.model.GalleryModel;
import com.britevan.dubaiart.galleries.model.GalleriesSection;

import java.util.List;

public interface GalleriesView {

    void showLoading();

    void onLoadGalleries(List<GalleryModel> galleries, GalleriesSection section);

    void onLoadAllGalleries(List<GalleriesSection> categories, List<GalleryModel> galleries);

    void hideLoading();

    /**
     * Receives message text such as "unauthorized" or "Connection Error", not a numeric code.
     */
    void onRequestError(String errorCode);
}
