/*
 * Part of the backend stand-in (see BackendServer): events, their dates, filters and bookings.
 * The events, their categories, locations and the fair's days come from the data file's
 * "events" section; bookings are kept in its "bookings" list (email, eventId, status "booked" or
 * "waiting", guest names), so that seats are counted across all accounts.
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class EventsApi {
    static void register(BackendServer s) {
        s.route("events/dates", r -> BackendServer.ok().put("data",
                new JSONObject().put("dateFilter", s.object("events").getJSONArray("dates"))));

        // the events page: every list of the events screens, narrowed by the filters sent
        s.route("events/content", r -> {
            JSONObject events = s.object("events");
            JSONArray all = filter(s, r, events.getJSONArray("items"), null);
            JSONArray fair = filter(s, r, events.getJSONArray("items"), "fair");
            JSONArray vip = filter(s, r, events.getJSONArray("items"), "vip");
            JSONObject data = new JSONObject()
                    .put("categories", events.getJSONArray("categories"))
                    .put("locations", events.getJSONArray("locations"))
                    .put("dateFilter", events.getJSONArray("dates"))
                    .put("Allevents", all)
                    .put("eventsAtArtDubai", fair).put("eventsAtArtDubaiTotal", fair.length())
                    .put("eventsAroundTheUAETotal", filter(s, r, events.getJSONArray("items"), "public").length())
                    .put("vipExclusiveEvents", vip).put("vipExclusiveEventsTotal", vip.length());
            return BackendServer.ok().put("data", data);
        });

        // one section's events ("view all"), with the days that section has events on
        s.route("events/content/by/section", r -> {
            String name = r.param("sectionName");
            String section = name.startsWith("vip") ? "vip" : name.startsWith("around") ? "public" : "fair";
            JSONArray items = s.object("events").getJSONArray("items");
            JSONArray dates = new JSONArray();
            for (int i = 0; i < items.length(); i++) {
                JSONObject event = items.getJSONObject(i);
                if (event.getString("section").equals(section) && !contains(dates, day(event))) dates.put(day(event));
            }
            return BackendServer.ok().put("dates", dates)
                    .put("data", new JSONObject().put("events", filter(s, r, items, section)));
        });

        s.route("events/id/", r -> {
            JSONObject event = find(s, r.param("eventId"));
            if (event == null) return BackendServer.fail(404, "Invalid event id");
            JSONObject user = r.user();
            return BackendServer.ok().put("data", forUser(s, event, user))
                    .put("userVipStatus", user == null ? "Visitor" : user.optString("userVipStatus", "Visitor"));
        });

        s.route("events/detail/booking/by/user", r -> {
            JSONObject user = r.requireUser();
            JSONObject event = find(s, r.param("eventId"));
            if (event == null) return BackendServer.fail(404, "Invalid event id");
            JSONObject booking = booking(s, user, event.getLong("id"));
            boolean rsvp = event.getString("allow_rsvp").equalsIgnoreCase("yes");
            boolean full = free(s, event) <= 0;
            JSONObject detail = new JSONObject()
                    .put("allowBook", !full)
                    .put("joinWaitingList", rsvp && full)
                    .put("allow_rsvp", event.getString("allow_rsvp"))
                    .put("isEventRegistered", booking == null ? 0 : 1)
                    .put("external_id", event.getInt("external_id"))
                    .put("external_link", event.getString("external_link"))
                    .put("guestFirstName", booking == null ? "" : booking.getString("guestFirstName"))
                    .put("guestLastName", booking == null ? "" : booking.getString("guestLastName"))
                    .put("message", booking == null && rsvp && full ? "This event is fully booked." : "");
            String info = booking == null ? ""
                    : booking.getString("status").equals("waiting") ? "<b>You are on the waiting list.</b>"
                    : "<b>Your place is booked.</b>" + (booking.getString("guestFirstName").isEmpty() ? ""
                    : " Your guest: " + booking.getString("guestFirstName") + " " + booking.getString("guestLastName") + ".");
            return BackendServer.ok()
                    .put("event_controller_detail", new JSONObject().put("allow_plusone", event.getInt("allow_plusone")))
                    .put("data", new JSONObject().put("event", detail).put("booking_slot_info", info));
        });

        // an RSVP (isRsvp) takes a free place; joinWaitingList puts the account on the waiting list
        s.route("events/book", r -> {
            JSONObject user = r.requireUser();
            JSONObject event = find(s, r.param("eventId"));
            if (event == null) return BackendServer.fail(404, "Invalid event id");
            if (booking(s, user, event.getLong("id")) != null) return BackendServer.fail(409, "You are already registered for this event");
            if (!event.getString("allow_rsvp").equalsIgnoreCase("yes")) return BackendServer.fail(400, "This event takes no RSVP");
            boolean guest = !r.param("guestFirstName").isEmpty() && !r.param("guestLastName").isEmpty();
            if (guest && event.getInt("allow_plusone") == 0) return BackendServer.fail(400, "This event takes no guests");
            String status = "booked";
            if (r.param("joinWaitingList").equals("true")) status = "waiting";
            else if (free(s, event) < (guest ? 2 : 1)) return BackendServer.fail(400, "This event is fully booked");
            bookings(s).put(new JSONObject().put("email", user.getString("email").toLowerCase())
                    .put("eventId", event.getLong("id")).put("status", status)
                    .put("guestFirstName", guest ? r.param("guestFirstName") : "")
                    .put("guestLastName", guest ? r.param("guestLastName") : ""));
            return BackendServer.ok().put("message", status.equals("booked") ? "Your place is booked" : "You are on the waiting list");
        });

        s.route("events/cancel/booking", r -> {
            JSONObject user = r.requireUser();
            JSONArray bookings = bookings(s);
            for (int i = 0; i < bookings.length(); i++) {
                JSONObject booking = bookings.getJSONObject(i);
                if (booking.getString("email").equalsIgnoreCase(user.getString("email"))
                        && String.valueOf(booking.getLong("eventId")).equals(r.param("eventId"))) {
                    bookings.remove(i);
                    return BackendServer.ok().put("message", "Your booking is cancelled");
                }
            }
            return BackendServer.fail(404, "No booking for this event");
        });

        s.route("events/user/registered/list", r -> {
            JSONObject user = r.requireUser();
            JSONArray items = s.object("events").getJSONArray("items");
            JSONArray out = new JSONArray();
            for (int i = 0; i < items.length(); i++) {
                if (booking(s, user, items.getJSONObject(i).getLong("id")) != null) out.put(forUser(s, items.getJSONObject(i), user));
            }
            return BackendServer.ok().put("data", new JSONObject().put("events", out));
        });
    }

    /**
     * The events of a section (all for null) that pass the filters sent: catID (ids, comma
     * separated; ids below 1 mean all), filterDate (MM-dd-yyyy), location (names, comma separated)
     * and timeRange ("HH:mm,HH:mm", the start time within it).
     */
    private static JSONArray filter(BackendServer s, Request r, JSONArray items, String section) throws JSONException {
        List<String> categories = Arrays.asList(r.param("catID").split(","));
        boolean anyCategory = true;
        for (String id : categories) if (!id.trim().isEmpty() && !id.trim().startsWith("-")) anyCategory = false;
        List<String> locations = Arrays.asList(r.param("location").split(","));
        String[] range = r.param("timeRange").split(",");
        JSONObject user = r.user();
        JSONArray out = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject event = items.getJSONObject(i);
            if (section != null && !event.getString("section").equals(section)) continue;
            if (!anyCategory && !categories.contains(String.valueOf(event.getInt("category")))) continue;
            if (!r.param("filterDate").isEmpty() && !r.param("filterDate").equals(day(event))) continue;
            if (!r.param("location").isEmpty() && !locations.contains(event.getString("event_venue"))) continue;
            if (range.length == 2 && (minutes(event) < minutes(range[0]) || minutes(event) > minutes(range[1]))) continue;
            out.put(forUser(s, event, user));
        }
        return out;
    }

    /** The event as the app reads it, with the account's booking on it. */
    private static JSONObject forUser(BackendServer s, JSONObject event, JSONObject user) throws JSONException {
        JSONObject booking = user == null ? null : booking(s, user, event.getLong("id"));
        return new JSONObject(event.toString())
                .put("isEventRegistered", booking == null ? 0 : 1)
                .put("reservation_status", booking == null ? "" : booking.getString("status"));
    }

    private static JSONObject find(BackendServer s, String id) throws JSONException {
        JSONArray items = s.object("events").getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            if (String.valueOf(items.getJSONObject(i).getLong("id")).equals(id.trim())) return items.getJSONObject(i);
        }
        return null;
    }

    private static JSONArray bookings(BackendServer s) throws JSONException {
        JSONObject events = s.data.getJSONObject("events");
        if (!events.has("bookings")) events.put("bookings", new JSONArray());
        return events.getJSONArray("bookings");
    }

    private static JSONObject booking(BackendServer s, JSONObject user, long eventId) throws JSONException {
        JSONArray bookings = bookings(s);
        for (int i = 0; i < bookings.length(); i++) {
            JSONObject booking = bookings.getJSONObject(i);
            if (booking.getString("email").equalsIgnoreCase(user.getString("email")) && booking.getLong("eventId") == eventId) return booking;
        }
        return null;
    }

    /** Places left: the capacity less those taken outside the app and the booked accounts with their guests. */
    private static int free(BackendServer s, JSONObject event) throws JSONException {
        int taken = event.getInt("reserved");
        JSONArray bookings = bookings(s);
        for (int i = 0; i < bookings.length(); i++) {
            JSONObject booking = bookings.getJSONObject(i);
            if (booking.getLong("eventId") == event.getLong("id") && booking.getString("status").equals("booked")) {
                taken += booking.getString("guestFirstName").isEmpty() ? 1 : 2;
            }
        }
        return event.getInt("capacity") - taken;
    }

    private static boolean contains(JSONArray array, String value) {
        for (int i = 0; i < array.length(); i++) if (array.optString(i).equals(value)) return true;
        return false;
    }

    /** The event's day at the fair's place, as MM-dd-yyyy. */
    private static String day(JSONObject event) throws JSONException {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd-yyyy");
        format.setTimeZone(TimeZone.getTimeZone("Asia/Dubai"));
        return format.format(new Date(event.getLong("ctrl_start_mktime") * 1000));
    }

    /** The event's start as minutes after midnight at the fair's place. */
    private static int minutes(JSONObject event) throws JSONException {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("Asia/Dubai"));
        return minutes(format.format(new Date(event.getLong("ctrl_start_mktime") * 1000)));
    }

    private static int minutes(String time) {
        String[] parts = time.trim().split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }
}
