/*
 * Holds one media partner read from a JSON object, with getters that substitute defaults for
 * missing values. parseList maps each array element through parseObject and returns an empty list
 * when the array is null.
 */
package com.britevan.dubaiart.fair.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MediaPartner {

    private String name;
    private String image_url;
    private String link;

    public static MediaPartner parseObject(JSONObject object) {
        MediaPartner mediaPartner = new MediaPartner();
        // The display name is read from the "description" key and the image from "picture";
        // optString yields an empty string for an absent key.
        mediaPartner.setName(object.optString("description"));
        mediaPartner.setLink(object.optString("link"));
        mediaPartner.setImage_url(object.optString("picture"));
        return mediaPartner;
    }

    public static List<MediaPartner> parseList(JSONArray array) {
        List<MediaPartner> mediaPartnerList = new ArrayList<>();
        if (array == null) {
            return mediaPartnerList;
        }
        for (int i = 0; i < array.length(); i++) {
            mediaPartnerList.add(MediaPartner.parseObject(array.optJSONObject(i)));
        }
        return mediaPartnerList;
    }

    public String getName() {
        if (name == null){
            return "";
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage_url() {
        // A null or empty URL returns the placeholder "a", so this getter never returns null or an
        // empty string.
        if (image_url == null || image_url.isEmpty()){
            return "a";
        }
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLink() {
        // Unlike the other getters, this returns null when no link was ever set.
        return link;
    }

}
