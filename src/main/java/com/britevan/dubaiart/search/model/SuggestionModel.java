package com.britevan.dubaiart.search.model;

/**
 * One row of the search suggestions. The action says what a tap does: "search" and "artworks" run
 * the name as a query, "programme", "events" and "galleries" open those listings.
 */
public class SuggestionModel {

    private String name;
    private String action;

    public SuggestionModel() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
