package com.britevan.dubaiart.arounddubai.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A partner hotel: name, description, picture and the link a tap opens.
 */
public class SelectedHotelModel {
    private String name;
    private String desc;
    private String image_url;
    private String link;

    public static SelectedHotelModel parse(JSONObject jsonObject) {
        SelectedHotelModel hotel = new SelectedHotelModel();
        hotel.name = jsonObject.optString("name");
        hotel.desc = jsonObject.optString("desc");
        hotel.image_url = jsonObject.optString("image_url");
        hotel.link = jsonObject.optString("link");
        return hotel;
    }

    public static List<SelectedHotelModel> parseList(JSONArray jsonArray) {
        List<SelectedHotelModel> list = new ArrayList<>();
        // A null array yields an empty list, never null.
        if (jsonArray == null)
            return list;
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(parse(jsonArray.optJSONObject(i)));
        }
        return list;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getImage_url() {
        // Null or empty falls back to the non-empty "a", as Picasso refuses an empty path.
        return image_url == null || image_url.isEmpty() ? "a" : image_url;
    }

    public String getLink() {
        return link;
    }
}
