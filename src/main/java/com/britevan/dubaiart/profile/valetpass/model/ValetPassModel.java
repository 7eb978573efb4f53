package com.britevan.dubaiart.profile.valetpass.model;

/**
 * The valet pass: its image, and the times it is valid from and to.
 */
public class ValetPassModel {

    private String imageURL;
    private String from;
    private String to;

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }
}
