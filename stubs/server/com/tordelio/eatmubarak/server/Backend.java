// Stands in for the app's backend (main API, maps, rider tracking and payment gateways): a small
// in-memory server on 127.0.0.1, loaded from stubs/server/seed.json. Not part of the app.
package com.tordelio.eatmubarak.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The replacement backend. Paths follow the shared base-URL convention: services/ (main API),
 * tpl/, rider/, simsim/, easypaisa/, maps/, PayAxisExternalStatusService/ (JazzCash). Main-API calls need Basic auth (the pair
 * in system properties eatmubarak.user / eatmubarak.password when both are set, else any
 * well-formed pair), a valid Token-Secured HMAC, and a known Session where one is sent.
 */
public class Backend {

    /** Key of the Token-Secured HMAC, as in the app's Utility.getAuthentication. */
    static final String TOKEN_KEY = "com.tordelio.eatmubarak";
    static final Gson GSON = new Gson();
    static final SecureRandom RANDOM = new SecureRandom();

    /** A failed call: HTTP status (200 for an envelope with status "500") and message. */
    static class ApiError extends RuntimeException {
        final int http;
        ApiError(int http, String msg) { super(msg); this.http = http; }
    }

    /** A reply other than a JSON envelope. */
    static class Raw {
        final int code; final String type; final byte[] body; final Map<String, String> headers = new HashMap<>();
        Raw(int code, String type, String body) { this(code, type, body.getBytes(StandardCharsets.UTF_8)); }
        Raw(int code, String type, byte[] body) { this.code = code; this.type = type; this.body = body; }
        Raw header(String k, String v) { headers.put(k, v); return this; }
    }

    interface Handler { Object handle(Req r) throws Exception; }

    /** One request: query/form/multipart parameters, JSON body and the session's user. */
    class Req {
        final HttpExchange ex; final String path; final byte[] body;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, byte[]> parts = new LinkedHashMap<>();
        JsonObject user;

        Req(HttpExchange ex, String path, byte[] body) {
            this.ex = ex; this.path = path; this.body = body;
            decodeForm(ex.getRequestURI().getRawQuery(), params);
            String type = header("Content-Type");
            if (type.startsWith("application/x-www-form-urlencoded")) decodeForm(text(), params);
            if (type.startsWith("multipart/form-data")) readMultipart(type.replaceAll(".*boundary=\"?([^\";]+).*", "$1"));
        }

        String header(String k) { String v = ex.getRequestHeaders().getFirst(k); return v == null ? "" : v; }
        String text() { return new String(body, StandardCharsets.UTF_8); }
        String p(String k) { String v = params.get(k); return v == null ? "" : v; }
        double num(String k) { return Backend.num(p(k)); }
        JsonObject json() {
            JsonElement e = body.length == 0 ? null : JsonParser.parseString(text());
            if (e == null || !e.isJsonObject()) throw new ApiError(400, "A JSON object body is expected.");
            return e.getAsJsonObject();
        }
        JsonObject user() {
            if (user == null) throw new ApiError(401, "Unauthorized Access");
            return user;
        }

