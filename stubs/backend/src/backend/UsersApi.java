/*
 * Part of the backend stand-in (see BackendServer): the accounts: sign-in, sign-up, codes and QR passes.
 *
 * State lives on the account objects (kept in memory, seeded from data.json) and in the data
 * file's "account" section (QR passes, vouchers, pending codes), so a reset starts it all again.
 * An account with "appAccount": false is a contact the fair's records know (CheckEmail answers
 * emailExistsOnSf) but who has no app account yet. "devices" lists the devices an account has
 * been verified on (no list: any device); "sessionDevice" is the device it is signed in on.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The routes share state only through the account objects from s.user and the data file's
 * "account" section. Most flows take two calls: one mails a code and stores it on the account, the
 * pass or pendingQr, and a later call compares it and removes it.
 */
class UsersApi {
    static void register(BackendServer s) {
        s.route("users/check/email/exists", r -> {
            String email = r.param("email");
            JSONObject user = s.user(email);
            // Both flags start false. An unknown e-mail returns with both still false, a
            // fair-records contact sets only emailExistsOnSf, and an app account sets only
            // emailExists.
            JSONObject out = BackendServer.ok().put("emailExists", false).put("emailExistsOnSf", false);
            if (user == null) return out.put("message", "No account with this e-mail");
            out.put("displayName", name(user));
            if (!appAccount(user)) {
                // optLong gives 0 when externalIdOnSf is missing, so userHasExternalIdOnSf is
                // false and 0 is still sent. The user-id sign-in and reset routes refuse an
                // account whose id is 0.
                long externalId = user.optLong("externalIdOnSf");
                return out.put("emailExistsOnSf", true).put("userHasExternalIdOnSf", externalId != 0)
                        .put("externalIdOnSf", externalId)
                        .put("sf_first_name", user.optString("first_name")).put("sf_last_name", user.optString("last_name"));
            }
            out.put("emailExists", true);
            // Each check of such an account mails a new code into resetCode and replaces the
            // earlier one, so only the latest code passes in updatePassword.
            if (user.optBoolean("firstTimeLoginInApp")) {
                // an account made for the user: the first sign-in sets its password by a code
                user.put("resetCode", s.mail(email, "Create your password"));
                out.put("firstTimeLoginInApp", true);
            }
            return out;
        });
        s.route("users/check/email/exists/artdubai/db/and/saleforce", r -> {
            JSONObject user = s.user(r.param("email"));
            // Only an app account counts here; a contact with appAccount false is answered like an
            // unknown e-mail.
            return BackendServer.ok().put("emailExists", user != null && appAccount(user));
        });

        s.route("users/login/by/email/password", r -> {
            JSONObject user = s.user(r.param("email"));
            // Unknown e-mails and contact-only accounts get a 404, while a wrong password gets a
            // 200 with status false, so the caller must handle both shapes.
            if (user == null || !appAccount(user)) return BackendServer.fail(404, "No account with this e-mail");
            if (!user.optString("password").equals(r.param("password"))) {
                return BackendServer.ok().put("status", false).put("message", "The password is not correct");
            }
            return login(s, user, r.param("deviceUdid"));
        });
        s.route("users/login/by/userid/password", r -> {
            JSONObject user = s.user(r.param("email"));
            // The id must be non-zero and equal as decimal text. For externalIdOnSf 4521, the
            // parameter "4521" passes but "04521" fails, because the long is turned back into a
            // string for the comparison.
            if (user == null || user.optLong("externalIdOnSf") == 0 || !r.param("externalIdOnSf").equals(String.valueOf(user.optLong("externalIdOnSf")))) {
                return BackendServer.fail(404, "No account with this e-mail and user id");
            }
            if (!user.optString("password").equals(r.param("password"))) {
                // Unlike the e-mail sign-in, a wrong password here answers status true with
                // invalidPassword true.
                return BackendServer.ok().put("status", true).put("invalidPassword", true).put("message", "The password is not correct");
            }
            // A correct user id and password turn a fair-records contact into an app account
            // before login, so later e-mail checks and sign-ins treat it as one.
            user.put("appAccount", true);
            return login(s, user, r.param("deviceUdid"));
        });
        s.route("users/logout/all/other/devices", r -> {
            JSONObject user = s.user(r.param("email"));
            // The caller must send at least one token that s.tokens maps to this account's e-mail,
            // compared without case.
            if (user == null || !r.tokens.stream().anyMatch(t -> user.optString("email").equalsIgnoreCase(s.tokens.get(t)))) {
                return BackendServer.fail(401, "Please sign in first");
            }
            // Every token of this account is dropped except those sent with this request, so the
            // calling device stays signed in.
            s.tokens.entrySet().removeIf(e -> e.getValue().equalsIgnoreCase(user.optString("email")) && !r.tokens.contains(e.getKey()));
            // Making the caller the session device means session() no longer reports
            // signedInOtherDevice for it.
            user.put("sessionDevice", r.param("deviceUdid"));
            return BackendServer.ok().put("message", "Signed out on the other devices");
        });

        s.route("users/verify/email/code", r -> {
            JSONObject user = s.user(r.param("email"));
            if (user == null) return BackendServer.fail(404, "No account with this e-mail");
            // matches fails when no verifyCode is stored, so nothing passes until registration,
            // login or a resend has mailed a code.
            if (!matches(user, "verifyCode", r.param("emailCode"))) return BackendServer.ok().put("isSuccess", false).put("message", "The code is not correct");
            // Removing the code after a match makes it single use.
            user.remove("verifyCode");
            user.put("verified", true);
            // addDevice appends only to an existing devices list; an account without a list allows
            // any device anyway.
            addDevice(user, r.param("deviceUdid"));
            // The session device is set here without condition, unlike session(), which leaves
            // another device's hold in place.
            user.put("sessionDevice", r.param("deviceUdid"));
            return BackendServer.ok().put("isSuccess", true).put("data", new JSONObject().put("user", s.userJson(user, s.issueToken(user))));
        });
        s.route("users/login/verification/first/time", r -> {
            JSONObject user = s.user(r.param("email"));
            if (user == null) return BackendServer.fail(404, "No account with this e-mail");
            // deviceCode is the code login() mails for a device not yet in the list; the submitted
            // code is trimmed before the comparison.
            if (!matches(user, "deviceCode", r.param("verificationCode"))) return BackendServer.ok().put("status", false).put("message", "The code is not correct");
            user.remove("deviceCode");
            addDevice(user, r.param("deviceUdid"));
            // The device is listed before session(), and session() can still answer
            // signedInOtherDevice true if another device holds the session.
            return session(s, user, r.param("deviceUdid"), BackendServer.ok().put("status", true));
        });
        s.route("users/resend/email/verification/code", r -> {
            JSONObject user = s.user(r.param("email"));
            if (user == null) return BackendServer.fail(404, "No account with this e-mail");
            // A resend replaces the stored code, so the code in an earlier mail stops working.
            user.put("verifyCode", s.mail(user.getString("email"), "Verify your e-mail"));
            return BackendServer.ok().put("status", true);
        });
        s.route("users/login/verification/resend/code", r -> {
            JSONObject user = s.user(r.param("email"));
            if (user == null) return BackendServer.fail(404, "No account with this e-mail");
            user.put("deviceCode", s.mail(user.getString("email"), "Sign-in on a new device"));
            return BackendServer.ok().put("status", true);
        });

        s.route("users/forgot/password", r -> {
            JSONObject user = s.user(r.param("email"));
            // Unknown and contact-only e-mails get a 200 with isSuccess false, not a 404.
            if (user == null || !appAccount(user)) return BackendServer.ok().put("isSuccess", false).put("message", "No account with this e-mail");
            user.put("resetCode", s.mail(user.getString("email"), "Reset your password"));
            return BackendServer.ok().put("isSuccess", true);
        });
        s.route("users/forgot/password/send/code/by/userid", r -> {
            // byUserId needs both the e-mail and a non-zero external id to match, so this reset
            // also reaches contacts with no app account.
            JSONObject user = byUserId(s, r);
            if (user == null) return BackendServer.ok().put("isSuccess", false).put("message", "No account with this e-mail and user id");
            user.put("resetCode", s.mail(user.getString("email"), "Reset your password"));
            return BackendServer.ok().put("isSuccess", true);
        });
        s.route("users/verify/code/forgot/password", r -> {
            JSONObject user = s.user(r.param("email"));
            // The code must match resetCode. When metaKeyCheck is "evc_externalid", the account
            // must also have a non-zero external id. The code is not removed here, because
            // updatePassword checks it again.
            boolean ok = user != null && matches(user, "resetCode", r.param("emailCode"))
                    && (!r.param("metaKeyCheck").equals("evc_externalid") || user.optLong("externalIdOnSf") != 0);
            return ok ? BackendServer.ok().put("isSuccess", true) : BackendServer.ok().put("isSuccess", false).put("message", "The code is not correct");
        });
        // Both routes share updatePassword and differ only in how the account is found.
        s.route("users/update/password", r -> updatePassword(s, r, s.user(r.param("email"))));
        s.route("users/update/password/by/userid", r -> updatePassword(s, r, byUserId(s, r)));

        s.route("users/registration", r -> {
            String email = r.param("email").trim();
            JSONObject user = s.user(email);
            // An existing app account is refused with a body whose code is 203, built without
            // BackendServer.ok(). A contact with the same e-mail falls through and is turned into
            // an app account below.
            if (user != null && appAccount(user)) {
                return new JSONObject().put("code", 203).put("message", "You have an account already: please sign in").put("displayName", name(user));
            }
            // The required-field check runs only after an existing app account has been ruled out.
            if (email.isEmpty() || r.param("password").isEmpty()) return BackendServer.fail(400, "E-mail and password are required");
            if (user == null) {
                user = newAccount(s, email);
            }
            // verified false makes login() answer 402 and mail a new verifyCode until
            // users/verify/email/code succeeds. The password is stored as given, and
            // updatePassword's six-character minimum does not apply here.
            user.put("appAccount", true).put("verified", false).put("password", r.param("password"))
                    .put("first_name", r.param("first_name")).put("last_name", r.param("last_name"));
            user.put("verifyCode", s.mail(email, "Verify your e-mail"));
            return BackendServer.ok().put("message", "We sent a code to " + email);
        });

        // ---- QR passes ----------------------------------------------------------------------

        s.route("users/qr/check", r -> {
            JSONObject pass = pass(s, r.param("qrCode"));
            // A pass is valid only when b1 is true. already_use reports whether usePass has bound
            // it to an account.
            if (pass == null || !pass.optBoolean("b1")) return BackendServer.ok().put("valid", false).put("message", "This QR code is not valid");
            return BackendServer.ok().put("valid", true).put("already_use", pass.has("usedBy"));
        });
        s.route("users/qr/code/signin", r -> {
            JSONObject pass = pass(s, r.param("qrCode"));
            if (pass == null) return BackendServer.fail(404, "This QR code is not valid");
            String device = r.param("deviceUdid");
            JSONObject out = BackendServer.ok().put("status", true);
            // For a pass never used, usedBy is missing, so optString passes "" to the lookup.
            JSONObject user = s.user(pass.optString("usedBy"));
            if (user != null) {
                out.put("qrCodeUsedBefore", true).put("displayName", name(user)).put("oldEmail", user.getString("email"));
                // Only the device recorded by usePass resumes the session. Any other device gets
                // status true with a message and no token, and must sign in by e-mail.
                if (device.equals(pass.optString("usedDevice"))) {
                    return session(s, user, device, out.put("qrCodeUsedBeforeSameDevice", true));
                }
                return out.put("message", "This pass is in use on another device: please sign in with your e-mail");
            }
            // A pass with no stored first name asks for a new profile and for names; otherwise its
            // stored names are offered.
            boolean named = !pass.optString("first_name").isEmpty();
            return out.put("oldEmail", pass.optString("email")).put("invalidEmailAddressSF", pass.optBoolean("invalidEmail"))
                    .put("createNewProfile", !named).put("askUserToInputFirstAndLastName", !named)
                    .put("displayName", (pass.optString("first_name") + " " + pass.optString("last_name")).trim())
                    .put("first_name", pass.optString("first_name")).put("last_name", pass.optString("last_name"));
        });
        // The route works in two phases. A call without email_verification_code_qr stores
        // "pending" on the pass and mails a code, and a later call with that code binds the pass.
        s.route("users/create/new/profile/of/qr/code", r -> {
            JSONObject pass = pass(s, r.param("uniqueid"));
            if (pass == null) return BackendServer.fail(404, "This QR code is not valid");
            // A pass already bound is refused with 409 in both phases.
            if (pass.has("usedBy")) return BackendServer.fail(409, "This pass is in use already");
            String device = r.param("deviceUdid");
            JSONObject pending = pass.optJSONObject("pending");
            if (!r.param("email_verification_code_qr").isEmpty()) {
                if (pending == null || !pending.optString("code").equals(r.param("email_verification_code_qr"))) {
                    return BackendServer.fail(400, "The code is not correct");
                }
                // param falls back to the pending value for any field the request leaves empty, so
                // the second call can send just the code.
                JSONObject user = usePass(s, pass, pending.getString("email"), device, param(r, "password", pending),
                        param(r, "first_name", pending), param(r, "last_name", pending));
                return session(s, user, device, BackendServer.ok().put("status", true));
            }
            String email = r.param("email").trim();
            JSONObject existing = s.user(email);
            // Only an app account stops the flow here; a contact-only e-mail goes on and becomes
            // the pass's account.
            if (existing != null && appAccount(existing)) return BackendServer.ok().put("emailExists", true).put("message", "An account with this e-mail exists already");
            // Missing fields are answered with a 200 and a flag, so the screen can ask for them
            // and call again.
            if (r.param("password").isEmpty()) return BackendServer.ok().put("askForPassword", true).put("message", "Please choose a password");
            if (r.param("first_name").isEmpty() || r.param("last_name").isEmpty()) {
                return BackendServer.ok().put("askUserToInputFirstAndLastName", true).put("message", "Please enter your first and last name");
            }
            // A new call replaces any earlier pending entry, so only the code from the last mail
            // works.
            pass.put("pending", new JSONObject().put("email", email).put("password", r.param("password"))
                    .put("first_name", r.param("first_name")).put("last_name", r.param("last_name"))
                    .put("code", s.mail(email, "Verify your e-mail")));
            return BackendServer.ok().put("emailVerificationCodeQr", true).put("message", "We sent a code to " + email);
        });
        s.route("users/send/verification/code/qr/login", r -> qrLoginCode(s, r));
        // Send and resend run the same code, and each replaces the stored code for that e-mail;
        // resend also adds isSuccess true.
        s.route("users/resend/verification/code/qr/login", r -> qrLoginCode(s, r).put("isSuccess", true));
        s.route("users/verify/qr/code/login", r -> {
            String email = r.param("email").trim();
            JSONObject pass = pass(s, r.param("qrCode"));
            if (pass == null) return BackendServer.fail(404, "This QR code is not valid");
            String device = r.param("deviceUdid");
            JSONObject pending = pass.optJSONObject("pending");
            JSONObject user;
            // A pending entry whose e-mail matches without case is checked first. Otherwise the
            // code comes from pendingQr, filled by qrLoginCode.
            if (pending != null && pending.getString("email").equalsIgnoreCase(email)) {
                // a profile made with the pass (the B1 pass): the code went to its e-mail
                if (!pending.getString("code").equals(r.param("emailCode"))) return BackendServer.ok().put("status", false).put("message", "The code is not correct");
                user = usePass(s, pass, email, device, pending.getString("password"), pending.getString("first_name"), pending.getString("last_name"));
            } else {
                JSONObject sent = pendingQr(s).optJSONObject(email.toLowerCase());
                if (sent == null || !sent.getString("code").equals(r.param("emailCode"))) return BackendServer.ok().put("status", false).put("message", "The code is not correct");
                // The entry is removed after a match so the code works once; in the pending
                // branch, usePass clears the pending entry instead.
                pendingQr(s).remove(email.toLowerCase());
                String newEmail = sent.optString("newEmail");
                user = s.user(email);
                // When newEmail was given, the account is moved to the new lowercased key. Tokens
                // holding the old e-mail are dropped, which signs out its other sessions. With no
                // account found, usePass makes one under the new e-mail.
                if (!newEmail.isEmpty() && user != null) {
                    // the pass holder's e-mail changes to the one the code was sent to
                    s.users.remove(email.toLowerCase());
                    s.tokens.values().removeIf(e -> e.equalsIgnoreCase(email));
                    user.put("email", newEmail);
                    s.users.put(newEmail.toLowerCase(), user);
                }
                String account = newEmail.isEmpty() ? email : newEmail;
                // usePass overwrites only non-empty values, so leaving newPassword or a name empty
                // keeps the account's current one.
                user = usePass(s, pass, account, device, r.param("newPassword"), r.param("newFirstName"), r.param("newLastName"));
            }
            JSONObject out = session(s, user, device, BackendServer.ok().put("status", true));
            // The same user object is copied to a top-level "user" key as well as data.user.
            return out.put("user", out.getJSONObject("data").getJSONObject("user"));
        });

        s.route("events/redeem/voucher", r -> {
            JSONObject user = r.requireUser();
            // optJSONArray gives null when there is no vouchers list; the loop then does not run
            // and the answer is 404.
            JSONArray vouchers = s.data.getJSONObject("account").optJSONArray("vouchers");
            for (int i = 0; vouchers != null && i < vouchers.length(); i++) {
                JSONObject voucher = vouchers.getJSONObject(i);
                // Codes are compared without case, and the request's code is trimmed first.
                if (!voucher.getString("code").equalsIgnoreCase(r.param("voucherCode").trim())) continue;
                if (voucher.has("redeemedBy")) return BackendServer.fail(409, "This voucher has been redeemed already");
                // The voucher is marked before the ticket is added, so a second redeem of the same
                // code gets 409.
                voucher.put("redeemedBy", user.getString("email"));
                // The ticket is copied by serialising and parsing it, so adding the user's name
                // and type leaves the voucher's template unchanged.
                JSONObject ticket = new JSONObject(voucher.getJSONObject("ticket").toString())
                        .put("userName", name(user)).put("userType", user.optString("userVipStatus"));
                if (!user.has("tickets")) user.put("tickets", new JSONArray());
                user.getJSONArray("tickets").put(ticket);
                return BackendServer.ok().put("message", "Your pass has been added to your tickets");
            }
            return BackendServer.fail(404, "The voucher code is not valid");
        });
    }

