/*
 * Callbacks for a media partner screen: loading toggles, an error message, and the loaded partner
 * groups.
 */
package com.britevan.dubaiart.fair.view;

import com.britevan.dubaiart.fair.model.MediaPartnerGroup;

import java.util.List;

public interface MediaPartnerView {

    void showLoading();
    void hideLoading();
    void onRequestError(String message);
    void onLoadMediaPartnersData(List<MediaPartnerGroup> mediaPartnerGroups);
}
