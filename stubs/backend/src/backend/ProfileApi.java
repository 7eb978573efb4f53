/*
 * Part of the backend stand-in (see BackendServer): the account's profile.
 */
package backend;

import org.json.JSONException;
import org.json.JSONObject;

class ProfileApi {
    static void register(BackendServer s) {
        s.route("users/check/myprofile", r -> {
            JSONObject user = r.user();
            if (user == null) user = s.user(r.param("email"));
            if (user == null) return BackendServer.fail(404, "No profile for this e-mail");
            return BackendServer.ok().put("data", profile(user));
        });
    }

    /** The profile as GetProfile sends it: the CRM field names the app reads. */
    static JSONObject profile(JSONObject user) throws JSONException {
        JSONObject profile = new JSONObject(user.optJSONObject("profile") == null ? "{}" : user.getJSONObject("profile").toString());
        profile.put("Email", user.getString("email"));
        profile.put("FirstName", user.optString("first_name"));
        profile.put("LastName", user.optString("last_name"));
        profile.put("userVipStatus", user.optString("userVipStatus"));
        profile.put("profile_image", user.optString("avatar"));
        return profile;
    }
}
