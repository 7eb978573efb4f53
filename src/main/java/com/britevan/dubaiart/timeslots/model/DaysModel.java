/*
 * Holds one bookable day with its time slots, built from the server's JSON and passed between
 * screens as a Parcelable. parseList builds each entry through parseObject and keeps only the days
 * the server allows booking on. parseObject has TimeModel.parseList build the slots, then marks
 * the day selected when one of its slots is. Parcel writing and reading must keep the same field
 * order.
 */
package com.britevan.dubaiart.timeslots.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.britevan.dubaiart.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DaysModel implements Parcelable {

    // ---- Data  ----------- ----------- ----------- ----------- ----------- ----------- -----------
    private int id;
    private String title;
    private String date;
    private String sub_title;
    private boolean allowedBookingOnThisDay;
    /**
     * True when a slot of the day is selected, as set by parseObject, or when a caller sets it
     * through setSelected.
     */
    private boolean isSelected = false;
    /**
     * Copied from the first selected slot's isWithGuest; when it is true, TimesDataPresenter adds
     * a second booking entry carrying the guest's name.
     */
    private boolean isPlusGuest;
    /**
     * Not set by parseObject, so it stays false until setBookingLastSlot is called.
     */
    private boolean isBookingLastSlot;
    private List<TimeModel> timeModels = new ArrayList<>();
    /**
     * Not filled by parseObject, so parsed days keep 0 until setBookedDate is called.
     */
    private long bookedDate;

    // ---- Controller  ----------- ----------- ----------- ----------- ----------- ----------- -----------
    public DaysModel() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. isBookingLastSlot comes last on
     * both sides even though it is declared earlier, so the two methods must change together.
     * Booleans travel as ints, with 1 meaning true.
     */
    protected DaysModel(Parcel in) {
        id = in.readInt();
        title = in.readString();
        date = in.readString();
        sub_title = in.readString();
        allowedBookingOnThisDay = in.readInt() == 1;
        isSelected = in.readInt() == 1;
        isPlusGuest = in.readInt() == 1;
        timeModels = in.createTypedArrayList(TimeModel.CREATOR);
        bookedDate = in.readLong();
        isBookingLastSlot = in.readInt() == 1;
    }

    public static final Creator<DaysModel> CREATOR = new Creator<DaysModel>() {
        @Override
        public DaysModel createFromParcel(Parcel in) {
            return new DaysModel(in);
        }

        @Override
        public DaysModel[] newArray(int size) {
            return new DaysModel[size];
        }
    };

    /**
     * A null array gives an empty list. Days whose allowedBookingOnThisDay is false or missing are
     * dropped, so the result can be shorter than data. currentDate is passed on unchanged to each
     * slot.
     */
    public static List<DaysModel> parseList(JSONArray data, long currentDate) {
        List<DaysModel> days = new ArrayList<>();
        if (data == null)
            return days;
        for (int i = 0; i < data.length(); i++) {
            DaysModel daysModel = DaysModel.parseObject(data.optJSONObject(i), currentDate);
            if (daysModel.isAllowedBookingOnThisDay())
                days.add(daysModel);
        }
        return days;
    }

    /**
     * title is booking_date formatted by DateUtils.formatBookSlot, while date keeps the raw
     * string. TimeModel joins that raw string with each start_time to decide whether the slot has
     * already passed.
     */
    public static DaysModel parseObject(JSONObject jsonObject, long currentDateTime) {
        DaysModel daysModel = new DaysModel();
        daysModel.setId(jsonObject.optInt("id"));
        String booking_date = jsonObject.optString("booking_date");
        daysModel.setTitle(DateUtils.formatBookSlot(booking_date));
        daysModel.setDate(booking_date);
        daysModel.setSub_title(jsonObject.optString("sub_title"));
        daysModel.setAllowedBookingOnThisDay(jsonObject.optBoolean("allowedBookingOnThisDay"));

        List<TimeModel> timeModels = TimeModel.parseList(jsonObject.optJSONArray("bookingSlotsDetail"), daysModel.getId(), booking_date, currentDateTime);
        daysModel.setTimeModels(timeModels);

        // Only the first selected slot counts: the loop breaks after it, so a later selected slot
        // that has a guest does not set isPlusGuest.
        for (TimeModel timeModel : timeModels)
            if (timeModel.isSelected()) {
                daysModel.setSelected(true);
                daysModel.setPlusGuest(timeModel.isWithGuest());
                break;
            }
        return daysModel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(date);
        dest.writeString(sub_title);
        dest.writeInt(allowedBookingOnThisDay ? 1 : 0);
        dest.writeInt(isSelected ? 1 : 0);
        dest.writeInt(isPlusGuest ? 1 : 0);
        // writeTypedList pairs with createTypedArrayList in the Parcel constructor, which uses
        // TimeModel.CREATOR to rebuild each slot.
        dest.writeTypedList(timeModels);
        dest.writeLong(bookedDate);
        dest.writeInt(isBookingLastSlot ? 1 : 0);
    }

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

    public List<TimeModel> getTimeModels() {
        return timeModels;
    }

    public void setTimeModels(List<TimeModel> timeModels) {
        this.timeModels = timeModels;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public boolean isPlusGuest() {
        return isPlusGuest;
    }

    public void setPlusGuest(boolean plusGuest) {
        isPlusGuest = plusGuest;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setAllowedBookingOnThisDay(boolean allowedBookingOnThisDay) {
        this.allowedBookingOnThisDay = allowedBookingOnThisDay;
    }

    public boolean isAllowedBookingOnThisDay() {
        return allowedBookingOnThisDay;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public long getBookedDate() {
        return bookedDate;
    }

    public void setBookedDate(long bookedDate) {
        this.bookedDate = bookedDate;
    }

    public boolean isBookingLastSlot() {
        return isBookingLastSlot;
    }

    public void setBookingLastSlot(boolean bookingLastSlot) {
        isBookingLastSlot = bookingLastSlot;
    }
}
