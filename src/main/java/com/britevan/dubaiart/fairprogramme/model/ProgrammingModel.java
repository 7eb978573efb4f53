/*
 * Holds one programme entry parsed from JSON, together with its tabs and contributors, and can be
 * passed through a Parcel. parseList turns each array element into a model with parseObject.
 * parseObject reads the top-level fields, then hands the nested "tab_data" and "contributors"
 * arrays to ProgrammingTabsModel.parseList and ContributorModel.parseList. writeToParcel and the
 * Parcel constructor must read and write fields in the same order, or the values shift into the
 * wrong fields.
 */
package com.britevan.dubaiart.fairprogramme.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProgrammingModel implements Parcelable {
    private String title;
    private String desc;
    private long id;
    private String author;
    private String image_url;
    private List<ProgrammingTabsModel> tabsModels;
    private List<ContributorModel> contributorModels;
    private String program_speaker;


    public ProgrammingModel() {

    }

    /**
     * The framework uses this to rebuild instances, and arrays of instances, from a Parcel.
     */
    public static final Creator<ProgrammingModel> CREATOR = new Creator<ProgrammingModel>() {
        @Override
        public ProgrammingModel createFromParcel(Parcel in) {
            return new ProgrammingModel(in);
        }

        @Override
        public ProgrammingModel[] newArray(int size) {
            return new ProgrammingModel[size];
        }
    };

    /**
     * org.json's opt methods return defaults instead of throwing: optLong gives 0 and optString
     * gives "" when a key is missing.
     */
    public static ProgrammingModel parseObject(JSONObject item) {
        ProgrammingModel model = new ProgrammingModel();
        model.setId(item.optLong("id"));
        model.setTitle(item.optString("title"));
        model.setDesc(item.optString("cotent"));
        model.setImage_url(item.optString("featured_img_src"));
        model.setAuthor(item.optString("author_name"));
        JSONObject tabObject = item.optJSONObject("tabs");
        // Without a "tabs" object, the tab list, the contributor list and program_speaker all stay
        // null.
        if (tabObject != null) {
            JSONArray tabData = tabObject.optJSONArray("tab_data");
            // A missing inner array leaves its list null rather than empty.
            if (tabData != null) {
                model.setTabsModels(ProgrammingTabsModel.parseList(tabData));
            }
            JSONArray contributors = tabObject.optJSONArray("contributors");
            if (contributors != null) {
                model.setContributorModels(ContributorModel.parseList(contributors));
            }
            model.setProgram_speaker(tabObject.optString("program_speaker"));
        }
        return model;
    }

    public static List<ProgrammingModel> parseList(JSONArray data) {
        List<ProgrammingModel> programmingModelList = new ArrayList<>();
        // A null array yields an empty list, never null.
        if (data == null) {
            return programmingModelList;
        }

        for (int i = 0; i < data.length(); i++) {
            programmingModelList.add(parseObject(data.optJSONObject(i)));
        }
        return programmingModelList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the id as a long, four strings, the two typed lists, then the
        // speaker. The Parcel constructor reads in exactly this order.
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(author);
        dest.writeString(image_url);
        dest.writeTypedList(tabsModels);
        dest.writeTypedList(contributorModels);
        dest.writeString(program_speaker);
    }

    protected ProgrammingModel(Parcel in) {
        id = in.readLong();
        title = in.readString();
        desc = in.readString();
        author = in.readString();
        image_url = in.readString();
        // createTypedArrayList reverses writeTypedList, and a list written as null comes back as
        // null.
        tabsModels = in.createTypedArrayList(ProgrammingTabsModel.CREATOR);
        contributorModels = in.createTypedArrayList(ContributorModel.CREATOR);
        program_speaker = in.readString();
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

    public String getImage_url() {
        // A null or empty URL is replaced by the non-empty string "a", so this getter never
        // returns null or empty.
        if (image_url == null || image_url.isEmpty()) {
            return "a";
        } else {
            return image_url;
        }

    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAuthor() {
        return author;
    }

    public long getId() {
        return id;
    }

    public void setTabsModels(List<ProgrammingTabsModel> tabsModels) {
        this.tabsModels = tabsModels;
    }

    public List<ProgrammingTabsModel> getTabsModels() {
        return tabsModels;
    }

    public void setContributorModels(List<ContributorModel> contributorModels) {
        this.contributorModels = contributorModels;
    }

    public List<ContributorModel> getContributorModels() {
        return contributorModels;
    }

    public void setProgram_speaker(String program_speaker) {
        this.program_speaker = program_speaker;
    }

    public String getProgram_speaker() {
        return program_speaker;
    }
}
