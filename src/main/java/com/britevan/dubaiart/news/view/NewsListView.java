/*
 * Callbacks a news presenter uses to report items, errors and loading state.
 */
package com.britevan.dubaiart.news.view;

import com.britevan.dubaiart.news.model.NewsModel;

import java.util.List;

public interface NewsListView {
    void onNewsList(List<NewsModel> list);

    void onRequestError(String message);

    void showLoading();

    void hideLoading();
}
