/*
 * Holds one benefit line of the VIP access description, taken from the "rendered" field of a JSON
 * object. parseList turns a JSON array into a list of these in array order, and returns an empty
 * list when the array is null.
 */
package com.britevan.dubaiart.profile.vipaccess.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VIPAccessDescItemModel {

    private String content;

    public static VIPAccessDescItemModel parse(JSONObject jsonObject) {
        VIPAccessDescItemModel vipAccessDescItemModel = new VIPAccessDescItemModel();
        vipAccessDescItemModel.setContent(jsonObject.optString("rendered"));

        return vipAccessDescItemModel;

    }

    public static List<VIPAccessDescItemModel> parseList(JSONArray jsonArray) {
        List<VIPAccessDescItemModel> vipAccessDescItemModels = new ArrayList<>();

        if (jsonArray == null)
            return vipAccessDescItemModels;

        for (int i = 0; i < jsonArray.length(); i++) {
            vipAccessDescItemModels.add(parse(jsonArray.optJSONObject(i)));
        }

        return vipAccessDescItemModels;
    }

    public String getContent() {
        // Returns "" for a null content, so callers such as the adapter can test isEmpty() without
        // a null check.
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
