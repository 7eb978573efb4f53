/*
 * Turns a gallery's artist array into a list of name-and-country records and lets that list travel
 * between screens as Parcelables. writeToParcel and the Parcel constructor use the same two-string
 * order.
 */
package com.britevan.dubaiart.galleries.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An artist a gallery exhibits, from the gallery's "Artist" list: name and country.
 */
public class ArtistModel implements Parcelable {

    private String name;
    private String country;

    public ArtistModel() {
    }

    protected ArtistModel(Parcel in) {
        // Reads name then country, the order writeToParcel writes them.
        name = in.readString();
        country = in.readString();
    }

    public static List<ArtistModel> parseList(JSONArray jsonArray) {
        List<ArtistModel> list = new ArrayList<>();
        // The array must be non-null, as its length is read at once.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.optJSONObject(i);
            // Entries that are not objects are skipped, so the list can be shorter than the array;
            // e.g. [{"name":"A"}, 7] gives one artist named "A" with country "".
            if (object == null) continue;
            ArtistModel artist = new ArtistModel();
            artist.setName(object.optString("name"));
            artist.setCountry(object.optString("country"));
            list.add(artist);
        }
        return list;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(country);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ArtistModel> CREATOR = new Creator<ArtistModel>() {
        @Override
        public ArtistModel createFromParcel(Parcel in) {
            return new ArtistModel(in);
        }

        @Override
        public ArtistModel[] newArray(int size) {
            return new ArtistModel[size];
        }
    };
}
