/*
 * Holds one ticket parsed from JSON, in one of two shapes chosen by the isPlatinumList flag.
 * Platinum-list tickets keep start and end values, opening hours, event date, type and image.
 * Other tickets keep user-type labels, sponsor or host details, guest invitation text, booked time
 * slots and pass styling. parseList builds a list by calling parseObject on each element. Many
 * text getters turn null or the literal string "null" into "", and some strip HTML, so fields
 * filled only by the other shape read as null, "" or their defaults.
 */
package com.britevan.dubaiart.profile.main.model;

import android.text.Html;

import com.britevan.dubaiart.profile.tickets.model.BookedTimeSlotModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketsModel implements Serializable {
    private String platinumlist_event_date;

    private String platinumlist_ticket_opening_hours;
    private String name;
    private String user_name;
    private String userType;
    private String type;
    private String ticketSponsorOrHost;
    private String ticketSponsorOrHostImage;
    private String by_invitation_only;
    private String vipOpening;
    private String publicDays;
    private String publicDaysTimes;
    private String pass_image;
    private String color;
    private String text;
    private String sales_force_text;

    private String homeTicket;
    private String image;

    public String getHomeTicket() {
        return homeTicket;
    }

    public void setHomeTicket(String homeTicket) {
        this.homeTicket = homeTicket;
    }

    public TicketsModel() {
    }

    /**
     * Package-private; set by parseObject and decides which group of fields was filled.
     */
    boolean isPlatinumList;
    private String qrCode;
    /**
     * Filled only for platinum-list tickets; for the other shape both stay 0.
     */
    long startDate, endDate;
    private String dates;
    private String guest_invite_top_text, guest_invite_top_desc;
    /**
     * Defaults to true, and parseObject also sets true when the key is absent.
     */
    private boolean show_invite_qr = true;

    private boolean isGuestTicket;

    /**
     * Starts empty, so isTimeSlotBooked is false unless parseObject finds bookingSlotFound.
     */
    private List<BookedTimeSlotModel> datesOfBooking = new ArrayList<>();

    /**
     * The qr code, user name and home ticket are read for both shapes before the flag picks the
     * rest. optString yields "" for a missing key and "null" for a JSON null.
     */
    public static TicketsModel parseObject(JSONObject jsonObject, boolean isPlatinumList) {
        TicketsModel ticketsModel = new TicketsModel();

        ticketsModel.setPlatinumList(isPlatinumList);

        ticketsModel.setQrCode(jsonObject.optString("code"));
        ticketsModel.setUser_name(jsonObject.optString("userName"));
        ticketsModel.setHomeTicket(jsonObject.optString("homeTicket"));

        if (isPlatinumList) {
            // optLong gives 0 when the key is missing or not numeric.
            ticketsModel.setStartDate(jsonObject.optLong("start"));
            ticketsModel.setEndDate(jsonObject.optLong("end"));
            ticketsModel.setPlatinumlist_ticket_opening_hour(jsonObject.optString("platinumlist_ticket_opening_hours"));
            ticketsModel.setPlatinumlist_event_date(jsonObject.optString("platinumlist_event_date"));
            ticketsModel.setType(jsonObject.optString("type"));
            ticketsModel.setImage(jsonObject.optString("image"));
        } else {
            // userType and name are both set from the same label lookup on the userType value.
            ticketsModel.setUserType(UserModel.getUserLabelByType(jsonObject.optString("userType")));
            ticketsModel.setName(UserModel.getUserLabelByType(jsonObject.optString("userType")));
            ticketsModel.setTicketSponsorOrHost(jsonObject.optString("guestOf"));
            ticketsModel.setTicketSponsorOrHostImage(jsonObject.optString("sponsorLogo"));

            // optBoolean gives false when isGuestTicket is missing.
            ticketsModel.setGuestTicket(jsonObject.optBoolean("isGuestTicket"));
            try {
                // The has check makes a missing key mean true, where optBoolean would give false.
                // A present value that cannot be read as a boolean makes getBoolean throw, and the
                // error is rethrown unchecked, which aborts the whole parse.
                if (jsonObject.has("show_invite_qr")) ticketsModel.setShow_invite_qr(jsonObject.getBoolean("show_invite_qr"));
                else ticketsModel.setShow_invite_qr(true);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            ticketsModel.setGuest_invite_top_text(jsonObject.optString("guest_invite_top_text"));
            ticketsModel.setGuest_invite_top_desc(jsonObject.optString("guest_invite_top_desc"));
            ticketsModel.setDates(jsonObject.optString("art_dubai_fair_mobile_screen_description", ""));

            ticketsModel.setVipOpening(jsonObject.optString("vipOpening"));

            ticketsModel.setPublicDays(jsonObject.optString("publicDays"));
            ticketsModel.setBy_invitation_only(jsonObject.optString("by_invitation_only"));

            // When the key is absent, the initial empty list is kept.
            if (jsonObject.has("bookingSlotFound")) {
                JSONArray jsonArray = jsonObject.optJSONArray("bookingSlotFound");
                ticketsModel.setDatesOfBooking(BookedTimeSlotModel.parseList(jsonArray));
            }
            ticketsModel.setPass_image(jsonObject.optString("pass_image"));
            ticketsModel.setColor(jsonObject.optString("color"));
            ticketsModel.setText(jsonObject.optString("text"));
            ticketsModel.setSales_force_text(jsonObject.optString("sales_force_text"));
        }


        return ticketsModel;
    }

    public static List<TicketsModel> parseList(JSONArray jsonArray, boolean isPlatinumList) {
        List<TicketsModel> ticketsModels = new ArrayList<>();
        // A null array gives an empty list rather than an exception.
        if (jsonArray == null) return ticketsModels;
        for (int i = 0; i < jsonArray.length(); i++) {
            // Every element is parsed with the same shape flag, and input order is kept.
            TicketsModel ticketsModel = TicketsModel.parseObject(jsonArray.optJSONObject(i), isPlatinumList);
            ticketsModels.add(ticketsModel);
        }
        return ticketsModels;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getPublicDays() {
        // Null or the literal "null" (what optString returns for a JSON null) gives "". Otherwise
        // Html.fromHtml drops markup and decodes entities, so "<b>Mon</b> &amp; Tue" becomes "Mon
        // & Tue".
        if (publicDays == null || publicDays.equalsIgnoreCase("null")) return "";
        return Html.fromHtml(this.publicDays).toString();
    }

    public void setPublicDays(String publicDays) {
        this.publicDays = publicDays;
    }


    public String getVipOpening() {
        // Same rule as getPublicDays: null or "null" gives "", and otherwise the HTML is turned
        // into plain text.
        if (vipOpening == null || vipOpening.equalsIgnoreCase("null")) return "";
        return Html.fromHtml(this.vipOpening).toString();
    }

    public void setVipOpening(String vipOpening) {
        this.vipOpening = vipOpening;
    }


    public String getPublicDaysTimes() {
        // Only null is checked here, not the string "null". parseObject never sets this field, so
        // it reads "" unless setPublicDaysTimes was called.
        if (publicDaysTimes == null) return "";
        return Html.fromHtml(this.publicDaysTimes).toString();
    }

    public void setPublicDaysTimes(String publicDaysTimes) {
        this.publicDaysTimes = publicDaysTimes;
    }


    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getTicketSponsorOrHost() {
        return ticketSponsorOrHost;
    }

    public void setTicketSponsorOrHost(String ticketSponsorOrHost) {
        this.ticketSponsorOrHost = ticketSponsorOrHost;
    }

    public String getTicketSponsorOrHostImage() {
        // Null or empty returns the one-letter string "a" instead, so callers never get an empty
        // value.
        if (ticketSponsorOrHostImage == null || ticketSponsorOrHostImage.isEmpty()) {
            return "a";
        }
        return ticketSponsorOrHostImage;
    }

    public void setTicketSponsorOrHostImage(String ticketSponsorOrHostImage) {
        this.ticketSponsorOrHostImage = ticketSponsorOrHostImage;
    }

    public boolean isPlatinumList() {
        return isPlatinumList;
    }

    public void setPlatinumList(boolean platinumList) {
        isPlatinumList = platinumList;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getQrCode() {
        return qrCode;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    public String getDates() {
        // Null becomes ""; parseObject already stores "" when the description key is missing.
        return dates == null ? "" : dates;
    }

    /**
     * This getter and getPlatinumlist_ticket_opening_hours read the same field, and both setters
     * write it.
     */
    public String getPlatinumlist_ticket_opening_hour() {
        return platinumlist_ticket_opening_hours;
    }

    public void setPlatinumlist_ticket_opening_hour(String platinumlist_ticket_opening_hour) {
        this.platinumlist_ticket_opening_hours = platinumlist_ticket_opening_hour;
    }

    public void setPlatinumlist_event_date(String platinumlist_event_date) {
        this.platinumlist_event_date = platinumlist_event_date;
    }

    public String getPlatinumlist_event_date() {
        return platinumlist_event_date;
    }

    public void setBy_invitation_only(String by_invitation_only) {
        this.by_invitation_only = by_invitation_only;
    }

    public String getBy_invitation_only() {
        // Null or the literal "null" gives ""; unlike the public days text, no HTML is stripped.
        return by_invitation_only != null && !by_invitation_only.equalsIgnoreCase("null") ? by_invitation_only : "";
    }

    public boolean isTimeSlotBooked() {
        // True once at least one booked slot was parsed or set.
        return !datesOfBooking.isEmpty();
    }

    public void setGuestTicket(boolean guestTicket) {
        isGuestTicket = guestTicket;
    }

    public boolean isGuestTicket() {
        return isGuestTicket;
    }

    public List<BookedTimeSlotModel> getDatesOfBooking() {
        return datesOfBooking;
    }

    public void setDatesOfBooking(List<BookedTimeSlotModel> datesOfBooking) {
        this.datesOfBooking = datesOfBooking;
    }

    public String getPass_image() {
        return pass_image;
    }

    public void setPass_image(String pass_image) {
        this.pass_image = pass_image;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getText() {
        // Null or "null" gives ""; the text is returned raw, without HTML conversion.
        if (text == null || text.equalsIgnoreCase("null")) return "";
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSales_force_text() {
        // Same null and "null" rule as getText, with no HTML conversion.
        if (sales_force_text == null || sales_force_text.equalsIgnoreCase("null")) return "";
        return sales_force_text;
    }

    public void setSales_force_text(String sales_force_text) {
        this.sales_force_text = sales_force_text;
    }

    public String getType() {
        // Set only for platinum-list tickets and null for the other shape.
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPlatinumlist_ticket_opening_hours() {
        return platinumlist_ticket_opening_hours;
    }

    public void setPlatinumlist_ticket_opening_hours(String platinumlist_ticket_opening_hours) {
        this.platinumlist_ticket_opening_hours = platinumlist_ticket_opening_hours;
    }

    public boolean isShow_invite_qr() {
        return show_invite_qr;
    }

    public void setShow_invite_qr(boolean show_invite_qr) {
        this.show_invite_qr = show_invite_qr;
    }

    public String getGuest_invite_top_text() {
        return guest_invite_top_text;
    }

    public void setGuest_invite_top_text(String guest_invite_top_text) {
        this.guest_invite_top_text = guest_invite_top_text;
    }

    public String getGuest_invite_top_desc() {
        return guest_invite_top_desc;
    }

    public void setGuest_invite_top_desc(String guest_invite_top_desc) {
        this.guest_invite_top_desc = guest_invite_top_desc;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
