/*
 * Holds one tab of a programme: its name, a header line and its list of items. It is parsed from
 * JSON and can be passed through a Parcel. parseObject reads the two strings, then delegates the
 * item array to ProgrammingTabItemsModel.parseList. The nested items are parcelled with that
 * class's CREATOR, so their own field order is kept as well.
 */
package com.britevan.dubaiart.fairprogramme.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProgrammingTabsModel implements Parcelable {
    private String title;
    private String desc;
    private List<ProgrammingTabItemsModel> tabItemsModels;

    public ProgrammingTabsModel() {

    }


    public static final Creator<ProgrammingTabsModel> CREATOR = new Creator<ProgrammingTabsModel>() {
        @Override
        public ProgrammingTabsModel createFromParcel(Parcel in) {
            return new ProgrammingTabsModel(in);
        }

        @Override
        public ProgrammingTabsModel[] newArray(int size) {
            return new ProgrammingTabsModel[size];
        }
    };

    public static ProgrammingTabsModel parseObject(JSONObject item) {
        ProgrammingTabsModel model = new ProgrammingTabsModel();
        model.setTitle(item.optString("program_tab_name"));
        model.setDesc(item.optString("program_tab_header_title"));
        // The item list depends on the JSON. If "tab_items" is missing, the list stays null. If
        // "tab_items" is present but has no "data" array, optJSONArray returns null and parseList
        // turns that into an empty list.
        JSONObject data = item.optJSONObject("tab_items");
        if (data != null) {
            JSONArray tabItems = data.optJSONArray("data");
            model.setTabItemsModels(ProgrammingTabItemsModel.parseList(tabItems));
        }
        return model;
    }

    public static List<ProgrammingTabsModel> parseList(JSONArray data) {
        List<ProgrammingTabsModel> tabsModelList = new ArrayList<>();
        // A null array yields an empty list, never null.
        if (data == null) {
            return tabsModelList;
        }

        for (int i = 0; i < data.length(); i++) {
            tabsModelList.add(parseObject(data.optJSONObject(i)));
        }
        return tabsModelList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is title, then desc, then the item list. The Parcel constructor reads in
        // exactly this order, and a null item list comes back as null.
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeTypedList(tabItemsModels);
    }

    protected ProgrammingTabsModel(Parcel in) {
        title = in.readString();
        desc = in.readString();
        tabItemsModels = in.createTypedArrayList(ProgrammingTabItemsModel.CREATOR);
    }

    //    getter setter
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTabItemsModels(List<ProgrammingTabItemsModel> tabItemsModels) {
        this.tabItemsModels = tabItemsModels;
    }

    public List<ProgrammingTabItemsModel> getTabItemsModels() {
        return tabItemsModels;
    }
}
