/*
 * Loads pages of the latest news from the server and hands each outcome to a NewsListView. The
 * constructor starts the first request at offset 0, so the view must be able to take callbacks as
 * soon as the presenter exists. Later pages come from calls to getNewsList with an item offset.
 * Every response, success or failure, ends with hideLoading after either onNewsList or
 * onRequestError.
 */
package com.britevan.dubaiart.news.presenter;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.britevan.dubaiart.news.model.NewsModel;
import com.britevan.dubaiart.news.view.NewsListView;
import com.britevan.dubaiart.utils.APIDataLoader;
import com.britevan.dubaiart.utils.AppUrls;

import java.util.List;

import org.json.JSONObject;

public class NewListDataPresenter {
    /**
     * Receives every result of every request, including the one started by the constructor.
     */
    private final NewsListView view;

    public NewListDataPresenter(NewsListView view) {
        this.view = view;
        getNewsList(0);
    }

    /**
     * The offset is a count of items, not a page number; integer division maps it to a page, for
     * example offset 0 gives page 1 and offset 25 gives 25 / 10 + 1 = 3.
     */
    public void getNewsList(final int offset) {
        // pages are 1-based with 10 items each
        int page = offset / 10 + 1;
        String url = AppUrls.Latest.getLink() + "?per_page=10&page=" + page;

        APIDataLoader.getRequest(url).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // Success needs both a JSON code of 200 and a true status. Failing either check
                // sends the server message on, which optString turns into "" when the key is
                // missing.
                if (response.optInt("code") == 200) {
                    if (response.optBoolean("status")) {
                        // The items are read from the array under data.latest.
                        List<NewsModel> list = NewsModel
                                .parseList(response
                                        .optJSONObject("data")
                                        .optJSONArray("latest"));

                        view.onNewsList(list);
                    } else {
                        view.onRequestError(response.optString("message"));
                    }
                } else {
                    view.onRequestError(response.optString("message"));
                }
                // Runs after both the list branch and the error branch, so the view always hears
                // that loading ended.
                view.hideLoading();

            }

            @Override
            public void onError(ANError anError) {
                try {
                    // A JSON error body reports the invalid-token code as "unauthorized" and any other
                    // code with its message; a body that does not parse goes to the catch below.
                    JSONObject jsonObject = new JSONObject(anError.getErrorBody());
                    if (jsonObject.optString("code").equalsIgnoreCase("jwt_auth_invalid_token")) {
                        view.onRequestError("unauthorized");
                    } else {
                        view.onRequestError(jsonObject.optString("message", "something went wrong try again"));
                    }
                } catch (Exception exception) {
                    // This branch is reached when the error body is missing or is not JSON. Only
                    // an error detail equal to "connectionError", ignoring case, is shown as a
                    // connection problem; anything else, including a null detail, gets the generic
                    // message.
                    String errorMsg = anError.getErrorDetail() != null && anError.getErrorDetail().equalsIgnoreCase("connectionError") ?
                            "Connection Error" : "something went wrong try again";
                    view.onRequestError(errorMsg);
                }
                view.hideLoading();
            }
        });
    }
}
