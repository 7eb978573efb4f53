/*
 * Represents one time slot of a day, parsed from a JSON slot object and passed on as a Parcelable.
 * parseObject computes the free places as capacity minus totalBooked, and replaces that value with
 * -10 when the server's current time is after the slot's start. It also reads the current user's
 * booking as selected, with or without a guest. parseList applies parseObject to each array
 * element, and clone copies all six fields into a new instance.
 */
package com.britevan.dubaiart.timeslots.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

public class TimeModel implements Parcelable {

    // ---- Data  ----------- ----------- ----------- ----------- ----------- ----------- -----------
    private int id;
    /**
     * Id of the day the slot was parsed under; it is passed in from DaysModel rather than read
     * from the slot JSON.
     */
    private int dayId;
    private String title;
    /**
     * Set to capacity minus totalBooked, with missing keys counting as 0, so 20 and 18 give 2;
     * parseObject replaces it with -10 for slots whose start has passed.
     */
    private int count;
    private boolean isWithGuest;
    private boolean isSelected;


    // ---- Controller  ----------- ----------- ----------- ----------- ----------- ----------- -----------
    public TimeModel() {
    }

    public static TimeModel parseObject(JSONObject jsonObject, int dayId, String date, long currentDateTime) {
        TimeModel timeModel = new TimeModel();
        timeModel.setId(jsonObject.optInt("id"));
        timeModel.setDayId(dayId);


        // currentDateTime is in milliseconds: DaysDataPresenter multiplies currentServerTime by
        // 1000 before passing it down.
        DateTime dateTime = new DateTime(currentDateTime);
        String time = date + " " + jsonObject.optString("start_time");

        // The date, a space and start_time must together match yyyy-MM-dd HH:mm:ss. The result is
        // read as Dubai time, so the comparison does not depend on the device's time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Dubai"));

        timeModel.setCount(jsonObject.optInt("capacity") - jsonObject.optInt("totalBooked"));

        // slots that already started are marked with a negative count
        try {
            // If parsing fails, the exception is swallowed and the count keeps its capacity-based
            // value, so the slot is treated as not yet started.
            Date d = sdf.parse(time);
            DateTime otherDate = new DateTime(d);

            // A slot starting exactly at currentDateTime is not after it, so that slot keeps its
            // count.
            if (dateTime.isAfter(otherDate))
                timeModel.setCount(-10);

        } catch (Exception ignored) {
        }


        // The title keeps only hours and minutes: '18:30:00' splits into 18, 30 and 00 and becomes
        // '18:30'.
        String[] time_split = jsonObject.optString("start_time").split(":");
        timeModel.setTitle(time_split[0] + ":" + time_split[1]);

        // A value of 0 means not booked, 1 booked alone and 2 booked with a guest. Any other value
        // leaves both flags at their false defaults, the same as a missing key.
        if (jsonObject.has("isCurrentUserBookedThisSlotCount")) {
            if (jsonObject.optInt("isCurrentUserBookedThisSlotCount") == 0) {
                timeModel.setSelected(false);
                timeModel.setWithGuest(false);
            } else if (jsonObject.optInt("isCurrentUserBookedThisSlotCount") == 1) {
                timeModel.setSelected(true);
                timeModel.setWithGuest(false);
            } else if (jsonObject.optInt("isCurrentUserBookedThisSlotCount") == 2) {
                timeModel.setSelected(true);
                timeModel.setWithGuest(true);
            }
        } else {
            timeModel.setSelected(false);
            timeModel.setWithGuest(false);
        }
        return timeModel;
    }


    /**
     * dayId is stored on each slot.
     */
    public static List<TimeModel> parseList(JSONArray jsonArray, int dayId, String date, long currentDateTime) {
        List<TimeModel> timeModels = new ArrayList<>();
        if (jsonArray == null)
            return timeModels;
        for (int i = 0; i < jsonArray.length(); i++) {
            // Every element is parsed and none is filtered out, so past or full slots stay in the
            // list with a count that shows it.
            timeModels.add(TimeModel.parseObject(jsonArray.optJSONObject(i), dayId, date, currentDateTime));
        }
        return timeModels;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Carries id, title, count, isSelected, dayId and isWithGuest in this order, which the Parcel constructor reads
     * back the same way.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeInt(count);
        dest.writeInt(isSelected ? 1 : 0);
        dest.writeInt(dayId);
        dest.writeInt(isWithGuest ? 1 : 0);
    }

    /**
     * Mirrors writeToParcel: dayId is read after isSelected, matching the position it is written
     * in rather than the order the fields are declared in.
     */
    protected TimeModel(Parcel in) {
        id = in.readInt();
        title = in.readString();
        count = in.readInt();
        isSelected = in.readInt() == 1;
        dayId = in.readInt();
        isWithGuest = in.readInt() == 1;
    }

    public static final Creator<TimeModel> CREATOR = new Creator<TimeModel>() {
        @Override
        public TimeModel createFromParcel(Parcel in) {
            return new TimeModel(in);
        }

        @Override
        public TimeModel[] newArray(int size) {
            return new TimeModel[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Copies every field, so a clone still belongs to its day.
     */
    @Override
    public TimeModel clone() {
        TimeModel timeModel = new TimeModel();
        timeModel.setId(this.getId());
        timeModel.setCount(this.getCount());
        timeModel.setSelected(this.isSelected());
        timeModel.setTitle(this.getTitle());
        timeModel.setDayId(this.getDayId());
        timeModel.setWithGuest(this.isWithGuest());
        return timeModel;
    }


    public void setDayId(int dayId) {
        this.dayId = dayId;
    }

    public int getDayId() {
        return dayId;
    }

    public void setWithGuest(boolean withGuest) {
        isWithGuest = withGuest;
    }

    public boolean isWithGuest() {
        return isWithGuest;
    }
}
