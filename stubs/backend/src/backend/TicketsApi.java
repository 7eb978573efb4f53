/*
 * Part of the backend stand-in (see BackendServer): the account's tickets and invitations.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

class TicketsApi {
    static void register(BackendServer s) {
        s.route("events/get/platinumlist/tickets/by/user", r -> {
            JSONObject user = r.requireUser();
            JSONArray tickets = user.optJSONArray("tickets");
            JSONArray platinum = user.optJSONArray("platinumTickets");
            return BackendServer.ok().put("data", new JSONObject()
                    .put("tickets", new JSONArray(s.urls(String.valueOf(tickets == null ? new JSONArray() : tickets))))
                    .put("platinumTicketDetialArr", new JSONArray(s.urls(String.valueOf(platinum == null ? new JSONArray() : platinum)))));
        });
    }
}
