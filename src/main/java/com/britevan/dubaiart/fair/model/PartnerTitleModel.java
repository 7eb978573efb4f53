package com.britevan.dubaiart.fair.model;

/**
 * One title of the partners title strip.
 */
public class PartnerTitleModel {

    private final String title;

    public PartnerTitleModel(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
