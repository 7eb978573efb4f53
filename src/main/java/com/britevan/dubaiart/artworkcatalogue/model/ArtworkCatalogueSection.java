package com.britevan.dubaiart.artworkcatalogue.model;

/**
 * One entry of an artwork section strip. The no-argument constructor gives the "All" section (id
 * 0, no heart icon), which loads the unfiltered catalogue.
 */
public class ArtworkCatalogueSection {

    private long id;
    private String name;
    private String action;
    private boolean withImage;

    public ArtworkCatalogueSection() {
        this.id = 0;
        this.name = "All";
        this.action = "All";
        this.withImage = false;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public boolean isWithImage() {
        return withImage;
    }

    public void setWithImage(boolean withImage) {
        this.withImage = withImage;
    }
}
