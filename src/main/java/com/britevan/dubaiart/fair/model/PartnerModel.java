/*
 * Maps each entry of a partners JSON array to a PartnerModel, reading its four strings by key. The
 * getters then stand between callers and the raw fields: name and details turn null into "", and
 * the logo turns null or empty into a placeholder.
 */
package com.britevan.dubaiart.fair.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One partner of a partners section: its name, details text, logo and link.
 */
public class PartnerModel {

    private String name;
    private String details;
    private String image_url;
    private String link;

    /**
     * optString gives "" for absent keys, so parsed fields are never null.
     */
    public static PartnerModel parseObject(JSONObject object) {
        PartnerModel partnerModel = new PartnerModel();
        partnerModel.name = object.optString("name");
        partnerModel.details = object.optString("details");
        partnerModel.image_url = object.optString("image_url");
        partnerModel.link = object.optString("link");
        return partnerModel;
    }

    /**
     * A null array gives an empty list; otherwise there is one model per index, in array order.
     */
    public static List<PartnerModel> parseList(JSONArray array) {
        List<PartnerModel> partnerModels = new ArrayList<>();
        if (array == null) {
            return partnerModels;
        }
        for (int i = 0; i < array.length(); i++) {
            partnerModels.add(PartnerModel.parseObject(array.optJSONObject(i)));
        }
        return partnerModels;
    }

    public String getName() {
        // Null becomes "", so a view can show the name without its own check.
        return name == null ? "" : name;
    }

    public String getDetails() {
        return details == null ? "" : details;
    }

    public String getImage_url() {
        // Null or empty gives the non-empty "a", as Picasso refuses an empty path.
        if (image_url == null || image_url.isEmpty()) {
            return "a";
        }
        return image_url;
    }

    /**
     * The link is returned as parsed, with no fallback.
     */
    public String getLink() {
        return link;
    }
}
