package com.britevan.dubaiart.program_events.model;

import com.britevan.dubaiart.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * One entry of a date filter. The server sends dates as "MM-dd-yyyy" strings; the lists also hold
 * the placeholder labels "All" and "Choose Date".
 */
public class DateModel {
    private final String date;

    public DateModel(String date) {
        this.date = date;
    }

    /**
     * A null array yields an empty list. The result is mutable so that callers can insert the
     * placeholder entries at the front.
     */
    public static List<DateModel> parseList(JSONArray jsonArray) {
        List<DateModel> list = new ArrayList<>();
        for (String date : parseStringList(jsonArray)) {
            list.add(new DateModel(date));
        }
        return list;
    }

    /**
     * The array's entries as strings; a null array yields an empty list.
     */
    public static ArrayList<String> parseStringList(JSONArray jsonArray) {
        ArrayList<String> list = new ArrayList<>();
        if (jsonArray == null)
            return list;
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(jsonArray.optString(i));
        }
        return list;
    }

    /**
     * The raw value, sent as the filterDate parameter.
     */
    public String getDate() {
        return date;
    }

    /**
     * The label of the date strip: "dd MMM" for a date, the text itself for a placeholder.
     */
    public String getPreview() {
        String preview = DateUtils.getDatePreview(date);
        return preview.isEmpty() ? date : preview;
    }
}
