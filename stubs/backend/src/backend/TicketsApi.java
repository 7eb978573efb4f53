/*
 * Part of the backend stand-in (see BackendServer): the account's tickets and invitations, the
 * guests it invites, the ticket seller's token and events with the orders reported back, and the
 * visit time slots it books (places are shared by all accounts).
 */
package backend;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketsApi {
    static void register(BackendServer s) {
        s.route("events/get/platinumlist/tickets/by/user", r -> {
            JSONObject user = r.requireUser();
            JSONArray tickets = new JSONArray(s.urls(String.valueOf(user.optJSONArray("tickets") == null ? new JSONArray() : user.getJSONArray("tickets"))));
            JSONArray platinum = user.optJSONArray("platinumTickets");
            // each pass lists the slots booked on it: the holder's own, or the guest's
            for (int i = 0; i < tickets.length(); i++) {
                JSONObject ticket = tickets.getJSONObject(i);
                ticket.put("bookingSlotFound", booked(s, user, ticket.optBoolean("isGuestTicket")));
            }
            return BackendServer.ok().put("data", new JSONObject()
                    .put("tickets", tickets)
                    .put("platinumTicketDetialArr", new JSONArray(s.urls(String.valueOf(platinum == null ? new JSONArray() : platinum)))));
        });

        // ---- inviting guests ----------------------------------------------------------------

        s.route("invitation/invite-list", r -> {
            JSONObject user = r.requireUser();
            JSONObject invite = s.data.getJSONObject("tickets").getJSONObject("invite");
            JSONArray guests = invitations(user);
            // once guests are invited by e-mail they get their own passes: the guest QR is hidden
            return BackendServer.ok().put("data", guests)
                    .put("show_invite_qr", guests.length() == 0)
                    .put("guest_invite_top_text", invite.getString("topText"))
                    .put("guest_invite_top_desc", invite.getString("topDesc"));
        });

        s.route("invitation/invite-dates", r -> {
            r.requireUser();
            return BackendServer.ok().put("data", s.data.getJSONObject("tickets").getJSONObject("invite").getJSONArray("dates"));
        });

        s.route("invitation/invite-guest", r -> {
            JSONObject user = r.requireUser();
            JSONObject invite = s.data.getJSONObject("tickets").getJSONObject("invite");
            String name = r.param("name").trim(), lname = r.param("lname").trim(), email = r.param("email").trim();
            if (name.isEmpty() || lname.isEmpty()) return BackendServer.fail(400, "Enter the guest's first and last name");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return BackendServer.fail(400, "Enter a valid email");
            JSONArray dates;
            try {
                dates = new JSONArray(r.param("date"));
            } catch (JSONException e) {
                dates = new JSONArray();
            }
            if (dates.length() == 0) return BackendServer.fail(400, "Please select at least one date");
            String offered = invite.getJSONArray("dates").toString();
            for (int i = 0; i < dates.length(); i++) {
                if (!offered.contains(JSONObject.quote(dates.getString(i)))) return BackendServer.fail(400, "No invitations for " + dates.getString(i));
            }
            JSONArray guests = invitations(user);
            for (int i = 0; i < guests.length(); i++) {
                if (guests.getJSONObject(i).getString("email").equalsIgnoreCase(email)) return BackendServer.fail(409, email + " is already invited");
            }
            if (guests.length() >= invite.getInt("maxGuests")) return BackendServer.fail(403, "You have invited all the guests your pass allows");
            guests.put(new JSONObject().put("id", UUID.randomUUID().toString()).put("name", name + " " + lname).put("email", email).put("date", dates));
            return BackendServer.ok().put("message", "Invitation sent to " + email);
        });

        s.route("invitation/invite-delete", r -> {
            JSONArray guests = invitations(r.requireUser());
            for (int i = 0; i < guests.length(); i++) {
                if (guests.getJSONObject(i).getString("id").equals(r.param("id"))) {
                    guests.remove(i);
                    return BackendServer.ok().put("message", "Invitation withdrawn");
                }
            }
            return BackendServer.fail(404, "No such invitation");
        });

        // ---- the ticket seller --------------------------------------------------------------

        s.route("events/get/platinumlist/access/token", r -> {
            JSONObject user = r.requireUser();
            JSONObject seller = s.data.getJSONObject("tickets").getJSONObject("seller");
            JSONObject profile = user.optJSONObject("profile") == null ? new JSONObject() : user.getJSONObject("profile");
            return BackendServer.ok().put("data", new JSONObject()
                    .put("phone", profile.optString("MobilePhone"))
                    .put("nationalityId", seller.getJSONObject("nationalities").optInt(profile.optString("Nationality__c"), -1))
                    .put("cityId", seller.getJSONObject("cities").optInt(profile.optString("City"), -1))
                    .put("platinumlistAccessTokenDetail", sellerToken(user)));
        });

        s.route("events/get/platinumlist/events/show", r -> {
            JSONObject user = r.requireUser();
            JSONObject seller = s.data.getJSONObject("tickets").getJSONObject("seller");
            JSONArray events = new JSONArray(s.urls(seller.getJSONArray("events").toString()));
            return BackendServer.ok().put("data", new JSONObject()
                    .put("platinumlistAccessTokenDetail", sellerToken(user))
                    .put("platinumlistEventsShow", new JSONObject().put("data", BackendServer.page(events, r.intParam("page", 1), seller.getInt("perPage")))));
        });

        s.route("events/save/platinumlist/order", r -> {
            JSONObject user = r.requireUser();
            JSONArray events = s.data.getJSONObject("tickets").getJSONObject("seller").getJSONArray("events");
            boolean known = false;
            for (int i = 0; i < events.length(); i++) known |= String.valueOf(events.getJSONObject(i).getLong("id")).equals(r.param("platinumEventId"));
            if (!known) return BackendServer.fail(404, "No such event");
            if (r.param("orderId").isEmpty() || r.param("orderStatus").isEmpty()) return BackendServer.fail(400, "The order is incomplete");
            if (user.optJSONArray("orders") == null) user.put("orders", new JSONArray());
            user.getJSONArray("orders").put(new JSONObject().put("orderId", r.param("orderId"))
                    .put("orderStatus", r.param("orderStatus")).put("platinumEventId", r.param("platinumEventId")));
            return BackendServer.ok().put("message", "Order saved");
        });

        // ---- visit time slots ---------------------------------------------------------------

        s.route("bookingslot/list", r -> {
            JSONObject user = r.requireUser();
            JSONArray days = new JSONArray(s.data.getJSONObject("tickets").getJSONArray("bookingSlots").toString());
            for (int d = 0; d < days.length(); d++) {
                JSONArray slots = days.getJSONObject(d).getJSONArray("bookingSlotsDetail");
                for (int i = 0; i < slots.length(); i++) {
                    JSONObject slot = slots.getJSONObject(i);
                    slot.put("totalBooked", slot.getInt("totalBooked") + taken(s, slot.getInt("id"), null));
                    slot.put("isCurrentUserBookedThisSlotCount", taken(s, slot.getInt("id"), user));
                }
            }
            JSONArray guests = invitations(user);
            return BackendServer.ok().put("data", new JSONObject().put("bookingSlots", days)
                    .put("currentServerTime", System.currentTimeMillis() / 1000)
                    .put("guestName", guests.length() == 0 ? "" : guests.getJSONObject(guests.length() - 1).getString("name")));
        });

        // the whole booking is replaced: one slot per day, a second place on it for the guest
        s.route("bookingslot/book", r -> {
            JSONObject user = r.requireUser();
            JSONArray wanted;
            try {
                wanted = new JSONArray(r.param("bookingData"));
            } catch (JSONException e) {
                return BackendServer.fail(400, "The booking is not readable");
            }
            for (int i = 0; i < wanted.length(); i++) {
                JSONObject entry = wanted.getJSONObject(i);
                JSONObject day = day(s, entry.optInt("bookingDayId"));
                JSONObject slot = day == null ? null : slot(day, entry.optInt("bookingSlotId"));
                if (slot == null || !day.getBoolean("allowedBookingOnThisDay")) return BackendServer.fail(400, "This day can't be booked");
                int places = 0, slotsOnDay = 0;
                for (int j = 0; j < wanted.length(); j++) {
                    JSONObject other = wanted.getJSONObject(j);
                    if (other.optInt("bookingSlotId") == slot.getInt("id")) places++;
                    if (other.optInt("bookingDayId") == day.getInt("id") && !other.has("guestName")) slotsOnDay++;
                }
                if (slotsOnDay > 1) return BackendServer.fail(400, "Choose one time for " + day.getString("booking_date"));
                int left = slot.getInt("capacity") - slot.getInt("totalBooked") - taken(s, slot.getInt("id"), null) + taken(s, slot.getInt("id"), user);
                if (places > left) return BackendServer.fail(409, "No places left at " + slot.getString("start_time").substring(0, 5) + " on " + day.getString("booking_date"));
            }
            JSONArray bookings = new JSONArray();
            for (int i = 0; i < wanted.length(); i++) {
                JSONObject entry = wanted.getJSONObject(i);
                JSONObject booking = new JSONObject().put("bookingDayId", entry.getInt("bookingDayId")).put("bookingSlotId", entry.getInt("bookingSlotId"));
                if (entry.has("guestName")) booking.put("guestName", entry.optString("guestName"));
                bookings.put(booking);
            }
            user.put("bookings", bookings);
            return BackendServer.ok().put("message", "Your visit is booked");
        });

        s.route("bookingslot/cancel", r -> {
            r.requireUser().put("bookings", new JSONArray());
            return BackendServer.ok().put("message", "Your booking is cancelled");
        });

        s.route("bookingslot/cancel/by/id", r -> {
            JSONObject user = r.requireUser();
            JSONArray bookings = user.optJSONArray("bookings") == null ? new JSONArray() : user.getJSONArray("bookings");
            boolean found = false;
            for (int i = bookings.length() - 1; i >= 0; i--) {
                if (bookings.getJSONObject(i).getInt("bookingSlotId") == r.intParam("slotId", -1)) {
                    bookings.remove(i);
                    found = true;
                }
            }
            return found ? BackendServer.ok().put("message", "Your time slot is cancelled") : BackendServer.fail(404, "No booking for this time slot");
        });

        s.route("bookingslot/my", r -> {
            JSONObject user = r.requireUser();
            return BackendServer.ok().put("date", new JSONObject()
                    .put("bookingSlotFound", booked(s, user, false))
                    .put("bookingSlotFoundGuest", booked(s, user, true)));
        });
    }

    /** The orders an account has reported back from the seller's checkout (for tests and tools). */
    public static JSONArray orders(BackendServer s, String email) {
        JSONObject user = s.user(email);
        return user == null || user.optJSONArray("orders") == null ? new JSONArray() : user.optJSONArray("orders");
    }

    private static JSONArray invitations(JSONObject user) throws JSONException {
        if (user.optJSONArray("invitations") == null) user.put("invitations", new JSONArray());
        return user.getJSONArray("invitations");
    }

    /** The account's seller token, made at its first use. */
    private static JSONObject sellerToken(JSONObject user) throws JSONException {
        if (!user.has("sellerToken")) user.put("sellerToken", UUID.randomUUID().toString());
        return new JSONObject().put("access_token", user.getString("sellerToken"));
    }

    private static JSONObject day(BackendServer s, int id) throws JSONException {
        JSONArray days = s.data.getJSONObject("tickets").getJSONArray("bookingSlots");
        for (int i = 0; i < days.length(); i++) {
            if (days.getJSONObject(i).getInt("id") == id) return days.getJSONObject(i);
        }
        return null;
    }

    private static JSONObject slot(JSONObject day, int id) throws JSONException {
        JSONArray slots = day.getJSONArray("bookingSlotsDetail");
        for (int i = 0; i < slots.length(); i++) {
            if (slots.getJSONObject(i).getInt("id") == id) return slots.getJSONObject(i);
        }
        return null;
    }

    /** Places of a slot booked in this run: by one account, or by all when user is null. */
    private static int taken(BackendServer s, int slotId, JSONObject user) throws JSONException {
        int count = 0;
        for (JSONObject account : s.users.values()) {
            if (user != null && account != user) continue;
            JSONArray bookings = account.optJSONArray("bookings");
            for (int i = 0; bookings != null && i < bookings.length(); i++) {
                if (bookings.getJSONObject(i).getInt("bookingSlotId") == slotId) count++;
            }
        }
        return count;
    }

    /** The account's booked slots, its own or its guest's, with their day and time. */
    private static JSONArray booked(BackendServer s, JSONObject user, boolean guest) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray bookings = user.optJSONArray("bookings");
        for (int i = 0; bookings != null && i < bookings.length(); i++) {
            JSONObject booking = bookings.getJSONObject(i);
            if (booking.has("guestName") != guest) continue;
            JSONObject day = day(s, booking.getInt("bookingDayId"));
            JSONObject slot = day == null ? null : slot(day, booking.getInt("bookingSlotId"));
            if (slot == null) continue;
            out.put(new JSONObject().put("slot_id", slot.getInt("id"))
                    .put("slot_date_time", day.getString("booking_date") + " " + slot.getString("start_time")));
        }
        return out;
    }
}
