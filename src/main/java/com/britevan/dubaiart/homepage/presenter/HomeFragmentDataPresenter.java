/*
 * Loads the home screen's data from the server and reports it to a HomeFragmentView through
 * callbacks. The constructor starts the profile, latest-items, ordering-settings and tickets
 * requests, and each listener later parses its JSON into models and calls the view; the events and
 * catalogue loads start only when a caller asks for them. Most listeners accept a reply only when
 * its "code" is 200 and otherwise pass the server "message" to onRequestError. Most also turn a
 * failed request into "unauthorized", the server message or a fallback text. Ordering settings
 * come first from SharedPreferencesUtils and then from the network, and getProfile writes the
 * merged user back there.
 */
package com.britevan.dubaiart.homepage.presenter;

import android.net.Uri;
import android.util.Log;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.britevan.dubaiart.homepage.model.ArtworkCatalogueModel;
import com.britevan.dubaiart.homepage.model.EventAndProgrammingModel;
import com.britevan.dubaiart.homepage.model.OrderingAndViewingModel;
import com.britevan.dubaiart.homepage.view.HomeFragmentView;
import com.britevan.dubaiart.news.model.NewsModel;
import com.britevan.dubaiart.profile.main.model.TicketsModel;
import com.britevan.dubaiart.profile.main.model.UserModel;
import com.britevan.dubaiart.profile.settings.editprofile.model.EditProfileModel;
import com.britevan.dubaiart.utils.APIDataLoader;
import com.britevan.dubaiart.utils.AppUrls;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragmentDataPresenter {

    /**
     * Target of every result, error and loading call; it is package-private so
     * TicketCardDetailsListener can reach it as presenter.view.
     */
    final HomeFragmentView view;

    /**
     * view is set before any request starts because every listener calls it. getProfile goes first
     * and reads the stored user right away, so a user must already be stored when this presenter
     * is built; the other loads only start requests whose results come back through their
     * listeners.
     */
    public HomeFragmentDataPresenter(HomeFragmentView homePageActivity) {
        view = homePageActivity;
        getProfile();
        getLatestList();
        getOrderingAndViewing();
        getDetailsOfTicketsCard(false);
        getTickets();
    }


    /**
     * Shows cached settings at once when a non-empty copy is stored, then fetches fresh ones, so
     * the view can receive onGetOrderingAndViewing twice: once from storage and once from the
     * network.
     */
    private void getOrderingAndViewing() {
        if (SharedPreferencesUtils.getHomeOrderResponse() != null && !SharedPreferencesUtils.getHomeOrderResponse().isEmpty()) {
            view.onGetOrderingAndViewing(SharedPreferencesUtils.getHomeOrderResponse());
        }
        // The random UUID in the abc parameter gives every call a URL that no earlier call used.
        APIDataLoader.getRequest(AppUrls.HomeSettingsAndViews.getLink() + "?abc=" + UUID.randomUUID()).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // Only "code" is checked here; a 200 reply without a data object shows nothing new
                // and reports no error, so the view keeps what it already has and loading is just
                // hidden.
                if (response.optInt("code") == 200) {
                        JSONObject data = response.optJSONObject("data");
                     Log.w("Response :", String.valueOf(data));   if (data != null) {
                            HashMap<String, OrderingAndViewingModel> hashMap = OrderingAndViewingModel.parseResponse(data.optJSONArray("mobile_app_settings"));
                            // The fresh map is saved before it is shown, and the same object goes
                            // to both calls.
                            SharedPreferencesUtils.saveHomeOrderResponse(hashMap);
                            view.onGetOrderingAndViewing(hashMap);
                        }
                } else {
                    view.onRequestError(response.optString("message"));
                }
                // hideLoading runs after both branches; this method never calls showLoading
                // itself.
                view.hideLoading();
            }

            @Override
            public void onError(ANError anError) {
                // If the error body parses as JSON, the invalid-token code reaches the view as
                // unauthorized and other JSON error codes pass on the server message. A body that
                // is null or not JSON ends in the catch and gives a connection or generic message.
                try {
                    JSONObject jsonObject = new JSONObject(anError.getErrorBody());
                    if (jsonObject.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) {
                        view.onRequestError("unauthorized");
                    } else {
                        // The fallback text is used when the error JSON has no "message".
                        view.onRequestError(jsonObject.optString("message", "something went wrong try again"));
                    }
                } catch (Exception e) {
                    // getErrorDetail is checked for null first; any detail other than
                    // connectionError, matched ignoring case, gives the generic text.
                    String message = anError.getErrorDetail() != null && anError.getErrorDetail().equalsIgnoreCase("connectionError") ? "Connection Error" : "something went wrong try again";
                    view.onRequestError(message);
                }
                view.hideLoading();
            }
        });

    }

    /**
     * Requests the first page of five events sorted by name ascending. Loading is shown first, and
     * every path of both callbacks ends in hideLoading. A 200 reply also needs "status" true, or
     * else its "message" goes to the view.
     */
    public void getEventAndProgrammingList() {
        view.showLoading();
        APIDataLoader.getRequest(AppUrls.Events.getLink() + "?per_page=5&page=1&orderby=name&order=ASC").getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("code") == 200) {
                    if (response.optBoolean("status")) {
                        JSONObject data = response.optJSONObject("data");
                        List<EventAndProgrammingModel> list = EventAndProgrammingModel.parseList(data.optJSONArray("events"), false);
                        view.onEventAndProgrammingList(list);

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
                    // For an error body {"code":"jwt_auth_invalid_token"} the view gets
                    // "unauthorized"; for {"code":"rest_forbidden"} with no message it gets
                    // "something went wrong try again", since optString returns "" for a missing
                    // code and the given fallback for a missing message.
                    JSONObject jsonObject = new JSONObject(anError.getErrorBody());
                    if (jsonObject.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) {
                        view.onRequestError("unauthorized");

                    } else {
                        view.onRequestError(jsonObject.optString("message", "something went wrong try again"));
                    }
                } catch (Exception e) {
                    String message = anError.getErrorDetail() != null && anError.getErrorDetail().equalsIgnoreCase("connectionError") ? "Connection Error" : "something went wrong try again";
                    view.onRequestError(message);
                }

                view.hideLoading();

            }
        });
    }


    /**
     * Requests catalogue page 1 and gates on the "success" flag rather than the "status" flag used
     * by the events and latest loads.
     */
    public void getArtworkCatalogueList() {

        APIDataLoader.getRequest(AppUrls.ArtworkCatalogue.getLink() + "?page=1").getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("code") == 200) {
                    if (response.optBoolean("success")) {
                        JSONObject data = response.optJSONObject("data");
                        List<ArtworkCatalogueModel> list = ArtworkCatalogueModel.parseList(data.optJSONArray("catalogue"));
                        view.onArtworkCatalogueList(list);
                    } else {
                        view.onRequestError(response.optString("message"));
                    }
                } else {
                    view.onRequestError(response.optString("message"));
                }
            }

            @Override
            public void onError(ANError anError) {
                try {
                    JSONObject jsonObject = new JSONObject(anError.getErrorBody());
                    if (jsonObject.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) {
                        view.onRequestError("unauthorized");
                    } else {
                        view.onRequestError(jsonObject.optString("message", "something went wrong try again"));
                    }
                } catch (Exception e) {
                    String message = anError.getErrorDetail() != null && anError.getErrorDetail().equalsIgnoreCase("connectionError") ? "Connection Error" : "something went wrong try again";
                    view.onRequestError(message);
                }
                view.hideLoading();

            }
        });
    }

    /**
     * Requests the first page of five latest items with the same flow as
     * getEventAndProgrammingList: a 200 reply also needs "status" true, and hideLoading ends every
     * path. The constructor calls it, and it is public so the view can load it again.
     */
    public void getLatestList() {
        view.showLoading();
        APIDataLoader.getRequest(AppUrls.Latest.getLink() + "?per_page=5&page=1").getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("code") == 200) {
                    if (response.optBoolean("status")) {
                        JSONObject data = response.optJSONObject("data");
                        List<NewsModel> list = NewsModel.parseList(data.optJSONArray("latest"));
                        view.onLatestList(list);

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
                    JSONObject jsonObject = new JSONObject(anError.getErrorBody());
                    if (jsonObject.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) {
                        view.onRequestError("unauthorized");
                    } else {
                        view.onRequestError(jsonObject.optString("message", "something went wrong try again"));
                    }
                } catch (Exception e) {
                    String message = anError.getErrorDetail() != null && anError.getErrorDetail().equalsIgnoreCase("connectionError") ? "Connection Error" : "something went wrong try again";
                    view.onRequestError(message);
                }
                view.hideLoading();
            }
        });
    }


    /**
     * Registers the given player id with the server. The id is appended as is right after the
     * link, with no separator, so the link must already end where the id belongs. Success is only
     * logged, failures reach the view as errors, and loading is never shown or hidden.
     */
    public void savePlayerId(String playerId) {
        APIDataLoader.getRequest(AppUrls.SavePlayerId.getLink() + playerId).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("code") == 200) {
                    if (response.optBoolean("success")) {
                        // optString renders the boolean flag as text, so a successful reply logs
                        // "true".
                        Log.v("savePlayerIdOnServer", response.optString("success"));
                    } else {
                        view.onRequestError(response.optString("message"));
                    }
                } else {
                    view.onRequestError(response.optString("message"));
                }

            }

            @Override
            public void onError(ANError anError) {
                try {
                    JSONObject jsonObject = new JSONObject(anError.getErrorBody());
                    if (jsonObject.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) {
                        view.onRequestError("unauthorized");

                    } else {
                        view.onRequestError(jsonObject.optString("message", "something went wrong try again"));
                    }
                } catch (Exception e) {
                    String message = anError.getErrorDetail() != null && anError.getErrorDetail().equalsIgnoreCase("connectionError") ? "Connection Error" : "something went wrong try again";
                    view.onRequestError(message);
                }
            }
        });
    }


    public void getDetailsOfTicketsCard(final boolean click) {
    }

    /**
     * Merges regular and platinum tickets into one list, regular first. The view gets exactly one
     * onLoadTickets per call and never an error: a non-200 reply, a missing data object or a
     * failed request all give an empty list.
     */
    public void getTickets() {
        APIDataLoader.getRequest(AppUrls.GetTickets.getLink()).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("code") == 200) {
                    JSONObject object = response.optJSONObject("data");
                    if (object != null) {
                        List<TicketsModel> tickets = new ArrayList<>();
                        JSONArray ticketsArray = object.optJSONArray("tickets");
                        if (ticketsArray != null) {
                            tickets.addAll(TicketsModel.parseList(ticketsArray, false));
                        }
                        // With two tickets and one platinum entry the view gets three items, the
                        // first two parsed with false and the last with true; a missing array adds
                        // nothing.
                        JSONArray platinumTicketsArray = object.optJSONArray("platinumTicketDetialArr");
                        if (platinumTicketsArray != null) {
                            tickets.addAll(TicketsModel.parseList(platinumTicketsArray, true));
                        }
                            view.onLoadTickets(tickets);
                        // The early return keeps the empty-list call below from following the real
                        // list.
                        return;
                    }
                }
                view.onLoadTickets(new ArrayList<TicketsModel>());
            }

            @Override
            public void onError(ANError anError) {
                view.onLoadTickets(new ArrayList<TicketsModel>());
            }
        });
    }


    /**
     * Needs a stored user, because its email is read before the request is built. The email goes
     * into the query URL encoded.
     */
    public void getProfile() {
        UserModel user = SharedPreferencesUtils.getUser();
        APIDataLoader.getRequest(AppUrls.GetProfile.getLink() + "?email=" + Uri.encode(user.getEmail())).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // A non-200 reply is ignored without telling the view, and this method never
                // touches loading.
                if (response.optInt("code") == 200) {
                    EditProfileModel profileModel = EditProfileModel.parse(response.optJSONObject("data"));
                    // The stored user is read again here rather than reusing the user read before
                    // the request, so the profile is attached to whatever is stored when the reply
                    // arrives and is then saved back.
                    UserModel u = SharedPreferencesUtils.getUser();
                    u.setMoreInfo(profileModel);
                    SharedPreferencesUtils.saveUser(u);
                }
            }

            @Override
            public void onError(ANError anError) {
                try {
                    JSONObject jsonObject = new JSONObject(anError.getErrorBody());
                    if (jsonObject.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) {
                        view.onRequestError("unauthorized");
                    } else {
                        view.onRequestError(jsonObject.optString("message", "something went wrong try again"));
                    }
                } catch (Exception e) {
                    String message = anError.getErrorDetail() != null && anError.getErrorDetail().equalsIgnoreCase("connectionError") ? "Connection Error" : "something went wrong try again";
                    view.onRequestError(message);
                }
            }
        });
    }
}
