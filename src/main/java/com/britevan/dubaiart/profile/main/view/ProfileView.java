/*
 * Callback contract for a profile screen: it receives the loaded lists of registered events, press
 * events, favourite artworks and tickets, the user's details and a new picture URL, plus loading
 * show and hide signals and error messages as plain strings.
 */
package com.britevan.dubaiart.profile.main.view;

import com.britevan.dubaiart.homepage.model.ArtworkCatalogueModel;
import com.britevan.dubaiart.homepage.model.EventAndProgrammingModel;
import com.britevan.dubaiart.profile.main.model.TicketsModel;
import com.britevan.dubaiart.profile.main.model.UserModel;

import java.util.List;

public interface ProfileView{
    void onRequestError(String message);
    void onLoadRegisterEvents(List<EventAndProgrammingModel> programEventsModels);
    void hideLoading();
    void onLoadFavArtworks(List<ArtworkCatalogueModel> artworkModels);
    void onLoadPressEvents(List<EventAndProgrammingModel> pressModels);
    void showLoading();
    void hideLoading1();
    void onLoadTickets(List<TicketsModel> ticketsModels);
    void onLoadUserInfo(UserModel userModel);
    void onPictureUpdated(String pictureUrl);
}