        private void readMultipart(String boundary) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + boundary)) {
                int headEnd = part.indexOf("\r\n\r\n");
                if (headEnd < 0) continue;
                String head = part.substring(0, headEnd);
                int n = head.indexOf("name=\"");
                if (n < 0) continue;
                String name = head.substring(n + 6, head.indexOf('"', n + 6));
                String value = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2));
                parts.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
                if (!head.contains("filename=")) params.put(name, new String(parts.get(name), StandardCharsets.UTF_8));
            }
        }
    }

    final JsonObject seed;
    final Map<String, Handler> routes = new HashMap<>();
    final Map<String, JsonObject> users = new LinkedHashMap<>();      // phone -> user
    final Map<String, String> sessions = new HashMap<>();             // session token -> phone
    final Map<String, String> codes = new HashMap<>();                // "otp:92..", "reset:mail", "sms:92.." -> code
    final Set<String> paid = new HashSet<>();                         // gateway refs a test marked paid
    Accounts accounts;
    Catalog catalog;
    Orders orders;
    final Gateways gateways;
    private HttpServer server;
    private ExecutorService pool;
    private int nextId = 1000;
    private static long clockShift;                                   // ms the server's clock is ahead (passTime)

    Backend(JsonObject seed) {
        this.seed = seed;
        clockShift = 0;
        for (JsonElement u : seed.getAsJsonArray("users")) {
            JsonObject user = u.getAsJsonObject().deepCopy();
            users.put(user.get("phone").getAsString(), user);
        }
        accounts = new Accounts(this);
        new Catalog(this);
        new Orders(this);
        gateways = new Gateways(this);
        new Installations(this);
    }

    // ---- API for tests and the launcher ----

    /** Starts on 127.0.0.1:port (0 = a free port) with the seed file stubs/server/seed.json. */
    public static Backend start(int port) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            String path = System.getProperty("eatmubarak.seed", "stubs/server/seed.json");
            // Seed media paths ("media/x.png") become URLs on this server.
            String text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8)
                    .replace("\"media/", "\"http://127.0.0.1:" + server.getAddress().getPort() + "/services/media/");
            Backend b = new Backend(JsonParser.parseString(text).getAsJsonObject());
            b.server = server;
            b.server.createContext("/", b::serve);
            b.pool = Executors.newFixedThreadPool(4);
            b.server.setExecutor(b.pool);
            b.server.start();
            b.log("listening on " + b.baseUrl());
            return b;
        } catch (IOException e) {
            throw new IllegalStateException("backend did not start: " + e, e);
        }
    }

    public int port() { return server.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() { server.stop(0); pool.shutdownNow(); }

    /**
     * Test only: makes the payment gateways answer paid for this reference (order id, card session,
     * card token, 3-D Secure id, JazzCash TxnRefNo, EasyPaisa orderId, SimSim mobile number).
     */
    public synchronized void markPaid(String gatewayRef) { paid.add(gatewayRef); log("test marked paid: " + gatewayRef); }

    /** Test only: a card session as the hosted card page makes it; returns the session id. */
    public synchronized String cardSession(String cardNumber, String month, String year) {
        return gateways.newCardSession(cardNumber, month, year, "Card Holder");
    }

    /** The restaurant/rider side: moves an order to status 1 confirmed, 2 on the way, 3 delivered or 4 declined. */
    public synchronized void moveOrder(String orderId, int status) { orders.move(orderId, status, null); }

    /** Test only: the server's clock moves on by this many minutes, as if that much time had passed. */
    public synchronized void passTime(int minutes) { clockShift += minutes * 60000L; }

    /** Test only: adds an address to the user's book as userAddress does with this JSON body; returns its id. */
    public synchronized String addAddress(String phone, String addressJson) {
        JsonArray book = accounts.saveAddress(users.get(phone), JsonParser.parseString(addressJson).getAsJsonObject());
        return book.get(book.size() - 1).getAsJsonObject().get("id").getAsString();
    }

    /** Test only: places an order for the user with this phone as order_save does with this JSON body; returns its id. */
    public synchronized String placeOrder(String phone, String orderJson) {
        JsonObject reply = orders.save(users.get(phone), JsonParser.parseString(orderJson).getAsJsonObject());
        return reply.getAsJsonObject("response").getAsJsonObject("data").get("orderId").getAsString();
    }

    /** Test only: the app version the server announces (appVersion), and whether updating to it is forced. */
    public synchronized void setVersion(String version, boolean forced) {
        seed.getAsJsonObject("version").addProperty("version", version);
        seed.getAsJsonObject("version").addProperty("forceUpdate", forced ? "1" : "0");
    }

    /** Test only: ends the user's sessions on the server, as signing in on another phone would; the app's next call answers 401. */
    public synchronized void endSessions(String phone) { sessions.values().removeIf(phone::equals); }

    /** Test only: a field of the user's record, such as the city and device token (udid) that userCity saved; null if unset. */
    public synchronized String userField(String phone, String field) {
        JsonElement v = users.get(phone).get(field);
        return v == null ? null : v.getAsString();
    }

    /** The code the server last "texted" or "mailed" for a key such as otp:923001234567. */
    public synchronized String sentCode(String key) { return codes.get(key); }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
        Thread.currentThread().join();
    }

    // ---- plumbing ----

    /** When the server last answered (System.nanoTime), so the host can wait for the replies still on their way. */
    public static volatile long lastAnswer;

    void log(String s) { System.out.println("[backend] " + s); }

    void route(String path, Handler h) { routes.put(path, h); }

    String newId() { return String.valueOf(++nextId); }

    static String token() { byte[] b = new byte[16]; RANDOM.nextBytes(b); return hex(b); }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        Raw out;
        try (InputStream in = ex.getRequestBody()) {
            byte[] body = readAll(in);
            synchronized (this) {
                out = dispatch(ex, path, body);
            }
        } catch (Exception e) {
            log("error " + path + ": " + e);
            out = new Raw(500, "text/plain", "Internal Server Error");
        }
        log(ex.getRequestMethod() + " /" + path + " -> " + out.code);
        for (Map.Entry<String, String> h : out.headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
        ex.getResponseHeaders().set("Content-Type", out.type);
        ex.sendResponseHeaders(out.code, out.body.length == 0 ? -1 : out.body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out.body); }
        lastAnswer = System.nanoTime();
    }

    private Raw dispatch(HttpExchange ex, String path, byte[] body) throws Exception {
        Handler h = routes.get(path);
        if (h == null && path.startsWith("rider/api/AgentLocation/GetAgentLocationByOrderId/EM/")) h = routes.get("rider/api/AgentLocation/GetAgentLocationByOrderId/EM/");
        if (h == null && path.startsWith("services/media/")) h = routes.get("services/media/");
        if (h == null && path.startsWith("fis/")) h = routes.get("fis/");
        if (h == null) return new Raw(404, "text/plain", "Not Found");
        Req r = new Req(ex, path, body);
        boolean mainApi = path.startsWith("services/") && !path.startsWith("services/card") && !path.contains("redirect") && !path.startsWith("services/media/");
        try {
            if (mainApi) authorize(r);
            Object res = h.handle(r);
            if (res instanceof Raw) return (Raw) res;
            return json(200, (JsonElement) res);
        } catch (ApiError e) {
            if (e.http != 200) return new Raw(e.http, "text/plain", e.getMessage());
            return json(200, envelope("500", e.getMessage(), new JsonObject()));
        }
    }

    /** Basic auth, Token-Secured HMAC over query + body, and the Session header when sent. */
    private void authorize(Req r) {
        String basic = r.header("Authorization");
        String user = System.getProperty("eatmubarak.user"), pass = System.getProperty("eatmubarak.password");
        String pair = "";
        try { if (basic.startsWith("Basic ")) pair = new String(Base64.getDecoder().decode(basic.substring(6).trim()), StandardCharsets.UTF_8); }
        catch (IllegalArgumentException ignored) { }
        boolean basicOk = user != null && pass != null ? pair.equals(user + ":" + pass) : pair.indexOf(':') > 0;
        if (!basicOk) throw new ApiError(401, "Unauthorized Access");
        // A multipart body gets a fresh random boundary each time Retrofit builds it, so the hash the
        // app computes on its first build can't match the body it sends: multipart is not checked.
        if (!r.header("Content-Type").startsWith("multipart/") && !tokenMatches(r)) throw new ApiError(401, "Unauthorized Access");
        String session = r.header("Session");
        if (!session.isEmpty()) {
            String phone = sessions.get(session);
            // A stale session doesn't stop signing in again.
            if (phone == null && !r.path.matches("services/(userLogin|numberLoginOtp|userRegister|sendSms|forgotPassword|newPassword)")) {
                throw new ApiError(401, "Unauthorized Access");
            }
            if (phone != null) r.user = users.get(phone);
        }
    }

    /** The app hashes OkHttp's decoded query string (+ as space) followed by the body text. */
    private boolean tokenMatches(Req r) {
        String sent = r.header("Token-Secured");
        String raw = r.ex.getRequestURI().getRawQuery();
        String body = r.text();
        List<String> queries = new ArrayList<>();
        queries.add(raw == null ? "" : raw);
        String q = r.ex.getRequestURI().getQuery();
        if (q != null) { queries.add(q); queries.add(decodeQuery(raw)); }
        for (String query : queries) {
            if (hmac(TOKEN_KEY, query + body).equalsIgnoreCase(sent)) return true;
        }
        log("Token-Secured mismatch for /" + r.path);
        return false;
    }

    private static String decodeQuery(String raw) {
        StringBuilder sb = new StringBuilder();
        for (String pair : raw.split("&")) {
            if (sb.length() > 0) sb.append('&');
            int eq = pair.indexOf('=');
            sb.append(eq < 0 ? dec(pair) : dec(pair.substring(0, eq)) + "=" + dec(pair.substring(eq + 1)));
        }
        return sb.toString();
    }

    static void decodeForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) into.put(dec(pair), "");
            else into.put(dec(pair.substring(0, eq)), dec(pair.substring(eq + 1)));
        }
    }

    static String dec(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    static Raw json(int code, JsonElement e) { return new Raw(code, "application/json; charset=utf-8", GSON.toJson(e)); }

    // ---- envelope and value helpers ----

    static JsonObject envelope(String status, String msg, JsonElement data) {
        JsonObject response = new JsonObject();
        response.addProperty("status", status);
        response.addProperty("msg", msg);
        response.add("data", data);
        JsonObject o = new JsonObject();
        o.add("response", response);
        return o;
    }

    static JsonObject ok(JsonElement data) { return envelope("200", "Success", data); }

    static JsonObject okMsg(String msg) { return envelope("200", msg, new JsonObject()); }

    static ApiError fail(String msg) { return new ApiError(200, msg); }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else o.addProperty((String) kv[i], v == null ? null : String.valueOf(v));
        }
        return o;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A number out of text such as "Rs. 1,250.50" (0 when there is none). */
    static double num(String s) {
        String t = s == null ? "" : s.replaceAll("[^0-9.\\-]", "");
        try { return t.isEmpty() ? 0 : Double.parseDouble(t); } catch (NumberFormatException e) { return 0; }
    }

    static String money(double v) { return String.format(java.util.Locale.US, "%.2f", Math.round(v * 100) / 100.0); }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd H:mm:ss").format(new Date(System.currentTimeMillis() + clockShift)); }

    static JsonArray arr(JsonObject o, String k) { JsonElement e = o.get(k); return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray(); }

    /** Phone numbers as 92XXXXXXXXXX, whatever form the app sends (+92…, 03…, 92…). */
    static String phone(String s) {
        String d = s == null ? "" : s.replaceAll("[^0-9]", "");
        return d.startsWith("0") ? "92" + d.substring(1) : d;
    }

    static String sha256(String s) {
        try { return hex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))); }
        catch (Exception e) { throw new IllegalStateException(e); }
    }

    static String hmac(String key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return hex(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Whether a point lies in a geofence written "[lat, lng],[lat, lng],…" (ray casting). */
    static boolean inFence(String fence, double lat, double lng) {
        String[] pts = fence.split("],");
        int n = pts.length;
        double[] la = new double[n], lo = new double[n];
        for (int i = 0; i < n; i++) {
            String[] c = pts[i].replace("[", "").replace("]", "").split(",");
            la[i] = Double.parseDouble(c[0].trim());
            lo[i] = Double.parseDouble(c[1].trim());
        }
        boolean in = false;
        for (int i = 0, j = n - 1; i < n; j = i++) {
            if ((lo[i] > lng) != (lo[j] > lng) && lat < (la[j] - la[i]) * (lng - lo[i]) / (lo[j] - lo[i]) + la[i]) in = !in;
        }
        return in;
    }
}
