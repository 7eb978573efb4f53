/*
 * Part of the backend stand-in (see BackendServer): the fair: dates, partners and the programme.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

class FairApi {
    static void register(BackendServer s) {
        s.route("the_fair/dates", r -> BackendServer.ok().put("data", s.object("fair").getJSONObject("dates")));
        s.route("the_fair", r -> {
            JSONObject sections = s.object("fair").getJSONObject("the_fair");
            // the visitor pages read their partner hotels from this answer too
            JSONObject hotels = s.object("around").optJSONObject("TravelHotels");
            if (hotels != null) sections.put("TravelHotels", hotels);
            return BackendServer.ok().put("data", sections);
        });
        s.route("programme", r -> BackendServer.ok().put("isSuccess", true)
                .put("data", BackendServer.page(s.object("fair").getJSONArray("programme"), r.intParam("page", 1), r.intParam("per_page", 10))));
        s.route("programme/details", r -> BackendServer.ok().put("isSuccess", true)
                .put("data", s.object("fair").getJSONObject("programme_details")));
        s.route("programme/by", r -> {
            JSONArray programme = s.object("fair").getJSONArray("programme");
            for (int i = 0; i < programme.length(); i++) {
                JSONObject item = programme.getJSONObject(i);
                if (String.valueOf(item.optLong("id")).equals(r.param("id").trim())) {
                    return BackendServer.ok().put("isSuccess", true).put("data", new JSONArray().put(item));
                }
            }
            return BackendServer.fail(404, "No programme with this id").put("isSuccess", false);
        });
    }
}
