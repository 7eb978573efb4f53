/*
 * Part of the backend stand-in (see BackendServer): the fair: dates, partners and the programme.
 */
package backend;

import org.json.JSONException;
import org.json.JSONObject;

class FairApi {
    static void register(BackendServer s) {
        s.route("the_fair", r -> BackendServer.ok().put("data", new JSONObject()
                .put("TravelHotels", travelHotels(s))));
    }

    /**
     * The partner hotels of visitor information (the around part, issue 8): one section of the
     * fair's answer, read from the data file's "around".
     */
    static JSONObject travelHotels(BackendServer s) throws JSONException {
        return s.object("around").getJSONObject("TravelHotels");
    }
}
