/*
 * Part of the backend stand-in (see BackendServer): around the UAE: the landing page and its
 * venues, a venue with the items happening there, the city-guide sections, visas and safety
 * rules, culinary highlights, and the partner ride page. Content: the data file's "around".
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AroundApi {
    static void register(BackendServer s) {
        s.route("uae/around", r -> {
            JSONObject uae = s.object("around").optJSONObject("uae");
            return uae == null ? BackendServer.fail(404, "Page not found") : BackendServer.ok().put("data", uae);
        });
        // all venues, or one page of them when the caller asks for pages
        s.route("uae/venues", r -> {
            JSONArray venues = new JSONArray();
            JSONArray all = s.object("around").getJSONArray("venues");
            for (int i = 0; i < all.length(); i++) venues.put(venue(all.getJSONObject(i)));
            int perPage = r.intParam("per_page", 0);
            return BackendServer.ok().put("data", perPage > 0 ? BackendServer.page(venues, r.intParam("page", 1), perPage) : venues);
        });
        // a venue with the items happening there
        s.route("uae/venue/", r -> {
            JSONObject around = s.object("around");
            JSONObject found = find(around.getJSONArray("venues"), r.path.substring("uae/venue/".length()));
            if (found == null) return BackendServer.fail(404, "Venue not found");
            JSONArray events = new JSONArray();
            JSONArray ids = found.optJSONArray("items");
            for (int i = 0; ids != null && i < ids.length(); i++) {
                JSONObject item = find(around.getJSONArray("venue_items"), ids.getString(i));
                if (item != null) events.put(item);
            }
            return BackendServer.ok().put("data", venue(found).put("events", events));
        });
        s.route("uae/get-event-by-id/", r -> {
            JSONObject item = find(s.object("around").getJSONArray("venue_items"), r.path.substring("uae/get-event-by-id/".length()));
            return item == null ? BackendServer.fail(404, "Event not found") : BackendServer.ok().put("data", item);
        });
        s.route("around_dubai", r -> BackendServer.ok().put("data", s.object("around").getJSONObject("around_dubai")));
        s.route("around_dubai/culinary/highlights", r -> BackendServer.ok().put("data", s.object("around").getJSONObject("culinary")));
        s.route("partner/wheely", r -> BackendServer.ok().put("success", true).put("data", s.object("around").getJSONObject("wheely")));
    }

    /** A venue as the app reads it: without the ids of its items. */
    private static JSONObject venue(JSONObject stored) throws JSONException {
        JSONObject venue = new JSONObject(stored.toString());
        venue.remove("items");
        return venue;
    }

    private static JSONObject find(JSONArray list, String id) throws JSONException {
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("id").equals(id)) return list.getJSONObject(i);
        }
        return null;
    }
}
