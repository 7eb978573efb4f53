/*
 * Part of the backend stand-in (see BackendServer): settings and the account: the contact page,
 * password change, push topics, profile edits, e-mail change with a mailed code, e-mail
 * preferences and account deletion. State is kept on the account's JSONObject.
 */
package backend;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SettingsApi {
    /** The GetProfile fields UpdateProfile keeps in the account's "profile". */
    private static final String[] PROFILE_FIELDS = {"Salutation", "Title", "Company", "MobilePhone", "Nationality__c", "Country",
            "State__c", "City", "Street", "House_Office_Number__c", "Zip_Postal_Code__c", "P_O_Box__c", "ADDRESS_TYPE__C"};
    private static final String[] PUSH_TOPICS = {"reminder_events_notification_status", "news_discount_notification_status",
            "exclusive_events_notification_status"};

    static void register(BackendServer s) {
        s.route("settings/contact", r -> {
            JSONObject contact = s.object("account").getJSONObject("contact");
            JSONObject rendered = new JSONObject()
                    .put("contact_details", contact.getString("contact_details"))
                    .put("team", contact.getJSONArray("team"))
                    // the key the app reads the sections under
                    .put("art_dubai_category", contact.getJSONArray("sections"));
            return BackendServer.ok().put("isSuccess", true)
                    .put("data", new JSONObject().put("content", new JSONObject().put("rendered", rendered)));
        });

        s.route("users/myprofile/change/password", r -> {
            JSONObject user = r.requireUser();
            if (!user.optString("password").equals(r.param("current_password"))) {
                return BackendServer.fail(400, "The current password is wrong").put("isSuccess", false);
            }
            if (r.param("new_password").trim().isEmpty()) return BackendServer.fail(400, "Enter a new password").put("isSuccess", false);
            user.put("password", r.param("new_password"));
            return BackendServer.ok().put("isSuccess", true).put("message", "Your password is changed");
        });

        s.route("users/check/push/notifications", r -> {
            JSONObject user = r.user();
            if (user == null) user = s.user(r.param("email"));
            if (user == null) return BackendServer.fail(404, "No account for this e-mail");
            return BackendServer.ok().put("isSuccess", true).put("data", pushTopics(s, user));
        });

        s.route("users/send/push/notifications", r -> {
            JSONObject user = r.user();
            if (user == null) user = s.user(r.param("email"));
            if (user == null) return BackendServer.fail(404, "No account for this e-mail");
            JSONObject topics = pushTopics(s, user);
            for (String topic : PUSH_TOPICS) {
                if (!r.param(topic).isEmpty()) topics.put(topic, Boolean.parseBoolean(r.param(topic)));
            }
            user.put("push_topics", topics);
            return BackendServer.ok().put("isSuccess", true).put("message", "Saved");
        });

        s.route("users/edit/myprofile", r -> {
            JSONObject user = r.requireUser();
            String email = r.param("Email").trim();
            if (!email.isEmpty() && !email.equalsIgnoreCase(user.getString("email"))) {
                if (!pendingMatches(user, email, r.param("code"))) {
                    return BackendServer.fail(400, "Confirm the new e-mail with the code we sent to it");
                }
                changeEmail(s, user, email);
            }
            if (!r.param("FirstName").isEmpty()) user.put("first_name", r.param("FirstName"));
            if (!r.param("LastName").isEmpty()) user.put("last_name", r.param("LastName"));
            JSONObject profile = user.optJSONObject("profile");
            if (profile == null) user.put("profile", profile = new JSONObject());
            for (String field : PROFILE_FIELDS) profile.put(field, r.param(field));
            return BackendServer.ok().put("message", "Your profile is saved");
        });

        s.route("users/check/email/update/exists", r -> {
            JSONObject user = r.requireUser();
            String email = r.param("email").trim();
            if (email.isEmpty()) return BackendServer.fail(400, "Enter an e-mail");
            if (email.equalsIgnoreCase(user.getString("email"))) {
                return BackendServer.ok().put("isRequired", false).put("current_email", user.getString("email"));
            }
            if (s.user(email) != null) return BackendServer.fail(409, "This e-mail belongs to another account");
            user.put("pending_email", email).put("pending_code", s.mail(email, "Your code to change your e-mail"));
            return BackendServer.ok().put("isRequired", true).put("current_email", user.getString("email"));
        });

        s.route("users/update/profile/email", r -> {
            JSONObject user = r.requireUser();
            String email = r.param("email").trim();
            if (!pendingMatches(user, email, r.param("code"))) return BackendServer.fail(400, "The code is wrong or has expired");
            changeEmail(s, user, email);
            return BackendServer.ok().put("message", "Your e-mail is changed");
        });

        s.route("settings/preselected", r -> {
            JSONObject user = r.requireUser();
            JSONArray services = user.optJSONArray("email_services");
            return BackendServer.ok().put("data", services != null ? services : s.object("account").getJSONArray("email_services_default"));
        });

        s.route("settings/opt-out", r -> {
            JSONObject user = r.requireUser();
            JSONArray known = s.object("account").getJSONArray("email_services");
            JSONArray chosen = new JSONArray();
            for (String service : r.param("service").split(",")) {
                for (int i = 0; i < known.length(); i++) {
                    if (service.trim().equalsIgnoreCase("all") || service.trim().equalsIgnoreCase(known.getString(i))) chosen.put(known.getString(i));
                }
            }
            if (chosen.length() == 0) return BackendServer.fail(400, "Choose at least one event");
            user.put("email_services", chosen);
            return BackendServer.ok().put("message", "Your e-mail preferences are saved");
        });

        s.route("settings/delete-account", r -> {
            JSONObject user = r.requireUser();
            if (r.param("reason").trim().isEmpty()) return BackendServer.fail(400, "Tell us why you are leaving");
            String email = user.getString("email").toLowerCase();
            s.users.remove(email);
            s.tokens.values().removeIf(email::equals);
            s.data.getJSONObject("account").getJSONArray("deleted")
                    .put(new JSONObject().put("email", email).put("reason", r.param("reason")).put("comment", r.param("comment")));
            return BackendServer.ok().put("message", "Your account is deleted");
        });
    }

    /** The account's push topics; an account that never chose has the data file's defaults. */
    private static JSONObject pushTopics(BackendServer s, JSONObject user) throws JSONException {
        JSONObject topics = user.optJSONObject("push_topics");
        return topics != null ? topics : s.object("account").getJSONObject("push_topics");
    }

    private static boolean pendingMatches(JSONObject user, String email, String code) {
        return !email.isEmpty() && email.equalsIgnoreCase(user.optString("pending_email"))
                && !code.isEmpty() && code.equals(user.optString("pending_code"));
    }

    /** Moves the account, and the sessions signed in with it, to the new e-mail. */
    private static void changeEmail(BackendServer s, JSONObject user, String email) throws JSONException {
        String old = user.getString("email").toLowerCase();
        s.users.remove(old);
        user.put("email", email);
        user.remove("pending_email");
        user.remove("pending_code");
        s.users.put(email.toLowerCase(), user);
        for (Map.Entry<String, String> session : s.tokens.entrySet()) {
            if (session.getValue().equals(old)) session.setValue(email.toLowerCase());
        }
    }
}
