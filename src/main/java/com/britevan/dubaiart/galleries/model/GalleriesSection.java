/*
 * Holds one gallery category as parsed from the server's term fields, with every value kept as a
 * string. The nine-argument constructor and parseObject fill all fields. The two-argument
 * constructor builds the synthetic "All" entry. In that entry action equals name, and
 * GalleriesDataPresenter compares action against "All" to choose the unfiltered request.
 */
package com.britevan.dubaiart.galleries.model;

import org.json.JSONObject;

public class GalleriesSection {

    private String termTaxonomyID;
    private String termID;
    private String taxonomy;
    private String desc;
    private String parent;
    private String count;
    private String name;
    private String action;
    private String termGroup;

    /**
     * Package-private and empty; parseObject uses it and then fills every field through the
     * setters.
     */
    GalleriesSection() {

    }

    /**
     * Leaves every other field as an empty string rather than null, and copies name into action so
     * the entry can be routed by its action. For example, ("0", "All") gives action "All".
     */
    public GalleriesSection(String termTaxonomyID, String name) {
        this.termTaxonomyID = termTaxonomyID;
        this.termID = "";
        this.taxonomy = "";
        this.desc = "";
        this.parent = "";
        this.count = "";
        this.name = name;
        // Action doubles as the request filter value, so it must match what the server expects for
        // this category.
        this.action = name;
        this.termGroup = "";
    }

    public GalleriesSection(String termTaxonomyID, String termID, String taxonomy, String desc, String parent, String count, String name, String action, String termGroup) {
        this.termTaxonomyID = termTaxonomyID;
        this.termID = termID;
        this.taxonomy = taxonomy;
        this.desc = desc;
        this.parent = parent;
        this.count = count;
        this.name = name;
        this.action = action;
        this.termGroup = termGroup;
    }

    public String getTermTaxonomyID() {
        return termTaxonomyID;
    }

    public void setTermTaxonomyID(String termTaxonomyID) {
        this.termTaxonomyID = termTaxonomyID;
    }

    public String getTermID() {
        return termID;
    }

    public void setTermID(String termID) {
        this.termID = termID;
    }

    public String getTaxonomy() {
        return taxonomy;
    }

    public void setTaxonomy(String taxonomy) {
        this.taxonomy = taxonomy;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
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

    public String getTermGroup() {
        return termGroup;
    }

    public void setTermGroup(String termGroup) {
        this.termGroup = termGroup;
    }

    /**
     * Maps the JSON keys one to one onto the fields, with "slug" going into action. optString
     * yields an empty string for a missing key, so no field is left null by a missing value.
     */
    public static GalleriesSection parseObject(JSONObject object) {
        GalleriesSection model = new GalleriesSection();

        model.setTermTaxonomyID(object.optString("term_taxonomy_id"));
        model.setTermID(object.optString("term_id"));
        model.setTaxonomy(object.optString("taxonomy"));
        model.setDesc(object.optString("description"));
        model.setParent(object.optString("parent"));
        model.setCount(object.optString("count"));
        model.setName(object.optString("name"));
        // The slug, not the display name, becomes the filter value sent by GalleriesDataPresenter.
        model.setAction(object.optString("slug"));
        model.setTermGroup(object.optString("term_group"));

        return model;
    }
}