    private static boolean appAccount(JSONObject user) {
        // An account without an appAccount key counts as an app account; only an explicit false
        // marks a contact.
        return !user.has("appAccount") || user.optBoolean("appAccount");
    }

    private static String name(JSONObject user) {
        // With first_name "Ann" and no last_name, the result is "Ann" after the trim; with both
        // missing, it is "".
        return (user.optString("first_name") + " " + user.optString("last_name")).trim();
    }

    private static boolean matches(JSONObject user, String key, String code) {
        // A missing key always fails, even for an empty code. Only the submitted code is trimmed;
        // the stored one is compared as it is.
        return user.has(key) && user.optString(key).equals(code.trim());
    }

    private static void addDevice(JSONObject user, String device) throws JSONException {
        JSONArray devices = user.optJSONArray("devices");
        // The device is found by quoting its id and searching the list's JSON text, so "abc" is
        // found in ["abc","x"]. An account without a list gets nothing added, which login() treats
        // as any device allowed.
        if (devices != null && !devices.toString().contains(JSONObject.quote(device))) devices.put(device);
    }

    private static JSONObject byUserId(BackendServer s, Request r) {
        JSONObject user = s.user(r.param("email"));
        // This is the same test as the user-id sign-in route: a non-zero external id that equals
        // the parameter as decimal text.
        return user != null && user.optLong("externalIdOnSf") != 0 && r.param("externalIdOnSf").equals(String.valueOf(user.optLong("externalIdOnSf"))) ? user : null;
    }

