/*
 * Loads suggestions and runs searches for one search scope, reporting everything back through the
 * SearchView it was built with. Suggestions come either from locally saved past queries or from
 * three fixed shortcuts, with no network call. A search shows the loading indicator and records
 * the query for galleries or artworks. It then issues a GET either to the general search endpoint
 * or, for artworks, to a separate catalogue endpoint. Each response or error callback ends by
 * hiding the indicator, so showLoading and hideLoading stay paired.
 */
package com.britevan.dubaiart.search.presenter;

import android.net.Uri;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.britevan.dubaiart.search.SearchView;
import com.britevan.dubaiart.search.model.SearchResultModel;
import com.britevan.dubaiart.search.model.SearchType;
import com.britevan.dubaiart.search.model.SuggestionModel;
import com.britevan.dubaiart.utils.APIDataLoader;
import com.britevan.dubaiart.utils.AppUrls;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchDataPresenter {

    private final SearchView view;
    /**
     * Fixed at construction; decides which suggestions appear and which endpoint and history a
     * search uses.
     */
    private final SearchType searchType;

    public SearchDataPresenter(SearchView view, SearchType searchType) {
        this.view = view;
        this.searchType = searchType;
    }

    public void getSuggestionsList() {
        List<SuggestionModel> list = new ArrayList<>();
        switch (searchType) {
            case Galleries:
                List<String> names = SharedPreferencesUtils.getSearches();
                // Reverses the list returned from preferences in place before it becomes
                // suggestion rows.
                Collections.reverse(names);
                for (int i = 0; i < names.size(); i++) {
                    SuggestionModel suggestionModel = new SuggestionModel();
                    suggestionModel.setName(names.get(i));
                    // The "search" action makes a tapped row rerun its text as a query.
                    suggestionModel.setAction("search");
                    list.add(suggestionModel);
                }
                break;
            case Artworks:
                List<String> artworkNames = SharedPreferencesUtils.getArtworkSearches();
                Collections.reverse(artworkNames);
                for (int i = 0; i < artworkNames.size(); i++) {
                    SuggestionModel suggestionModel = new SuggestionModel();
                    suggestionModel.setName(artworkNames.get(i));
                    suggestionModel.setAction("search");
                    list.add(suggestionModel);
                }
                break;
            // These action strings are matched by the view's tap handler to navigate instead of
            // searching; the Events scope has no case and gets an empty list.
            case All:
                SuggestionModel programmeSuggestion = new SuggestionModel();
                programmeSuggestion.setName("Art Dubai Programming");
                programmeSuggestion.setAction("programme");

                SuggestionModel event = new SuggestionModel();
                event.setName("Events today");
                event.setAction("events");

                SuggestionModel gallery = new SuggestionModel();
                gallery.setName("Galleries in Dubai");
                gallery.setAction("galleries");
                list.add(programmeSuggestion);
                list.add(event);
                list.add(gallery);
                break;
        }

        view.onLoadSuggestionsList(list);
    }

    /**
     * The loading indicator is shown before any branch so that every callback path below can hide
     * it.
     */
    public void getSearchResultsForQuery(String query, String type) {
        view.showLoading();
        // Artwork queries are saved to their own history and sent to the catalogue endpoint; the
        // type argument is not used on this path.
        if (searchType == SearchType.Artworks) {
            SharedPreferencesUtils.saveArtworkSearches(query);
           searchForArtworks(query);
            return;
        }
        // Only gallery queries are saved here, so the All and Events scopes keep no history.
        if (searchType == SearchType.Galleries) {
            SharedPreferencesUtils.saveSearch(query);
        }
        // Example: query "blue sky" with type "gallery" appends blue%20sky&post_type=gallery; with
        // a null type no post_type parameter is added.
        APIDataLoader.getRequest(AppUrls.Search.getLink() + Uri.encode(query) + (type != null ? "&post_type=" + type : ""))
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Both the body code 200 and the isSuccess flag are required; otherwise
                        // the server's message goes to the view.
                        if (response.optInt("code") == 200) {
                            if (response.optBoolean("isSuccess")) {
                                JSONArray program = response.optJSONArray("programs");
                                JSONArray event = response.optJSONArray("events");
                                JSONArray gallery = response.optJSONArray("gallery");

                                // Results are concatenated as events, then galleries, then
                                // programmes; an absent array adds nothing.
                                List<SearchResultModel> results = SearchResultModel.parseList(event, "event");
                                results.addAll(SearchResultModel.parseList(gallery, "gallery"));
                                results.addAll(SearchResultModel.parseList(program, "program"));

                                view.onLoadSearchList(results);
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
                        // A missing or non-JSON error body makes the JSONObject constructor throw,
                        // which falls through to the generic message below.
                        try {
                            JSONObject body = new JSONObject(anError.getErrorBody());
                            // An invalid-token code is reported as "unauthorized" instead of the
                            // server text.
                            if (body.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) {
                                view.onRequestError("unauthorized");
                            } else {
                                view.onRequestError(body.optString("message", "something went wrong try again"));
                            }
                        } catch (Exception ignored) {
                            String errorMsg = "something went wrong try again";
                            // A connectionError detail gets a specific message; any other failure
                            // keeps the generic one.
                            if (anError.getErrorDetail() != null && anError.getErrorDetail().equalsIgnoreCase("connectionError")) {
                                errorMsg = "Connection Error";
                            }
                            view.onRequestError(errorMsg);
                        }
                        view.hideLoading();
                    }
                });
    }

    /**
     * Same flow as the general search, but this endpoint flags success with "success" and nests
     * results under data.catalogue.
     */
    private void searchForArtworks(String query) {
        APIDataLoader.getRequest(AppUrls.ArtworkFromSameArtist.getLink() + Uri.encode(query))
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response.optInt("code") == 200) {
                            if (response.optBoolean("success")) {
                                JSONObject data = response.optJSONObject("data");
                                // Without a data object neither a list nor an error reaches the
                                // view; only the indicator is hidden.
                                if (data != null) {
                                    List<SearchResultModel> artworks =
                                            SearchResultModel.parseList(data.optJSONArray("catalogue"), "artworks");
                                    view.onLoadSearchList(artworks);
                                }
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
                        // Error handling mirrors the general search callback.
                        try {
                            JSONObject body = new JSONObject(anError.getErrorBody());
                            if (body.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) {
                                view.onRequestError("unauthorized");
                            } else {
                                view.onRequestError(body.optString("message", "something went wrong try again"));
                            }
                        } catch (Exception ignored) {
                            String errorMsg = "something went wrong try again";
                            if (anError.getErrorDetail() != null && anError.getErrorDetail().equalsIgnoreCase("connectionError")) {
                                errorMsg = "Connection Error";
                            }
                            view.onRequestError(errorMsg);
                        }
                        view.hideLoading();
                    }
                });
    }

}
