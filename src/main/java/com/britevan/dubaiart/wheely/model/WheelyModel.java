package com.britevan.dubaiart.wheely.model;

import org.json.JSONObject;

/**
 * The partner ride offer: title (HTML), content (HTML), the partner's link and a picture.
 */
public class WheelyModel {
    private String title;
    private String content;
    private String link;
    private String image;

    public static WheelyModel parseObject(JSONObject jsonObject) {
        WheelyModel wheely = new WheelyModel();
        wheely.title = jsonObject.optString("title");
        wheely.content = jsonObject.optString("content");
        wheely.link = jsonObject.optString("link");
        wheely.image = jsonObject.optString("image");
        return wheely;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }

    public String getImage() {
        // Null or empty falls back to the non-empty "a", as Picasso refuses an empty path.
        return image == null || image.isEmpty() ? "a" : image;
    }
}
