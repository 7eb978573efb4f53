/*
 * Search scopes that choose suggestions, request routing and saved history.
 */
package com.britevan.dubaiart.search.model;

public enum SearchType {

    All,
    Galleries,
    Artworks,
    Events

}
