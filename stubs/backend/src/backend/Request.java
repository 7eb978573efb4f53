/*
 * Part of the backend stand-in (see BackendServer): one request, with its query, its body
 * parameters (a JSON object of strings, or a form) and the bearer tokens it carries.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Request {
    final BackendServer server;
    final String method, path;
    final Map<String, String> query = new HashMap<>();
    final Map<String, String> body = new HashMap<>();
    final byte[] raw;
    final String contentType;
    final List<String> tokens = new ArrayList<>();

    Request(BackendServer server, HttpExchange exchange, String path) throws IOException, JSONException {
        this.server = server;
        this.method = exchange.getRequestMethod();
        this.path = path;
        parsePairs(exchange.getRequestURI().getRawQuery(), query);
        raw = BackendServer.readAll(exchange.getRequestBody());
        contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        if (contentType.contains("json") || text.startsWith("{")) {
            if (!text.isEmpty()) {
                JSONObject json = new JSONObject(text);
                for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    body.put(key, json.isNull(key) ? "" : String.valueOf(json.get(key)));
                }
            }
        } else if (contentType.contains("x-www-form-urlencoded")) {
            parsePairs(text, body);
        }
        List<String> auth = exchange.getRequestHeaders().get("Authorization");
        if (auth != null) {
            for (String value : auth) {
                for (String part : value.split(",")) {
                    part = part.trim();
                    if (part.startsWith("Bearer ")) tokens.add(part.substring(7).trim());
                }
            }
        }
    }

    /** The app appends query values unencoded: only %XX is decoded, '+' stays. */
    private static void parsePairs(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(key), decode(value));
        }
    }

    private static String decode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); ) {
            if (s.charAt(i) == '%' && i + 2 < s.length() && hex(s.charAt(i + 1)) && hex(s.charAt(i + 2))) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 3;
            } else {
                int end = s.offsetByCodePoints(i, 1);
                byte[] bytes = s.substring(i, end).getBytes(StandardCharsets.UTF_8);
                out.write(bytes, 0, bytes.length);
                i = end;
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static boolean hex(char c) {
        return Character.digit(c, 16) >= 0;
    }

    /** A body parameter, else a query parameter, else "". */
    String param(String name) {
        String value = body.get(name);
        if (value == null) value = query.get(name);
        return value == null ? "" : value;
    }

    int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(param(name).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * The signed-in account, or null without a token. A token the server does not know is
     * refused as the real server does: HTTP 403 with code jwt_auth_invalid_token.
     */
    JSONObject user() throws JSONException {
        if (tokens.isEmpty()) return null;
        for (String token : tokens) {
            String email = server.tokens.get(token);
            if (email != null && server.users.containsKey(email)) return server.users.get(email);
        }
        throw new BackendServer.HttpError(403, new JSONObject().put("code", "jwt_auth_invalid_token").put("message", "Expired token"));
    }

    /** The signed-in account; without one, the request is refused with code 401. */
    JSONObject requireUser() throws JSONException {
        JSONObject user = user();
        if (user == null) throw new BackendServer.HttpError(200, BackendServer.fail(401, "Please sign in first"));
        return user;
    }
}
