/*
 * Converts event records from JSON into Parcelable models, reshaping server timestamps and the
 * nested location and membership data while parsing. parseList runs parseObject over each array
 * element and gives every result the VIP flag passed by the caller. parseObject derives the
 * start_date, end_date and date strings from two second-based timestamps through DateUtils, and
 * keeps the millisecond values as text. writeToParcel and the Parcel constructor must agree field
 * for field on order. address, bookingTimeDesc, external_id, external_link and allow_plusone are
 * not parcelled.
 */
package com.britevan.dubaiart.homepage.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.britevan.dubaiart.utils.DateUtils;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDateTime;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Model for handling Events and Programming Data.
 */

public class EventAndProgrammingModel implements Parcelable {

    private long id;
    /**
     * start_date and end_date hold DateUtils.formatPlatinumListDate output, not raw server text;
     * date comes from DateUtils.parseEventDateNew over both timestamps.
     */
    private String title, short_description, event_details, date, image_url, start_date, end_date, author, event_venue, permalink;
    /**
     * Holds the start instant in milliseconds as decimal text; for example, a server value of
     * 1700000000 is stored as "1700000000000".
     */
    private String ctrl_start_mktime;
    private String ctrl_end_mktime;
    /**
     * Null until parseObject finds a "location" object. After a parcel round trip it is never
     * null, because a missing location is written as (0, 0).
     */
    private LatLng location;
    /**
     * external_id starts at -1 and allow_plusone at 1. Neither is set by parseObject or carried
     * through a parcel, so both keep these values unless a setter is called, even on parcel-built
     * instances.
     */
    private int external_id = -1, isEventRegistered, allow_plusone = 1;
    /**
     * joinWaitingList is never read from JSON; it comes only from setJoinWaitingList or a parcel.
     * isVIP comes from the caller's argument.
     */
    private boolean allow_rsvp, allowBook, isVIP, joinWaitingList, show_badge = false;
    private String external_link;
    private String reservation_status;

    /**
     * Initialised to a non-null list so the Parcel constructor can fill it, and so a record
     * without a "membership" array still yields an empty list.
     */
    private List<String> membership = new ArrayList<>();
    /**
     * The guest and message fields default to ""; address has no default and is set only when a
     * "location" object is present.
     */
    private String guestName = "", guestName1 = "", bookingTimeDesc = "", address, message = "";

    public EventAndProgrammingModel() {

    }

