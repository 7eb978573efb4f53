/*
 * Callback for a tapped news item, handing over its NewsModel.
 */
package com.britevan.dubaiart.news.view;

import com.britevan.dubaiart.news.model.NewsModel;

public interface NewsItemClickView {
    void onClickNewsItem(NewsModel newsModel);

}