    private static JSONObject newAccount(BackendServer s, String email) throws JSONException {
        // IDs start above 100. With accounts 101 and 105, the new one gets 106; with none, it gets
        // 101. An account without an ID counts as 0.
        long id = 100;
        for (JSONObject other : s.users.values()) id = Math.max(id, other.optLong("ID"));
        JSONObject user = new JSONObject().put("ID", id + 1).put("email", email).put("userVipStatus", "Public").put("avatar", "");
        // The map key is the lowercased e-mail, while the stored email keeps the case it was
        // given.
        s.users.put(email.toLowerCase(), user);
        return user;
    }

    /** A right password: a code for a device the account has not used, else the session. */
    private static JSONObject login(BackendServer s, JSONObject user, String device) throws JSONException {
        // Only an explicit verified false blocks the sign-in, with a 402 and a freshly mailed
        // verifyCode; an account without the key goes on.
        if (user.has("verified") && !user.optBoolean("verified")) {
            user.put("verifyCode", s.mail(user.getString("email"), "Verify your e-mail"));
            return BackendServer.fail(402, "Please verify your e-mail: we sent you a code");
        }
        JSONArray devices = user.optJSONArray("devices");
        // For an unlisted device, a deviceCode is mailed but the user data and a token are still
        // returned. The device joins the list only through users/login/verification/first/time.
        if (devices != null && !devices.toString().contains(JSONObject.quote(device))) {
            user.put("deviceCode", s.mail(user.getString("email"), "Sign-in on a new device"));
            return BackendServer.ok().put("status", true).put("firstTimeSignInOnThisDevice", true)
                    .put("message", "This is a new device: we sent you a code")
                    .put("data", new JSONObject().put("user", s.userJson(user, s.issueToken(user))));
        }
        return session(s, user, device, BackendServer.ok().put("status", true));
    }

