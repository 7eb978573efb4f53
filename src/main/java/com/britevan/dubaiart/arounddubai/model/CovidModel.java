package com.britevan.dubaiart.arounddubai.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One row of the safety rules page: a title, a description (both HTML) and an optional image.
 */
public class CovidModel {
    private String title;
    private String desc;
    private String image;

    public static CovidModel parse(JSONObject jsonObject) {
        CovidModel rule = new CovidModel();
        rule.title = jsonObject.optString("title");
        rule.desc = jsonObject.optString("desc");
        rule.image = jsonObject.optString("image");
        return rule;
    }

    public static List<CovidModel> parseList(JSONArray jsonArray) {
        List<CovidModel> list = new ArrayList<>();
        // A null array yields an empty list, never null.
        if (jsonArray == null)
            return list;
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(parse(jsonArray.optJSONObject(i)));
        }
        return list;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Empty, never null, when the row has no image.
     */
    public String getImage() {
        return image;
    }
}
