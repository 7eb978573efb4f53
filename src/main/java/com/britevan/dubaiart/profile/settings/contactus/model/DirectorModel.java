/*
 * Reads the team list of the contact page from a JSON array into DirectorModel objects, one for
 * each object entry.
 */
package com.britevan.dubaiart.profile.settings.contactus.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One member of the team on the contact page: name, role and photo.
 */
public class DirectorModel {
    private String name, desc, image_url;

    public static DirectorModel parseObject(JSONObject object) {
        DirectorModel director = new DirectorModel();
        // optString gives "" for a missing key, so none of the three fields ends up null.
        director.name = object.optString("name");
        director.desc = object.optString("desc");
        director.image_url = object.optString("image_url");
        return director;
    }

    /**
     * A missing array gives an empty list.
     */
    public static List<DirectorModel> parseList(JSONArray array) {
        List<DirectorModel> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            // Non-object entries are skipped, so the list can be shorter than the array.
            if (object != null) list.add(parseObject(object));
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
        return image_url;
    }
}
