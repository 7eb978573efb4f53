/*
 * Loads everything the profile screen shows and reports it to a ProfileView through callbacks.
 * Construction at once reads the cached user from SharedPreferencesUtils and, for a signed-in
 * non-guest, requests the profile. Tickets, registered events, press events and favourite artworks
 * are started either immediately, when cached profile details exist, or after the profile
 * response, so they start once per load. The profile response attaches fresh details and a fresh
 * tier to a user, then home ordering settings are fetched and saved before the view receives that
 * user again. Failures are mapped to short messages, with the JWT invalid-token code reported as
 * "unauthorized".
 */
package com.britevan.dubaiart.profile.main.presenter;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.britevan.dubaiart.homepage.model.ArtworkCatalogueModel;
import com.britevan.dubaiart.homepage.model.EventAndProgrammingModel;
import com.britevan.dubaiart.homepage.model.OrderingAndViewingModel;
import com.britevan.dubaiart.profile.main.model.TicketsModel;
import com.britevan.dubaiart.profile.main.model.UserModel;
import com.britevan.dubaiart.profile.main.view.ProfileView;
import com.britevan.dubaiart.profile.settings.editprofile.model.EditProfileModel;
import com.britevan.dubaiart.utils.APIDataLoader;
import com.britevan.dubaiart.utils.AppUrls;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileFragmentDataPresenter {

    /**
     * Receives every result and error. All the network listeners below report through it.
     */
    private final ProfileView view;

    /**
     * Loading starts inside the constructor, so the view must already accept callbacks when this
     * presenter is created.
     */
    public ProfileFragmentDataPresenter(ProfileView view) {
        this.view = view;
        loadUserInfo();
    }

    private void loadUserInfo() {
        view.showLoading();
        /** load user data**/
        UserModel user = SharedPreferencesUtils.getUser();
        // A null user is passed to the view unchanged; neither a null user nor a guest triggers
        // any request.
        if (user == null || user.isGuest()) {
            view.onLoadUserInfo(user);
            view.hideLoading();
        } else {
            // With cached details, the screen is filled from the cache at once and the secondary
            // loads start before the profile request returns.
            if (user.getMoreInfo() != null) {
                view.onLoadUserInfo(user);
                getTickets();
                // Registered events need a VIP tier other than VIP 2 or public access. The tier
                // tested here is the cached one, before the profile response updates it.
                if (user.isUserVIP() && !user.isUserStatusIsVip2OrPublicAccess()) {
                    getRegisteredEvents();
                }
                getPressEvents();
                getFavArtwork();
                view.hideLoading();
            }

            // Sent even when cached details were shown, so the profile is always refreshed from
            // the server.
            APIDataLoader.getRequest(AppUrls.GetProfile.getLink()).
                    getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // Success is judged by the code field in the body. Any other code
                            // shows the server's message instead.
                            int code = response.optInt("code");
                            if (code == 200) {
                                // Tests the cached user captured outside the listener, so the
                                // secondary loads start here only when they did not start above.
                                if (user.getMoreInfo() == null) {
                                    getTickets();
                                    if (user.isUserVIP() && !user.isUserStatusIsVip2OrPublicAccess()) {
                                        getRegisteredEvents();
                                    }
                                    getPressEvents();
                                    getFavArtwork();
                                }
                                EditProfileModel editProfileModel = EditProfileModel.
                                        parse(response.optJSONObject("data"));
                                // The user is read again from preferences into a variable that
                                // shadows the outer one. This object gets the server tier and
                                // details, and the view sees it only after getOrderingAndViewing
                                // succeeds.
                                UserModel user = SharedPreferencesUtils.getUser();
                                if (user != null) {
                                    user.setUserType(response.optJSONObject("data").
                                            optString("userVipStatus"));
                                    user.setMoreInfo(editProfileModel);
                                    getOrderingAndViewing(user);
                                }
                            } else {
                                view.onRequestError(response.optString("message"));
                            }
                            // Parallel requests each hide the indicator, so hideLoading can be
                            // called several times in one load.
                            view.hideLoading();
                        }

                        @Override
                        public void onError(ANError anError) {
                            // "unauthorized" is reported only when the error body parses and
                            // carries the JWT invalid-token code. A parsable body with any other
                            // code reports the generic message. An unparsable body falls back to the
                            // connection or generic message.
                            try {
                                JSONObject errBody = new JSONObject(anError.getErrorBody());

                                if (errBody.optString("code").equalsIgnoreCase("jwt_auth_invalid_token"))
                                    view.onRequestError("unauthorized");
                                else
                                    view.onRequestError("something went wrong try again");

                            } catch (Exception e) {
                                String errorMessage = "something went wrong try again";
                                if (anError.getErrorDetail() != null &&
                                        anError.getErrorDetail().equalsIgnoreCase("connectionError"))
                                    errorMessage = "Connection Error";
                                view.onRequestError(errorMessage);
                            }
                            view.hideLoading();
                        }
                    });
        }
    }

    /**
     * Public so the view can reload tickets on its own. Every failure, including a network error,
     * gives an empty list and never an error message or a hideLoading call.
     */
    public void getTickets() {
        APIDataLoader.getRequest(AppUrls.GetTickets.getLink()).
                getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        int code = response.optInt("code");
                        if (code == 200) {
                            JSONObject dataObject = response.optJSONObject("data");
                            if (dataObject != null) {
                                // Regular tickets are added first and platinum ones after them;
                                // each group is parsed with a flag that tells the two kinds apart.
                                List<TicketsModel> tickets = new ArrayList<>();
                                JSONArray ticketsArr = dataObject.optJSONArray("tickets");
                                if (ticketsArr != null)
                                    tickets.addAll(TicketsModel
                                            .parseList(ticketsArr, false));
                                // Platinum details sit under their own array key, and a missing
                                // array adds nothing.
                                JSONArray platinumTickets = dataObject.optJSONArray("platinumTicketDetialArr");
                                if (platinumTickets != null)
                                    tickets.addAll(TicketsModel.parseList(platinumTickets, true));

                                view.onLoadTickets(tickets);
                            } else
                                view.onLoadTickets(new ArrayList<>());
                        } else {
                            view.onLoadTickets(new ArrayList<>());
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        view.onLoadTickets(new ArrayList<>());
                    }
                });
    }

    /**
     * Every outcome hides the indicator. A missing data object or a non-200 code gives an empty
     * list, while network errors go through the same message mapping as the profile request.
     */
    private void getRegisteredEvents() {
        APIDataLoader.getRequest(AppUrls.RegisteredEvents.getLink()).
                getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        int code = response.optInt("code");
                        if (code == 200) {
                            JSONObject dataObject = response.optJSONObject("data");
                            if (dataObject != null) {
                                JSONArray jsonArray = dataObject.optJSONArray("events");
                                List<EventAndProgrammingModel> registeredEvents = EventAndProgrammingModel.
                                        parseList(jsonArray, false);
                                view.onLoadRegisterEvents(registeredEvents);
                                view.hideLoading();
                            } else {
                                view.onLoadRegisterEvents(new ArrayList<>());
                                view.hideLoading();
                            }

                        } else {
                            view.onLoadRegisterEvents(new ArrayList<>());
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        try {
                            JSONObject errBody = new JSONObject(anError.getErrorBody());

                            if (errBody.optString("code").equalsIgnoreCase("jwt_auth_invalid_token"))
                                view.onRequestError("unauthorized");
                            else
                                view.onRequestError("something went wrong try again");

                        } catch (Exception e) {
                            String errorMessage = "something went wrong try again";
                            if (anError.getErrorDetail() != null &&
                                    anError.getErrorDetail().equalsIgnoreCase("connectionError"))
                                errorMessage = "Connection Error";
                            view.onRequestError(errorMessage);
                        }
                        view.hideLoading();
                    }
                });
    }

    private void getPressEvents() {
        // Press events are not requested; the view gets an empty list
        ArrayList<EventAndProgrammingModel> pressEvents = new ArrayList<>();
        view.onLoadPressEvents(pressEvents);
    }

    private void getFavArtwork() {
        APIDataLoader.getRequest(AppUrls.ArtworkFavourites.getLink()).
                getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        int code = response.optInt("code");
                        if (code == 200) {
                            // Both code 200 and success true are needed; if either fails, the
                            // server's message is shown instead of an empty list.
                            boolean success = response.optBoolean("success");
                            if (success) {
                                JSONObject dataObject = response.optJSONObject("data");
                                if (dataObject != null) {
                                    JSONArray jsonArray = dataObject.optJSONArray("catalogue");
                                    if (jsonArray != null) {
                                        List<ArtworkCatalogueModel> list = ArtworkCatalogueModel.
                                                parseList(jsonArray);
                                        view.onLoadFavArtworks(list);
                                        // This early return skips hideLoading, unlike the
                                        // empty-list path below.
                                        return;
                                    }
                                }
                                // Reached when data or its catalogue array is missing.
                                view.onLoadFavArtworks(new ArrayList<>());
                            } else {
                                view.onRequestError(response.optString("message"));
                            }
                        } else {
                            view.onRequestError(response.optString("message"));
                        }
                        view.hideLoading();
                    }

                    @Override
                    public void onError(ANError anError) {
                        try {
                            JSONObject errBody = new JSONObject(anError.getErrorBody());
                            if (errBody.optString("code").equalsIgnoreCase("jwt_auth_invalid_token"))
                                view.onRequestError("unauthorized");
                            else
                                view.onRequestError("something went wrong try again");

                        } catch (Exception e) {
                            String errorMessage = "something went wrong try again";
                            if (anError.getErrorDetail() != null &&
                                    anError.getErrorDetail().equalsIgnoreCase("connectionError"))
                                errorMessage = "Connection Error";
                            view.onRequestError(errorMessage);
                        }
                        view.hideLoading();
                    }
                });
    }

    /**
     * Uploads the file under the field name "image".
     */
    public void changeProfileImage(File file) {
        view.showLoading();
        APIDataLoader.uploadRequest(AppUrls.UploadUserAvatar.getLink(),
                "image", file).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                int code = response.optInt("code");
                if (code == 200) {
                    // The view receives the url field, or an empty string when the response has
                    // none.
                    view.onPictureUpdated(response.optString("url"));
                } else {
                    view.onRequestError(response.optString("message"));
                }
                view.hideLoading();
            }

            @Override
            public void onError(ANError anError) {
                try {
                    JSONObject errBody = new JSONObject(anError.getErrorBody());

                    if (errBody.optString("code").equalsIgnoreCase("jwt_auth_invalid_token"))
                        view.onRequestError("unauthorized");
                    else
                        view.onRequestError("something went wrong try again");

                } catch (Exception e) {
                    String errorMessage = "something went wrong try again";
                    if (anError.getErrorDetail() != null &&
                            anError.getErrorDetail().equalsIgnoreCase("connectionError"))
                        errorMessage = "Connection Error";
                    view.onRequestError(errorMessage);
                }
                view.hideLoading();
            }
        });
    }

    /**
     * Called only after a successful profile response, so the user passed in already carries the
     * new details and tier.
     */
    private void getOrderingAndViewing(UserModel userModel) {
        APIDataLoader.getRequest(AppUrls.HomeSettingsAndViews.getLink()).
                getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        int code = response.optInt("code");
                        if (code == 200) {
                            JSONObject data = response.optJSONObject("data");
                            // When data is missing, the updated user never reaches the view and
                            // only the loading indicator is hidden.
                            if (data != null) {
                                HashMap<String, OrderingAndViewingModel> orderingAndViewingModels =
                                        OrderingAndViewingModel.parseResponse(data.optJSONArray("mobile_app_settings"));
                                // Saved before the view is notified, so the stored ordering is
                                // already updated when onLoadUserInfo runs.
                                SharedPreferencesUtils.saveHomeOrderResponse(orderingAndViewingModels);
                                view.onLoadUserInfo(userModel);

                            }
                        } else {
                            view.onRequestError(response.optString("message"));
                        }
                        view.hideLoading();
                    }

                    @Override
                    public void onError(ANError e) {
                        // Uses the same mapping as the other requests: the invalid-token code
                        // gives "unauthorized", a connectionError detail gives "Connection Error",
                        // and everything else gives the generic text.
                        try {
                            JSONObject errBody = new JSONObject(e.getErrorBody());
                            if (errBody.optString("code").equalsIgnoreCase("jwt_auth_invalid_token"))
                                view.onRequestError("unauthorized");
                            else
                                view.onRequestError("something went wrong try again");

                        } catch (Exception er) {
                            String errorMessage = "something went wrong try again";
                            if (e.getErrorDetail() != null &&
                                    e.getErrorDetail().equalsIgnoreCase("connectionError"))
                                errorMessage = "Connection Error";
                            view.onRequestError(errorMessage);
                        }
                        view.hideLoading();
                    }
                });
    }



}