    /**
     * Builds one event. isVip is copied from the argument, not from JSON, and missing keys fall
     * back to the opt defaults ("", 0 or false).
     */
    public static EventAndProgrammingModel parseObject(JSONObject object, boolean isVip) {

        EventAndProgrammingModel event = new EventAndProgrammingModel();
        event.setId(object.optLong("id"));

        event.setTitle(object.optString("title"));
        event.setShort_description(object.optString("short_description"));
        event.setEvent_details(object.optString("event_details"));
        // The image URL comes from "featured_img_src" and the author from "event_author", not from
        // keys that match the field names.
        event.setImage_url(object.optString("featured_img_src"));
        event.setAuthor(object.optString("event_author"));
        event.setEvent_venue(object.optString("event_venue"));
        event.setPermalink(object.optString("permalink"));
        event.setIsEventRegistered(object.optInt("isEventRegistered"));
        event.setAllow_rsvp(object.optBoolean("allow_rsvp"));
        event.setAllowBook(object.optBoolean("allowBook"));
        event.setShow_badge(object.optBoolean("show_badge"));
        event.setReservation_status(object.optString("reservation_status"));
        // If "location" is not a JSON object, location and address both stay null. A missing "lat"
        // or "lng" gives NaN from optDouble.
        JSONObject object1 = object.optJSONObject("location");
        if (object1 != null) {
            event.setLocation(new LatLng(object1.optDouble("lat"), object1.optDouble("lng")));
            event.setAddress(object1.optString("address"));
        }
        // The default empty list is replaced only when a "membership" array exists, with element
        // order kept.
        JSONArray memberArray = object.optJSONArray("membership");
        if (memberArray != null) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < memberArray.length(); i++) {
                list.add(memberArray.optString(i));
            }
            event.setMembership(list);
        }

        // Server times are in seconds; convert to milliseconds.
        long startTime = object.optLong("ctrl_start_mktime") * 1000;
        // A missing key gives 0, which becomes instant 0 ms; for example, an end value of
        // 1700003600 becomes 1700003600000.
        long endTime = object.optLong("ctrl_end_mktime") * 1000;

        // Joda's LocalDateTime(long) reads the instant in the default time zone, so the formatted
        // strings depend on the device's zone.
        LocalDateTime sDate = new LocalDateTime(startTime);
        LocalDateTime eDate = new LocalDateTime(endTime);
        String sDateStr = DateUtils.formatPlatinumListDate(sDate.toDate());
        String eDateStr = DateUtils.formatPlatinumListDate(eDate.toDate());
        event.setStart_date(sDateStr);
        event.setEnd_date(eDateStr);
        // These store milliseconds, not the seconds the server sent, so readers of
        // getCtrl_start_mktime must not multiply again.
        event.setCtrl_start_mktime(String.valueOf(startTime));
        event.setCtrl_end_mktime(String.valueOf(endTime));
        event.setDate(DateUtils.parseEventDateNew(startTime, endTime));
        event.setVIP(isVip);

        event.setMessage(object.optString("message"));
        return event;

    }

    /**
     * A null array yields an empty list; every parsed event shares the same isVip value.
     */
    public static List<EventAndProgrammingModel> parseList(JSONArray array, boolean isVip) {
        List<EventAndProgrammingModel> events = new ArrayList<>();
        if (array == null) return events;

        for (int i = 0; i < array.length(); i++) {

            events.add(parseObject(array.optJSONObject(i), isVip));

        }

        return events;

    }

    /**
     * Reads in the same order writeToParcel writes. location is rebuilt from two doubles
     * unconditionally, so it is never null here. Unparcelled fields take their initial values.
     */
    protected EventAndProgrammingModel(Parcel in) {
        id = in.readLong();
        title = in.readString();
        short_description = in.readString();
        event_details = in.readString();
        date = in.readString();
        image_url = in.readString();
        start_date = in.readString();
        end_date = in.readString();
        author = in.readString();
        double lat = in.readDouble();
        double lng = in.readDouble();
        location = new LatLng(lat, lng);
        event_venue = in.readString();
        isEventRegistered = in.readInt();
        allow_rsvp = in.readInt() == 1;
        allowBook = in.readInt() == 1;
        joinWaitingList = in.readInt() == 1;
        isVIP = in.readInt() == 1;
        permalink = in.readString();
        // Fills the list created by the field initializer.
        in.readStringList(membership);
        guestName = in.readString();
        guestName1 = in.readString();
        message = in.readString();
        show_badge = in.readInt() == 1;
        ctrl_start_mktime = in.readString();
        ctrl_end_mktime = in.readString();
        reservation_status = in.readString();
    }

    public static final Creator<EventAndProgrammingModel> CREATOR = new Creator<EventAndProgrammingModel>() {
        @Override
        public EventAndProgrammingModel createFromParcel(Parcel in) {
            return new EventAndProgrammingModel(in);
        }

        @Override
        public EventAndProgrammingModel[] newArray(int size) {
            return new EventAndProgrammingModel[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public long getId() {
        return id;
    }

    public String getEvent_details() {
        return event_details;
    }

    public String getShort_description() {
        return short_description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEvent_details(String event_details) {
        this.event_details = event_details;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setShort_description(String short_description) {
        this.short_description = short_description;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    // Falls back to a non-empty placeholder when no image is set.
    public String getImage_url() {
        if (image_url != null && !image_url.isEmpty()) {
            return image_url;
        } else {
            return "a";
        }
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthor() {
        return author;
    }

    public LatLng getLocation() {
        return location;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    public void setEvent_venue(String event_venue) {
        this.event_venue = event_venue;
    }

    /**
     * A JSON null read through optString arrives as "null", and it is shown as "" in any letter
     * case.
     */
    public String getEvent_venue() {
        if (event_venue != null && !event_venue.equalsIgnoreCase("null"))
            return event_venue;
        else return "";
    }

    public void setAllow_rsvp(boolean allow_rsvp) {
        this.allow_rsvp = allow_rsvp;
    }

    public void setAllowBook(boolean allowBook) {
        this.allowBook = allowBook;
    }

    public void setIsEventRegistered(int isEventRegistered) {
        this.isEventRegistered = isEventRegistered;
    }

    public void setJoinWaitingList(boolean joinWaitingList) {
        this.joinWaitingList = joinWaitingList;
    }

    public int getIsEventRegistered() {
        return isEventRegistered;
    }

    public boolean isAllow_rsvp() {
        return allow_rsvp;
    }

    public boolean isAllowBook() {
        return allowBook;
    }

    public boolean isJoinWaitingList() {
        return joinWaitingList;
    }

    public int getExternal_id() {
        return external_id;
    }

    public void setExternal_id(int external_id) {
        this.external_id = external_id;
    }

    public String getExternal_link() {
        return external_link;
    }

    public void setExternal_link(String external_link) {
        this.external_link = external_link;
    }

    public void setVIP(boolean VIP) {
        isVIP = VIP;
    }

    public boolean isVIP() {
        return isVIP;
    }

    public void setPermalink(String permalink) {
        this.permalink = permalink;
    }

    public String getPermalink() {
        return permalink;
    }

    public void setMembership(List<String> membership) {
        this.membership = membership;
    }

    public List<String> getMembership() {
        return membership;
    }

    public void setGuestName(String guestName) {
        this.guestName = guestName;
    }

    public String getGuestName() {
        return guestName;
    }

    public void setGuestName1(String guestName1) {
        this.guestName1 = guestName1;
    }

    public String getGuestName1() {
        return guestName1;
    }

    public void setBookingTimeDesc(String bookingTimeDesc) {
        this.bookingTimeDesc = bookingTimeDesc;
    }

    public String getBookingTimeDesc() {
        return bookingTimeDesc;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isShow_badge() {
        return show_badge;
    }

    public void setShow_badge(boolean show_badge) {
        this.show_badge = show_badge;
    }

    public String getCtrl_start_mktime() {
        return ctrl_start_mktime;
    }

    public void setCtrl_start_mktime(String ctrl_start_mktime) {
        this.ctrl_start_mktime = ctrl_start_mktime;
    }

    public String getCtrl_end_mktime() {
        return ctrl_end_mktime;
    }

    public void setCtrl_end_mktime(String ctrl_end_mktime) {
        this.ctrl_end_mktime = ctrl_end_mktime;
    }

    public int getAllow_plusone() {
        return allow_plusone;
    }

    public void setAllow_plusone(int allow_plusone) {
        this.allow_plusone = allow_plusone;
    }

    public String getReservation_status() {
        return reservation_status;
    }

    public void setReservation_status(String reservation_status) {
        this.reservation_status = reservation_status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write must stay at the same position as its read in the Parcel constructor;
        // booleans go out as 1 or 0.
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(short_description);
        dest.writeString(event_details);
        dest.writeString(date);
        dest.writeString(image_url);
        dest.writeString(start_date);
        dest.writeString(end_date);
        dest.writeString(author);
        // A null location is written as (0, 0), so the reader rebuilds it as LatLng(0, 0) rather
        // than null.
        if (location != null) {
            dest.writeDouble(location.latitude);
            dest.writeDouble(location.longitude);
        } else {
            // The reader always expects two coordinates.
            dest.writeDouble(0d);
            dest.writeDouble(0d);
        }
        dest.writeString(event_venue);
        dest.writeInt(isEventRegistered);
        dest.writeInt(allow_rsvp ? 1 : 0);
        dest.writeInt(allowBook ? 1 : 0);
        dest.writeInt(joinWaitingList ? 1 : 0);
        dest.writeInt(isVIP ? 1 : 0);
        dest.writeString(permalink);
        // Read back into the pre-created membership list, so this list must be written at the same
        // position every time.
        dest.writeStringList(membership);
        dest.writeString(guestName);
        dest.writeString(guestName1);
        dest.writeString(message);
        dest.writeInt(show_badge ? 1 : 0);
        dest.writeString(ctrl_start_mktime);
        dest.writeString(ctrl_end_mktime);
        dest.writeString(reservation_status);
    }

}
