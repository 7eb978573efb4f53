package com.britevan.dubaiart.fair.view;

import com.britevan.dubaiart.fair.model.PartnerModel;

import java.util.List;

/**
 * Each category callback passes its type string along with the list, so one handler can serve all
 * four.
 */
public interface FairPartnerView {

    void showLoading();
    void hideLoading();
    void onRequestError(String message);
    void onSupporters(String type,List<PartnerModel> listList);
    void onSponsors(String type,List<PartnerModel> listList);
    void onPartners(String type,List<PartnerModel> listList);
    void onFairSupporters(String type,List<PartnerModel> listList);
}
