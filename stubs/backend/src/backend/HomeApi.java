/*
 * Part of the backend stand-in (see BackendServer): the app's settings, which decide the home
 * dashboard's cards and order and the bottom bar's tabs, and the device's push id.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

class HomeApi {
    static void register(BackendServer s) {
        s.route("mobileappsettings/get/all", r -> {
            JSONArray settings = new JSONArray();
            JSONArray seeded = s.list("settings");
            for (int i = 0; i < seeded.length(); i++) {
                JSONObject setting = seeded.getJSONObject(i);
                Object value = setting.get("settings_value");
                // the order arrives as a string holding a JSON object, as the app expects
                settings.put(new JSONObject().put("settings_key", setting.getString("settings_key"))
                        .put("settings_value", value instanceof JSONObject ? value.toString() : value));
            }
            return BackendServer.ok().put("data", new JSONObject().put("mobile_app_settings", settings));
        });
        s.route("users/update/os/player/id", r -> {
            JSONObject user = r.requireUser();
            user.put("osPlayerId", r.param("osPlayerId"));
            return BackendServer.ok().put("success", true);
        });
    }
}
