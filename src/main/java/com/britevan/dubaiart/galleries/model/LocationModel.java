/*
 * Reads a gallery's location array into title-and-subtitle lines. The JSON keys depend on whether
 * the array lists fair booths or gallery addresses. The lines pass between screens as Parcelables
 * in a fixed two-string order.
 */
package com.britevan.dubaiart.galleries.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A line of a gallery's locations, shown as a title and a subtitle. A location in the fair is a
 * hall with a booth; a gallery address is a city with its street address.
 */
public class LocationModel implements Parcelable {

    private String title;
    private String subtitle;

    public LocationModel() {
    }

    /**
     * Reads title then subtitle, matching writeToParcel.
     */
    protected LocationModel(Parcel in) {
        title = in.readString();
        subtitle = in.readString();
    }

    /**
     * The array must be non-null.
     */
    public static List<LocationModel> parseList(JSONArray jsonArray, boolean isFairLocation) {
        List<LocationModel> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.optJSONObject(i);
            // Non-object entries are skipped, so the result may be shorter than the array.
            if (object == null) continue;
            LocationModel location = new LocationModel();
            // The flag picks both keys: with true, {"hall":"B","booth":"12"} gives title "B" and
            // subtitle "12"; the same object with false gives two empty strings, as city and
            // address are absent.
            location.setTitle(object.optString(isFairLocation ? "hall" : "city"));
            location.setSubtitle(object.optString(isFairLocation ? "booth" : "address"));
            list.add(location);
        }
        return list;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subtitle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LocationModel> CREATOR = new Creator<LocationModel>() {
        @Override
        public LocationModel createFromParcel(Parcel in) {
            return new LocationModel(in);
        }

        @Override
        public LocationModel[] newArray(int size) {
            return new LocationModel[size];
        }
    };
}
