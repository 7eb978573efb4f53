package com.britevan.dubaiart.fairprogramme.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A participant of a programme (its "contributors"): name, position, description and photo.
 */
public class ContributorModel implements Parcelable {

    private String name, position, desc, image_url;

    public ContributorModel() {
    }

    protected ContributorModel(Parcel in) {
        name = in.readString();
        position = in.readString();
        desc = in.readString();
        image_url = in.readString();
    }

    public static List<ContributorModel> parseList(JSONArray jsonArray) {
        List<ContributorModel> list = new ArrayList<>();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.optJSONObject(i);
            if (object == null) continue;
            ContributorModel model = new ContributorModel();
            model.name = object.optString("name");
            model.position = object.optString("position");
            model.desc = object.optString("desc");
            model.image_url = object.optString("image_url");
            list.add(model);
        }
        return list;
    }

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
     * Picasso rejects an empty path, so an empty URL gives the placeholder "a", as the other models do.
     */
    public String getImage_url() {
        return image_url == null || image_url.isEmpty() ? "a" : image_url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(position);
        dest.writeString(desc);
        dest.writeString(image_url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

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
}
