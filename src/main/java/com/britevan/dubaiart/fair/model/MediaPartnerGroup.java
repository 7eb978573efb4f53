/*
 * Groups media partners by the "type" field of each JSON entry, giving one group per distinct
 * type. parseList collects partners into a map keyed by type, then builds a group for each key
 * through parse. parse replaces the constructor's default list with the collected one. A group
 * made only with the no-arg constructor keeps the name "Any" and four blank partners.
 */
package com.britevan.dubaiart.fair.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MediaPartnerGroup {

    private String name = "Any";
    private List<MediaPartner> mediaPartners = new ArrayList<>();

    public MediaPartnerGroup() {
        // These four blank partners are dropped whenever parse calls setMediaPartners.
        mediaPartners.add(new MediaPartner());
        mediaPartners.add(new MediaPartner());
        mediaPartners.add(new MediaPartner());
        mediaPartners.add(new MediaPartner());
    }

    public static MediaPartnerGroup parse(String name, List<MediaPartner> mediaPartnerList) {
        MediaPartnerGroup obj = new MediaPartnerGroup();
        obj.setName(name);
        obj.setMediaPartners(mediaPartnerList);
        return obj;
    }

    public static List<MediaPartnerGroup> parseList(JSONArray array) {
        List<MediaPartnerGroup> groupList = new ArrayList<>();
        if (array == null) {
            return groupList;
        }
        // Groups come out in HashMap key order, not in the order their types first appear in the
        // array.
        Map<String, List<MediaPartner>> partnerListMap = new HashMap<>();

        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            List<MediaPartner> mediaPartnerList = new ArrayList<>();
            // Example: types "Print", "Online", "Print" give two groups, with Print holding
            // entries 0 and 2 and Online holding entry 1; entries with no type all share the key
            // "".
            if (partnerListMap.containsKey(object.optString("type"))) {
                mediaPartnerList = partnerListMap.get(object.optString("type"));
            }
            mediaPartnerList.add(MediaPartner.parseObject(object));
            // The put is needed the first time a type is seen; for a known type it stores the same
            // list again.
            partnerListMap.put(object.optString("type"), mediaPartnerList);
        }

        for (String key: partnerListMap.keySet()){
            groupList.add(MediaPartnerGroup.parse(key, partnerListMap.get(key)));
        }

        return groupList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<MediaPartner> getMediaPartners() {
        return mediaPartners;
    }

    public void setMediaPartners(List<MediaPartner> mediaPartnerList) {
        this.mediaPartners = mediaPartnerList;
    }

}
