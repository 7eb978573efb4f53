package com.britevan.dubaiart.arounddubai.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One row of a content page: a title and a description (both HTML), and on the visas page the
 * countries that the row covers.
 */
public class ContentModel {
    private String title;
    private String desc;
    private List<String> countryList = new ArrayList<>();

    public static ContentModel parse(JSONObject jsonObject) {
        ContentModel content = new ContentModel();
        content.title = jsonObject.optString("title");
        content.desc = jsonObject.optString("desc");
        JSONArray countries = jsonObject.optJSONArray("countries");
        for (int i = 0; countries != null && i < countries.length(); i++) {
            content.countryList.add(countries.optString(i));
        }
        return content;
    }

    public static List<ContentModel> parseList(JSONArray jsonArray) {
        List<ContentModel> list = new ArrayList<>();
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
     * Never null: empty when the row lists no countries.
     */
    public List<String> getCountryList() {
        return countryList;
    }
}
