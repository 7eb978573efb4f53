/*
 * Callback through which a tapped search result hands back its parsed model object.
 */
package com.britevan.dubaiart.search;

public interface SearchResultClick {

    void onClickSearchResult(Object object);

}
