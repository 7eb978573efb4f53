package com.britevan.dubaiart.fair.model;

import java.util.List;

/**
 * One partners section of the listing: its title, its text and its partners.
 */
public class PartnerListModel {

    private final String name;
    private final String details;
    private final List<PartnerModel> list;

    public PartnerListModel(String name, String details, List<PartnerModel> list) {
        this.name = name;
        this.details = details;
        this.list = list;
    }

    public String getName() {
        return name;
    }

    public String getDetails() {
        return details;
    }

    public List<PartnerModel> getList() {
        return list;
    }
}
