/*
 * Builds event models from a JSON list and stamps each with the nationality and city ids passed in
 * by the caller, rather than ids read from the JSON. parseObject takes the id from the entry
 * itself. Only when an "event" object exists does it also fill in the name and image from that
 * object's "data" object, and a display date built from the entry's own start and end times.
 */
package com.britevan.dubaiart.profile.tickets.model;

import com.britevan.dubaiart.utils.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

public class PlatinumListEventModel implements Serializable {

    private int id;
    private String name;
    private String image_medium;
    private String start_date;
    private String end_date;

    private String date;
    private int cityId;
    private int nationalityId;

    public static PlatinumListEventModel parseObject(JSONObject jsonObject, int nationality_id, int city_id) {
        PlatinumListEventModel eventsModel = new PlatinumListEventModel();
        eventsModel.setId(jsonObject.optInt("id"));
        // Without an "event" object, the name, the image and all three date fields stay null. When
        // "event" exists, its "data" object must exist too.
        JSONObject eventObject = jsonObject.optJSONObject("event");
        eventsModel.setNationalityId(nationality_id);
        eventsModel.setCityId(city_id);
        if (eventObject != null) {
            JSONObject dataObject = eventObject.optJSONObject("data");
            eventsModel.setName(dataObject.optString("name"));
            JSONObject imageObject = dataObject.optJSONObject("image_medium");
            if (imageObject != null) {
                eventsModel.setImage_medium(imageObject.optString("src"));
            }
            // start/end are unix timestamps in seconds
            DateTime startDate = new DateTime(jsonObject.optLong("start") * 1000L);
            // The end is scaled like the start, so an end of 90 seconds becomes 90000 ms. A
            // missing start or end reads as 0 seconds.
            DateTime endDate = new DateTime(jsonObject.optLong("end") * 1000L);
            // Both ends are formatted the same way, and parseEventDate then combines the two
            // formatted strings into the single date value.
            eventsModel.setStart_date(DateUtils.formatPlatinumListDate(startDate.toDate()));
            eventsModel.setEnd_date(DateUtils.formatPlatinumListDate(endDate.toDate()));
            eventsModel.setDate(DateUtils.parseEventDate(eventsModel.getStart_date(), eventsModel.getEnd_date()));
        }
        return eventsModel;
    }

    /**
     * Every event in the array gets the same nationality and city ids.
     */
    public static List<PlatinumListEventModel> parseList(JSONArray jsonArray, int nationality_id, int cityId) {
        List<PlatinumListEventModel> list = new ArrayList<>();
        if (jsonArray == null) {
            return list;
        }
        for (int index = 0; index < jsonArray.length(); index++) {
            list.add(parseObject(jsonArray.optJSONObject(index), nationality_id, cityId));
        }
        return list;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Never returns null or an empty string: both of those cases give a single space.
     */
    public String getImage_medium() {
        if (image_medium != null && !image_medium.isEmpty())
            return image_medium;
        else return " ";
    }

    public void setImage_medium(String image_medium) {
        this.image_medium = image_medium;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setCityId(int city_ID) {
        this.cityId = city_ID;
    }

    public int getCityId() {
        return cityId;
    }

    public void setNationalityId(int nationality_id) {
        this.nationalityId = nationality_id;
    }

    public int getNationalityId() {
        return nationalityId;
    }
}
