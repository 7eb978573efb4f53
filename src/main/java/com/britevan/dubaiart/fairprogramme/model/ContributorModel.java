/*
 * Builds participant records from a JSON array, one per index, and carries them between screens as
 * a Parcelable. The four strings are written and read in the same fixed order. getImage_url is the
 * only getter that rewrites its value; the others return what was parsed or unparceled.
 */
package com.britevan.dubaiart.fairprogramme.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A participant of a programme entry: name, position, description and photo.
 */
public class ContributorModel implements Parcelable {
    private String name;
    private String position;
    private String desc;
    private String image_url;

    public ContributorModel() {

    }

    /**
     * Android finds this field by name to rebuild a contributor, or an array of them, from a
     * Parcel.
     */
    public static final Creator<ContributorModel> CREATOR = new Creator<ContributorModel>() {
        @Override
        public ContributorModel createFromParcel(Parcel in) {
            return new ContributorModel(in);
        }

        @Override
        public ContributorModel[] newArray(int size) {
            return new ContributorModel[size];
        }
    };

    /**
     * Missing keys become "" through optString.
     */
    public static ContributorModel parseObject(JSONObject item) {
        // optString also turns a non-string value such as 3 into "3".
        ContributorModel model = new ContributorModel();
        model.name = item.optString("name");
        model.position = item.optString("position");
        model.desc = item.optString("desc");
        model.image_url = item.optString("image_url");
        return model;
    }

    public static List<ContributorModel> parseList(JSONArray data) {
        // The output keeps the array's index order.
        List<ContributorModel> contributorModels = new ArrayList<>();
        if (data == null) {
            return contributorModels;
        }

        for (int i = 0; i < data.length(); i++) {
            contributorModels.add(parseObject(data.optJSONObject(i)));
        }
        return contributorModels;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the same order the Parcel constructor reads.
        dest.writeString(name);
        dest.writeString(position);
        dest.writeString(desc);
        dest.writeString(image_url);
    }

    /**
     * Reads name, position, desc, image_url, the order writeToParcel uses; changing it on one side
     * alone shifts every later field.
     */
    protected ContributorModel(Parcel in) {
        name = in.readString();
        position = in.readString();
        desc = in.readString();
        image_url = in.readString();
    }

    //    getter setter
    public String getName() {
        return name;
    }

    public String getPosition() {
        return position;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Never returns null or empty, so Picasso gets a path it accepts and reports the failure.
     */
    public String getImage_url() {
        // e.g. "" from a missing key returns "a"; a real URL is returned unchanged.
        if (image_url == null || image_url.isEmpty()) {
            return "a";
        } else {
            return image_url;
        }
    }
}
