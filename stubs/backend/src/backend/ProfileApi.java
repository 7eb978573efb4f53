/*
 * Part of the backend stand-in (see BackendServer): the account's profile, its picture, its
 * notifications, the VIP access text and the valet pass.
 */
package backend;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ProfileApi {
    static void register(BackendServer s) {
        s.route("users/check/myprofile", r -> {
            JSONObject user = r.user();
            if (user == null) user = s.user(r.param("email"));
            if (user == null) return BackendServer.fail(404, "No profile for this e-mail");
            return BackendServer.ok().put("data", new JSONObject(s.urls(profile(user).toString())));
        });
        // The picture arrives as a multipart part named "image"; the account keeps its bytes and
        // its new address.
        s.route("users/upload/avatar", r -> {
            JSONObject user = r.requireUser();
            byte[] image = part(r, "image");
            if (image == null || image.length == 0) return BackendServer.fail(400, "No image was sent");
            int version = user.optInt("avatarVersion") + 1;
            String url = s.urls("{base}/images/avatar-" + user.optLong("ID") + "-" + version + ".jpg");
            user.put("avatarVersion", version).put("avatarFile", image).put("avatar", url);
            return BackendServer.ok().put("url", url);
        });
        // Each account starts with the section's notifications; clearing empties its own list.
        s.route("users/notifications", r -> {
            JSONObject user = r.requireUser();
            return BackendServer.ok().put("success", true).put("data", new JSONObject().put("notifications", notifications(s, user)));
        });
        s.route("users/notifications/mark/as/read/all", r -> {
            JSONObject user = r.requireUser();
            user.put("notifications", new JSONArray());
            return BackendServer.ok().put("success", true);
        });
        s.route("users/check/access/content", r -> {
            JSONObject user = r.requireUser();
            if (!vipAccess(user)) return BackendServer.fail(403, "VIP access is not part of your pass");
            return BackendServer.ok().put("data", section(s).getJSONObject("vip_access"));
        });
        s.route("mobileappsettings/get/vallet", r -> {
            JSONObject user = r.requireUser();
            if (!vipAccess(user)) return BackendServer.fail(403, "A valet pass is not part of your pass");
            return BackendServer.ok().put("data", new JSONObject()
                    .put("url", s.urls("{base}/images/valet-pass-" + user.optLong("ID") + ".png")));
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

    private static JSONObject section(BackendServer s) throws JSONException {
        return new JSONObject(s.urls(s.data.getJSONObject("profile").toString()));
    }

    private static JSONArray notifications(BackendServer s, JSONObject user) throws JSONException {
        if (!user.has("notifications")) user.put("notifications", section(s).getJSONArray("notifications"));
        return user.getJSONArray("notifications");
    }

    /** The tiers whose pass includes VIP access and valet parking. */
    private static boolean vipAccess(JSONObject user) {
        for (String tier : user.optString("userVipStatus").split(";")) {
            switch (tier.trim().toLowerCase()) {
                case "international collector's programme - icp":
                case "patrons circle - ad":
                case "art salon":
                case "super pc - ad":
                case "vip 1 - ad":
                case "collectors circle - ad":
                case "invited curator":
                    return true;
            }
        }
        return false;
    }

    /** The bytes of one part of a multipart/form-data body, or null. */
    private static byte[] part(Request r, String name) {
        int b = r.contentType.indexOf("boundary=");
        if (b < 0) return null;
        String boundary = "--" + r.contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        // ISO-8859-1 maps each byte to one char, so offsets in the text are offsets in the bytes
        String body = new String(r.raw, StandardCharsets.ISO_8859_1);
        for (int at = body.indexOf(boundary); at >= 0; ) {
            int next = body.indexOf(boundary, at + boundary.length());
            if (next < 0) break;
            String chunk = body.substring(at + boundary.length(), next);
            int headersEnd = chunk.indexOf("\r\n\r\n");
            if (headersEnd >= 0 && chunk.substring(0, headersEnd).contains("name=\"" + name + "\"")) {
                String content = chunk.substring(headersEnd + 4, chunk.length() - 2); // the CRLF before the boundary
                return content.getBytes(StandardCharsets.ISO_8859_1);
            }
            at = next;
        }
        return null;
    }
}
