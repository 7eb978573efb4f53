/*
 * Converts booked time-slot JSON into models carrying the slot id and a display string. parseList
 * maps each array entry through parseObject. parseObject reads slot_date_time as Dubai time and
 * rewrites it through DateUtils as the date, then " - ", then the hour.
 */
package com.britevan.dubaiart.profile.tickets.model;

import com.britevan.dubaiart.utils.DateUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookedTimeSlotModel implements Serializable {

    /**
     * Shared by every parse. It expects slot_date_time as year-month-day followed by a 24-hour
     * hour:minute:second.
     */
    private static SimpleDateFormat timeSlotDateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private int slot_id;
    private String time;

    public static BookedTimeSlotModel parseObject(JSONObject jsonObject) {
        BookedTimeSlotModel model = new BookedTimeSlotModel();
        model.setSlot_id(jsonObject.optInt("slot_id"));
        String slot_date_time = jsonObject.optString("slot_date_time");

        // A missing or unparseable slot_date_time throws, is swallowed here, and leaves time null.
        // A missing slot_id gives 0.
        try {
            // The zone is set before each parse so the text is read as Dubai local time, whatever
            // the device zone.
            timeSlotDateFormatter.setTimeZone(TimeZone.getTimeZone("Asia/Dubai"));
            Date timeSlotParseDate = timeSlotDateFormatter.parse(slot_date_time);
            String timeSlotDate =
                    DateUtils.dateFormat1.format(timeSlotParseDate);
            String timeSlotHour =
                    DateUtils.hourFormat.format(timeSlotParseDate);
            model.setTime(timeSlotDate + " - " + timeSlotHour);
        } catch (Exception e) {
        }
        return model;
    }

    public static List<BookedTimeSlotModel> parseList(JSONArray jsonArray) {
        List<BookedTimeSlotModel> modelList = new ArrayList<>();
        // A null array gives an empty list. Each entry is expected to be a JSON object.
        if (jsonArray == null) {
            return modelList;
        }
        for (int index = 0; index < jsonArray.length(); index++) {
            modelList.add(parseObject(jsonArray.optJSONObject(index)));
        }
        return modelList;
    }

    public int getSlot_id() {
        return slot_id;
    }

    public void setSlot_id(int slot_id) {
        this.slot_id = slot_id;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }
}