    /** Signs the account in on this device; signedInOtherDevice when another one holds it. */
    private static JSONObject session(BackendServer s, JSONObject user, String device, JSONObject out) throws JSONException {
        String other = user.optString("sessionDevice");
        // A session held by another device is kept, and elsewhere becomes true while the caller
        // still gets a token. An empty sessionDevice or the same device claims it.
        boolean elsewhere = !other.isEmpty() && !other.equals(device);
        if (!elsewhere) user.put("sessionDevice", device);
        return out.put("signedInOtherDevice", elsewhere).put("firstTimeSignInOnThisDevice", false)
                .put("data", new JSONObject().put("user", s.userJson(user, s.issueToken(user))));
    }

    private static JSONObject updatePassword(BackendServer s, Request r, JSONObject user) throws JSONException {
        if (user == null) return BackendServer.fail(404, "No account with this e-mail");
        if (!matches(user, "resetCode", r.param("emailCode"))) return BackendServer.ok().put("isSuccess", false).put("message", "The code is not correct");
        // At least six characters are needed, so "abc12" (5) is refused. On this and the
        // wrong-code answer the reset code is kept, so the user can retry; it is removed only on
        // success.
        if (r.param("new_password").length() < 6) return BackendServer.ok().put("isSuccess", false).put("message", "The password is too short");
        user.remove("resetCode");
        // Success also marks the account as app, verified, and no longer first-time, so the e-mail
        // check stops mailing password-creation codes.
        user.put("password", r.param("new_password")).put("appAccount", true).put("verified", true).put("firstTimeLoginInApp", false);
        addDevice(user, r.param("deviceUdid"));
        user.put("sessionDevice", r.param("deviceUdid"));
        return BackendServer.ok().put("isSuccess", true).put("data", new JSONObject().put("user", s.userJson(user, s.issueToken(user))));
    }

