/*
 * Builds news articles from a JSON array, one per object entry, and passes a chosen article to
 * another screen as a Parcelable. Its four strings are written and read in the same order. Getters
 * return the parsed text unchanged, so the view must render the HTML in title and details.
 */
package com.britevan.dubaiart.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One article of the latest-news list: its title (HTML), the date as the server formats it, its
 * image and its text (HTML). Passed to the details screen as a Parcelable.
 */
public class NewsModel implements Parcelable {
    private String title, date, image_url, details;

    public NewsModel() {
    }

    /**
     * The object must be non-null; absent keys give empty strings.
     */
    public static NewsModel parseObject(JSONObject object) {
        NewsModel news = new NewsModel();
        news.title = object.optString("title");
        news.date = object.optString("date");
        news.image_url = object.optString("image_url");
        news.details = object.optString("details");
        return news;
    }

    /**
     * A missing array gives an empty list.
     */
    public static List<NewsModel> parseList(JSONArray array) {
        List<NewsModel> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                // Entries that are not objects are dropped rather than kept as nulls, so the list
                // holds no null elements.
                if (object != null) list.add(parseObject(object));
            }
        }
        return list;
    }

    /**
     * Reads title, date, image_url, details, the writeToParcel order; a field added on one side
     * only shifts the rest.
     */
    protected NewsModel(Parcel in) {
        title = in.readString();
        date = in.readString();
        image_url = in.readString();
        details = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(date);
        dest.writeString(image_url);
        dest.writeString(details);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NewsModel> CREATOR = new Creator<NewsModel>() {
        @Override
        public NewsModel createFromParcel(Parcel in) {
            return new NewsModel(in);
        }

        @Override
        public NewsModel[] newArray(int size) {
            return new NewsModel[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    /**
     * Returned as parsed, possibly empty; there is no fallback value here.
     */
    public String getImage_url() {
        return image_url;
    }

    public String getDetails() {
        return details;
    }
}
