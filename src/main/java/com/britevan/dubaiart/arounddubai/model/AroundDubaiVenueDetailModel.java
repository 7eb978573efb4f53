/*
 * Holds one venue-related item read from the server's JSON in ten string fields.
 * parseObjectForVenueDetail fills them from a JSONObject, and the Parcel constructor fills them
 * when another screen unpacks the item. parseList builds the row list by running the single-object
 * parser over each array index. writeToParcel and the Parcel constructor must stay in step field
 * by field. Only getFeatured_image_url alters its value; the other getters return the fields as
 * stored.
 */
package com.britevan.dubaiart.arounddubai.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An item happening at a venue (an event or another venue item): a row of the venue's related
 * list, and the venue-item details screen. Carried between screens as a Parcelable.
 */
public class AroundDubaiVenueDetailModel implements Parcelable {
    private String id;
    private String type;
    private String title;
    private String image;
    private String start_date_time;
    private String end_date_time;
    private String content;
    private String location;
    private String date;
    private String featured_image_url;

    /**
     * Used by the JSON parser, which then fills the fields directly.
     */
    public AroundDubaiVenueDetailModel() {

    }

    /**
     * Must read in exactly the writeToParcel order.
     */
    protected AroundDubaiVenueDetailModel(Parcel in) {
        // Ten reads match the ten writes, so a new field must go at the same position in both
        // places, or every later field shifts by one.
        id = in.readString();
        type = in.readString();
        title = in.readString();
        image = in.readString();
        start_date_time = in.readString();
        end_date_time = in.readString();
        content = in.readString();
        location = in.readString();
        date = in.readString();
        featured_image_url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is ignored; each field is written as a nullable string.
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(image);
        dest.writeString(start_date_time);
        dest.writeString(end_date_time);
        dest.writeString(content);
        dest.writeString(location);
        dest.writeString(date);
        dest.writeString(featured_image_url);
    }

    /**
     * Missing keys give empty strings. A null object gives null, which the screens check.
     */
    public static AroundDubaiVenueDetailModel parseObjectForVenueDetail(JSONObject jsonObject) {
        if (jsonObject == null)
            return null;
        AroundDubaiVenueDetailModel item = new AroundDubaiVenueDetailModel();
        item.id = jsonObject.optString("id");
        item.type = jsonObject.optString("type");
        item.title = jsonObject.optString("title");
        item.image = jsonObject.optString("image");
        item.start_date_time = jsonObject.optString("start_date_time");
        item.end_date_time = jsonObject.optString("end_date_time");
        item.content = jsonObject.optString("content");
        item.location = jsonObject.optString("location");
        item.date = jsonObject.optString("date");
        item.featured_image_url = jsonObject.optString("featured_image_url");
        return item;
    }

    public static ArrayList<AroundDubaiVenueDetailModel> parseList(JSONArray jsonArray) {
        ArrayList<AroundDubaiVenueDetailModel> list = new ArrayList<>();
        // A null array yields an empty list, never null.
        if (jsonArray == null)
            return list;
        // optJSONObject gives null for an entry that is not an object, so that entry becomes a
        // null element and list positions stay aligned with array indices; e.g. [{...}, 5] yields
        // [item, null].
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(parseObjectForVenueDetail(jsonArray.optJSONObject(i)));
        }
        return list;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getStart_date_time() {
        return start_date_time;
    }

    public String getEnd_date_time() {
        return end_date_time;
    }

    public String getContent() {
        return content;
    }

    public String getLocation() {
        return location;
    }

    public String getDate() {
        return date;
    }

    /**
     * e.g. an item whose JSON lacked featured_image_url holds "" and returns "a"; a real URL comes
     * back unchanged.
     */
    public String getFeatured_image_url() {
        // Null or empty falls back to the non-empty "a", as Picasso refuses an empty path.
        return featured_image_url == null || featured_image_url.isEmpty() ? "a" : featured_image_url;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    /**
     * Android locates this field by name to rebuild the item from a Parcel, such as an Intent
     * extra or saved state.
     */
    public static final Creator<AroundDubaiVenueDetailModel> CREATOR = new Creator<AroundDubaiVenueDetailModel>() {
        @Override
        public AroundDubaiVenueDetailModel createFromParcel(Parcel source) {
            return new AroundDubaiVenueDetailModel(source);
        }

        @Override
        public AroundDubaiVenueDetailModel[] newArray(int size) {
            return new AroundDubaiVenueDetailModel[size];
        }
    };
}
