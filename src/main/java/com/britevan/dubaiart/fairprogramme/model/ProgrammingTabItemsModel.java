/*
 * Holds one entry inside a programme tab: its timing, body text, and a button link with its label.
 * It is parsed from JSON and can be passed through a Parcel. parseList maps each array element
 * through parseObject. parseObject reads the id at the top level and the other four fields from
 * the nested "items" object. The Parcel constructor must read fields in the same order that
 * writeToParcel writes them.
 */
package com.britevan.dubaiart.fairprogramme.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProgrammingTabItemsModel implements Parcelable {
    private long id;
    private String timing;
    private String content;
    private String link;
    private String link_name;


    public ProgrammingTabItemsModel() {

    }


    public static final Creator<ProgrammingTabItemsModel> CREATOR = new Creator<ProgrammingTabItemsModel>() {
        @Override
        public ProgrammingTabItemsModel createFromParcel(Parcel in) {
            return new ProgrammingTabItemsModel(in);
        }

        @Override
        public ProgrammingTabItemsModel[] newArray(int size) {
            return new ProgrammingTabItemsModel[size];
        }
    };

    public static ProgrammingTabItemsModel parseObject(JSONObject item) {
        ProgrammingTabItemsModel model = new ProgrammingTabItemsModel();
        model.setId(item.optLong("id"));
        // If "items" is absent, only the id is set and the four strings stay null. If the id key
        // is missing too, optLong leaves it at 0.
        JSONObject data = item.optJSONObject("items");
        if (data != null) {
            model.setTiming(data.optString("timing"));
            model.setContent(data.optString("body_content"));
            model.setLink(data.optString("button_link"));
            model.setLink_name(data.optString("button_label"));
        }
        return model;
    }

    public static List<ProgrammingTabItemsModel> parseList(JSONArray data) {
        List<ProgrammingTabItemsModel> tabItemsModelList = new ArrayList<>();
        // ProgrammingTabsModel may pass a null array here. That case gives back an empty list,
        // never null.
        if (data == null) {
            return tabItemsModelList;
        }

        for (int i = 0; i < data.length(); i++) {
            tabItemsModelList.add(parseObject(data.optJSONObject(i)));
        }
        return tabItemsModelList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is the id first, then timing, content, link and link_name. The Parcel
        // constructor reads in exactly this order.
        dest.writeLong(id);
        dest.writeString(timing);
        dest.writeString(content);
        dest.writeString(link);
        dest.writeString(link_name);
    }

    protected ProgrammingTabItemsModel(Parcel in) {
        id = in.readLong();
        timing = in.readString();
        content = in.readString();
        link = in.readString();
        link_name = in.readString();
    }

    //    getter setter
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTiming() {
        return timing;
    }

    public void setTiming(String timing) {
        this.timing = timing;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLink_name(String link_name) {
        this.link_name = link_name;
    }

    public String getLink_name() {
        return link_name;
    }
}
