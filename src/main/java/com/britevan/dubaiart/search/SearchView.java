/*
 * Callbacks the search presenter drives: a loading indicator shown and hidden around requests,
 * suggestion and result lists delivered, error messages, and taps on suggestion rows.
 */
package com.britevan.dubaiart.search;

import com.britevan.dubaiart.search.model.SearchResultModel;
import com.britevan.dubaiart.search.model.SuggestionModel;

import java.util.List;

public interface SearchView {

    void showLoading();
    void hideLoading();
    void onLoadSuggestionsList(List<SuggestionModel> list);
    void onLoadSearchList(List<SearchResultModel> list);
    void onRequestError(String error);
    void onTapSuggestionItem(SuggestionModel suggestionModel);

}
