/*
 * Stand-in for the app's backend (its real server can't be had here): a small HTTP server on
 * this machine that answers the app's API under /wp-json/artdubai/v1/ with real state kept in
 * memory. Content comes from stubs/backend/data.json; each part of the API is a class beside
 * this one. Codes that the real server would e-mail go to an outbox (printed, and readable by
 * tests through outbox()/lastCode()).
 *
 * Start it alone: see README ("Run the backend stand-in").
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendServer {
    public static final String API = "/wp-json/artdubai/v1/";

    /** A handler answers one request; it returns the JSON to send with HTTP 200. */
    public interface Handler {
        JSONObject handle(Request request) throws Exception;
    }

    /** Thrown by a handler to answer with another HTTP status. */
    public static class HttpError extends RuntimeException {
        final int status;
        final JSONObject body;

        public HttpError(int status, JSONObject body) {
            super(body.toString());
            this.status = status;
            this.body = body;
        }
    }

    /** One e-mail the real server would send. */
    public static class Mail {
        public final String to, subject, code;

        Mail(String to, String subject, String code) {
            this.to = to;
            this.subject = subject;
            this.code = code;
        }
    }

    private final HttpServer http;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    /** The content of the data file, as loaded; tests and tools may change it while running. */
    public JSONObject data;
    private final Path dataFile;
    /** Accounts by lower-case e-mail. */
    final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    /** Signed-in tokens to lower-case e-mail. */
    final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final List<Mail> outbox = Collections.synchronizedList(new ArrayList<>());

    public BackendServer(int port) throws IOException, JSONException {
        this(port, Paths.get(System.getProperty("backend.data", "stubs/backend/data.json")));
    }

    public BackendServer(int port, Path dataFile) throws IOException, JSONException {
        this.dataFile = dataFile;
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::serve);
        UsersApi.register(this);
        HomeApi.register(this);
        NewsApi.register(this);
        EventsApi.register(this);
        FairApi.register(this);
        GalleriesApi.register(this);
        AroundApi.register(this);
        ProfileApi.register(this);
        TicketsApi.register(this);
        SettingsApi.register(this);
    }

    /** Back to the data file's content: accounts, sessions and the outbox start again. */
    public synchronized void reset() throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
        users.clear();
        tokens.clear();
        outbox.clear();
        seed(data.optJSONArray("users"));
        for (java.util.Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            JSONObject part = data.optJSONObject(keys.next());
            if (part != null) seed(part.optJSONArray("users"));
        }
    }

    /** Accounts come from the data file's "users" and from each part's own "users". */
    private void seed(JSONArray seeded) throws JSONException {
        for (int i = 0; seeded != null && i < seeded.length(); i++) {
            JSONObject user = seeded.getJSONObject(i);
            users.put(user.getString("email").toLowerCase(), user);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", 8080);
        BackendServer server = new BackendServer(port).start();
        System.out.println("backend stand-in on http://127.0.0.1:" + server.port() + API);
    }

    public BackendServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The address the app's AppUrls setting takes ("app.host"), e.g. 127.0.0.1:8080/ */
    public String host() {
        return "127.0.0.1:" + port() + "/";
    }

    /** Adds a route: the path after API, matched exactly or as a prefix ending in '/'. */
    void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    // ---- the outbox -------------------------------------------------------------------------

    String mail(String to, String subject) {
        String code = String.valueOf(100000 + new java.security.SecureRandom().nextInt(900000));
        outbox.add(new Mail(to.toLowerCase(), subject, code));
        System.out.println("[outbox] to " + to + ": " + subject + " " + code);
        return code;
    }

    public List<Mail> outbox() {
        synchronized (outbox) {
            return new ArrayList<>(outbox);
        }
    }

    /** The newest code sent to this address, or null. */
    public String lastCode(String email) {
        synchronized (outbox) {
            for (int i = outbox.size() - 1; i >= 0; i--) {
                if (outbox.get(i).to.equalsIgnoreCase(email)) return outbox.get(i).code;
            }
        }
        return null;
    }

    // ---- accounts and tokens ----------------------------------------------------------------

    JSONObject user(String email) {
        return email == null ? null : users.get(email.toLowerCase());
    }

    String issueToken(JSONObject user) throws JSONException {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.getString("email").toLowerCase());
        return token;
    }

    /** The user object the app reads (UserModel.newInstanceFromLogin), with a given token. */
    JSONObject userJson(JSONObject user, String token) throws JSONException {
        JSONObject out = new JSONObject();
        out.put("ID", user.optLong("ID"));
        out.put("display_name", user.optString("first_name") + " " + user.optString("last_name"));
        out.put("user_login", user.getString("email"));
        out.put("user_status", "0");
        out.put("user_avatar_url", urls(user.optString("avatar")));
        out.put("user_email", user.getString("email"));
        out.put("email", user.getString("email"));
        out.put("token", token);
        out.put("user_role", new JSONArray().put("subscriber"));
        out.put("userVipStatus", user.optString("userVipStatus"));
        return out;
    }

    /** A signed-in session for tests and tools: the user object with a fresh token. */
    public JSONObject signIn(String email) throws JSONException {
        JSONObject user = user(email);
        return userJson(user, issueToken(user));
    }

    // ---- HTTP -------------------------------------------------------------------------------

    private void serve(HttpExchange exchange) throws IOException {
        try {
            answer(exchange);
        } catch (HttpError e) {
            send(exchange, e.status, "application/json", e.body.toString());
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "application/json", "{\"code\":\"internal_error\"}");
        }
    }

    private void answer(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getRawPath();
        if (path.startsWith("/images/")) {
            sendFile(exchange, "image/png", Paths.get(System.getProperty("backend.images", "stubs/backend/placeholder.png")));
            return;
        }
        if (!path.startsWith(API)) {
            String page = data.optJSONObject("pages") == null ? null : data.getJSONObject("pages").optString(path.replaceAll("^/|/$", ""), null);
            if (page == null) send(exchange, 404, "text/plain", "not found");
            else send(exchange, 200, "text/html; charset=utf-8", page);
            return;
        }
        String rest = path.substring(API.length());
        Handler handler = routes.get(rest);
        if (handler == null) {
            for (Map.Entry<String, Handler> e : routes.entrySet()) {
                if (e.getKey().endsWith("/") && rest.startsWith(e.getKey())) handler = e.getValue();
            }
        }
        if (handler == null) {
            send(exchange, 404, "application/json", new JSONObject().put("code", "rest_no_route").toString());
            return;
        }
        Request request = new Request(this, exchange, rest);
        JSONObject answer = handler.handle(request);
        send(exchange, 200, "application/json; charset=utf-8", answer.toString());
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void sendFile(HttpExchange exchange, String type, Path file) throws IOException {
        byte[] bytes = Files.readAllBytes(file);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    // ---- answers ----------------------------------------------------------------------------

    static JSONObject ok() throws JSONException {
        return new JSONObject().put("code", 200);
    }

    static JSONObject fail(int code, String message) throws JSONException {
        return new JSONObject().put("code", code).put("message", message);
    }

    /** Replaces "{base}" in the data file's URLs with this server's address. */
    String urls(String text) {
        return text.replace("{base}", "http://" + host().replaceAll("/$", ""));
    }

    /** A copy of a data-file list with its URLs pointing here. */
    JSONArray list(String name) throws JSONException {
        JSONArray array = data.optJSONArray(name);
        return array == null ? new JSONArray() : new JSONArray(urls(array.toString()));
    }

    JSONObject object(String name) throws JSONException {
        JSONObject object = data.optJSONObject(name);
        return object == null ? new JSONObject() : new JSONObject(urls(object.toString()));
    }

    /** Items [offset, offset+perPage) of a list for 1-based page numbers. */
    static JSONArray page(JSONArray all, int page, int perPage) throws JSONException {
        JSONArray out = new JSONArray();
        int from = Math.max(0, (page - 1) * perPage);
        for (int i = from; i < all.length() && i < from + perPage; i++) out.put(all.get(i));
        return out;
    }
}
