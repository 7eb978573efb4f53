/*
 * Callback contract for the home screen: one pair of calls shows and hides a loading state, one
 * reports a failed request with a message, and one method per data set delivers a loaded result.
 * The data sets are tickets, latest news, events and programming, the artwork catalogue, and
 * ordering-and-viewing entries keyed by string.
 */
package com.britevan.dubaiart.homepage.view;

import com.britevan.dubaiart.homepage.model.ArtworkCatalogueModel;
import com.britevan.dubaiart.homepage.model.EventAndProgrammingModel;
import com.britevan.dubaiart.homepage.model.OrderingAndViewingModel;
import com.britevan.dubaiart.news.model.NewsModel;
import com.britevan.dubaiart.profile.main.model.TicketsModel;

import java.util.HashMap;
import java.util.List;

public interface HomeFragmentView {

    void showLoading();
    void hideLoading();
    void onRequestError(String message);
    void onLoadTickets(List<TicketsModel> ticketsModelList);
    void onLatestList(List<NewsModel> latestModels);
    void onEventAndProgrammingList(List<EventAndProgrammingModel> eventAndProgrammingModelList);
    void onArtworkCatalogueList(List<ArtworkCatalogueModel> artworkCatalogueModels);
    void onGetOrderingAndViewing(HashMap<String, OrderingAndViewingModel> orderingAndViewingModelMap);
    void onLoadTicketCardDetails(String fieldValue, boolean click);

}
