package com.britevan.dubaiart.arounddubai.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A venue around the UAE: a tile of the venue grid, and the venue screen with its contact details.
 */
public class AroundDubaiVenuesModel {
    private String id;
    private String name;
    private String image;
    private String description;
    private String website;
    private String phone;
    private String email;

    /**
     * Missing keys give empty strings. A null object gives null, which the venue screen checks.
     */
    public static AroundDubaiVenuesModel parseObject(JSONObject jsonObject) {
        if (jsonObject == null)
            return null;
        AroundDubaiVenuesModel venue = new AroundDubaiVenuesModel();
        venue.id = jsonObject.optString("id");
        venue.name = jsonObject.optString("name");
        venue.image = jsonObject.optString("image");
        venue.description = jsonObject.optString("description");
        venue.website = jsonObject.optString("website");
        venue.phone = jsonObject.optString("phone");
        venue.email = jsonObject.optString("email");
        return venue;
    }

    public static ArrayList<AroundDubaiVenuesModel> parseList(JSONArray jsonArray) {
        ArrayList<AroundDubaiVenuesModel> list = new ArrayList<>();
        // A null array yields an empty list, never null.
        if (jsonArray == null)
            return list;
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(parseObject(jsonArray.optJSONObject(i)));
        }
        return list;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        // Null or empty falls back to the non-empty "a", as Picasso refuses an empty path.
        return image == null || image.isEmpty() ? "a" : image;
    }

    public String getDescription() {
        return description;
    }

    public String getWebsite() {
        return website;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }
}
