package com.britevan.dubaiart.fair.view;

import com.britevan.dubaiart.fair.model.PartnerModel;

import java.util.List;

/**
 * Each category callback passes its details text along with the list, so one handler can serve all
 * four.
 */
public interface FairPartnerView {

    void showLoading();
    void hideLoading();
    void onRequestError(String message);
    void onSupporters(String details,List<PartnerModel> partners);
    void onSponsors(String details,List<PartnerModel> partners);
    void onPartners(String details,List<PartnerModel> partners);
    void onFairSupporters(String details,List<PartnerModel> partners);
}