    private static JSONObject pass(BackendServer s, String code) throws JSONException {
        // The scan is linear over qrcodes, matching the trimmed code with exact case; the first
        // match wins if codes repeat.
        JSONArray passes = s.data.getJSONObject("account").optJSONArray("qrcodes");
        for (int i = 0; passes != null && i < passes.length(); i++) {
            if (passes.getJSONObject(i).getString("code").equals(code.trim())) return passes.getJSONObject(i);
        }
        return null;
    }

    /** The codes sent for signing in with a pass, by the pass holder's e-mail. */
    private static JSONObject pendingQr(BackendServer s) throws JSONException {
        JSONObject account = s.data.getJSONObject("account");
        // The map is created on first use inside the data file's account section, so a reset
        // clears it.
        if (!account.has("pendingQr")) account.put("pendingQr", new JSONObject());
        return account.getJSONObject("pendingQr");
    }

    /** A code to the pass holder's e-mail, or to the new e-mail that is to replace it. */
    private static JSONObject qrLoginCode(BackendServer s, Request r) throws JSONException {
        String email = r.param("email").trim();
        String newEmail = r.param("newEmail").trim();
        if (email.isEmpty()) return BackendServer.fail(400, "The e-mail is required");
        // The code is mailed to the new e-mail when one is given but stored under the old e-mail's
        // key, so the verify call must send the old e-mail.
        String code = s.mail(newEmail.isEmpty() ? email : newEmail, "Sign in with your pass");
        pendingQr(s).put(email.toLowerCase(), new JSONObject().put("code", code).put("newEmail", newEmail));
        return BackendServer.ok();
    }

    private static String param(Request r, String name, JSONObject fallback) {
        // With password empty in the request and "pw1" in the fallback, the result is "pw1"; a
        // non-empty request value always wins.
        return r.param(name).isEmpty() ? fallback.optString(name) : r.param(name);
    }

    /** The pass now belongs to this account (made if new), used on this device. */
    private static JSONObject usePass(BackendServer s, JSONObject pass, String email, String device, String password, String first, String last) throws JSONException {
        JSONObject user = s.user(email);
        // An e-mail without an account gets a new one, with an ID from newAccount.
        if (user == null) user = newAccount(s, email);
        user.put("appAccount", true).put("verified", true);
        if (!password.isEmpty()) user.put("password", password);
        if (!first.isEmpty()) user.put("first_name", first);
        if (!last.isEmpty()) user.put("last_name", last);
        // The pass's userVipStatus, when present, overrides the account's own.
        if (pass.has("userVipStatus")) user.put("userVipStatus", pass.getString("userVipStatus"));
        addDevice(user, device);
        // After this, create-profile refuses the pass with 409, and qr sign-in resumes a session
        // only from usedDevice.
        pass.remove("pending");
        pass.put("usedBy", user.getString("email")).put("usedDevice", device);
        return user;
    }
}
