package com.evnenor.server;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.DateTimeException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A small stand-in for the server of the evnenor flight-ticket app: the real server can't be had,
 * so this one answers the app's calls (see shared/SERVER.md) from its own data files and from what
 * each request carries. It listens on 127.0.0.1 only, under /api/ (paths in route()).
 *
 * Data files, on the class path as /server/NAME, each with an "_about" key:
 *  - airports.json: domestic airports (code, name = city, airport, region) and international ones
 *    (code, city, airport, country, tz);
 *  - flights.json: airlines, fare rules and the daily domestic and international schedules;
 *  - baggage.json: paid check-in baggage per provider (weight, buy_amt, sell_amt, classes);
 *  - agency.json: domains a key is issued to, promo codes, bank accounts, users.
 *
 * Every call but POST /api/key needs header NP-API-KEY with a key issued by /api/key (401 if not).
 * Bad input gets HTTP 200 with {"error":"true","message":...}. Users and bookings live in memory.
 */
public class StubServer {
    private static final Pattern NAME = Pattern.compile("(?i);\\s*name=\"([^\"]*)\"");
    private final HttpServer http;
    private final JSONObject airports, baggage, agency;
    private final Flights flights;
    private final Set<String> keys = Collections.synchronizedSet(new HashSet<>());
    private final List<JSONObject> users = new ArrayList<>();
    private final List<Map<String, String>> bookings = new ArrayList<>();

    private StubServer(int port) throws IOException, JSONException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        airports = load("airports.json");
        baggage = load("baggage.json");
        agency = load("agency.json");
        flights = new Flights(load("flights.json"), airports, "http://127.0.0.1:" + port() + "/img/");
        JSONArray u = agency.getJSONArray("users");
        for (int i = 0; i < u.length(); i++) users.add(new JSONObject(u.getJSONObject(i).toString()));
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port). */
    public static StubServer start(int port) throws IOException {
        try {
            return new StubServer(port);
        } catch (JSONException e) {
            throw new IOException("bad data file: " + e.getMessage(), e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    /** The user with this id as the server holds it, or null. */
    public synchronized JSONObject user(String id) throws JSONException {
        for (JSONObject u : users) if (u.getString("id").equals(id)) return u;
        return null;
    }

    /** Bookings received so far (form fields plus booking_no), oldest first. */
    public synchronized List<Map<String, String>> bookings() { return new ArrayList<>(bookings); }

    /** Port from args[0], else system property evnenor.port, else 8089. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("evnenor.port", 8089);
        StubServer s = start(port);
        System.out.println("evnenor stand-in server on http://127.0.0.1:" + s.port() + "/api/");
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JSONObject reply;
        try {
            String path = ex.getRequestURI().getRawPath(), m = ex.getRequestMethod();
            if (!path.startsWith("/api/")) { status = 404; reply = error("Not found"); }
            else if (!path.equals("/api/key") && !keys.contains(ex.getRequestHeaders().getFirst("NP-API-KEY"))) {
                status = 401;
                reply = error("Missing or unknown API key");
            } else {
                reply = route(m, path, "POST".equals(m) ? form(ex) : Map.of());
                if (reply == null) { status = 404; reply = error("No such call: " + m + " " + path); }
            }
        } catch (IllegalArgumentException | DateTimeException | JSONException e) {
            reply = error(e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            reply = error(String.valueOf(e));
        }
        byte[] b = reply.toString().getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(b); }
    }

    private JSONObject route(String m, String path, Map<String, String> f) throws JSONException {
        if (m.equals("GET") && path.startsWith("/api/promo/")) return promo(URLDecoder.decode(path.substring(11), UTF_8));
        switch (m + " " + path) {
            case "POST /api/key": return issueKey(f);
            case "GET /api/airports/domestic": return ok().put("data", airports.getJSONArray("domestic"));
            case "GET /api/airports/international": return interAirports();
            case "POST /api/flights/VJ": case "POST /api/flights/BL": case "POST /api/flights/VN": case "POST /api/flights/QH":
                return flights.domestic(path.substring(path.length() - 2), f);
            case "POST /api/flights/inter": return flights.inter(f);
            case "POST /api/cheap": return flights.cheap(f);
            case "POST /api/price": return flights.price(f);
            case "POST /api/baggage": return baggage(f);
            case "POST /api/booking": return booking(f);
            case "POST /api/login": return login(f);
            case "POST /api/user/update": return updateUser(f);
            case "GET /api/banks": return ok().put("data", agency.getJSONArray("banks"));
            default: return null;
        }
    }

    /** The body's fields, application/x-www-form-urlencoded or multipart/form-data, UTF-8. */
    static Map<String, String> form(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> f = new LinkedHashMap<>();
        int bi = ct.indexOf("boundary=");
        if (ct.toLowerCase(Locale.ROOT).startsWith("multipart/form-data") && bi > 0) {
            String b = ct.substring(bi + 9).split(";")[0].trim().replace("\"", "");
            // ISO-8859-1 keeps one char per byte, so the parts can be cut as text and re-read as UTF-8.
            for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + b))) {
                int h = part.indexOf("\r\n\r\n");
                Matcher nm = NAME.matcher(h < 0 ? "" : part.substring(0, h));
                if (!nm.find()) continue;
                String v = part.substring(h + 4);
                if (v.endsWith("\r\n")) v = v.substring(0, v.length() - 2);
                f.put(utf8(nm.group(1)), utf8(v));
            }
        } else {
            for (String kv : new String(body, UTF_8).split("&")) {
                if (kv.isEmpty()) continue;
                int i = kv.indexOf('=');
                f.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
            }
        }
        return f;
    }

    private static String utf8(String latin1) { return new String(latin1.getBytes(ISO_8859_1), UTF_8); }

    // ---- the simple calls ----

    /** KEY: a new key for a known domain, valid from then on. */
    private JSONObject issueKey(Map<String, String> f) throws JSONException {
        String d = f.getOrDefault("domain", "").trim();
        if (!contains(agency.getJSONArray("domains"), d)) return error("Unknown domain: " + d);
        String key = UUID.randomUUID().toString().replace("-", "");
        keys.add(key);
        return ok().put("key", key);
    }

    private JSONObject interAirports() throws JSONException {
        JSONArray in = airports.getJSONArray("international"), out = new JSONArray();
        for (int i = 0; i < in.length(); i++) {
            JSONObject a = in.getJSONObject(i);
            out.put(new JSONObject().put("value", a.getString("city") + " (" + a.getString("code") + ")")
                    .put("label1", a.getString("city")).put("code", a.getString("code")).put("country", a.getString("country")));
        }
        return ok().put("data", out);
    }

    private JSONObject promo(String code) throws JSONException {
        JSONObject p = agency.getJSONObject("promos");
        String c = code.trim().toUpperCase(Locale.ROOT);
        return p.has(c) ? ok().put("data", String.valueOf(p.getLong(c))) : error("Unknown promo code: " + code);
    }

    /** HANH_LY: the provider's baggage options sold with that ticket class. */
    private JSONObject baggage(Map<String, String> f) throws JSONException {
        String p = need(f, "provider_code"), cls = need(f, "ticket_class");
        JSONArray opts = baggage.optJSONArray(p), r = new JSONArray();
        if (opts == null) throw new IllegalArgumentException("Unknown provider " + p);
        for (int i = 0; i < opts.length(); i++) {
            JSONObject o = opts.getJSONObject(i);
            JSONArray only = o.optJSONArray("classes");
            if (only != null && !contains(only, cls)) continue;
            long w = o.getLong("weight"), sell = o.getLong("sell_amt");
            r.put(new JSONObject().put("check_in_baggage", String.format(Locale.US, "Hành lý ký gửi %dkg - %,d VND", w, sell))
                    .put("weight", String.valueOf(w)).put("sell_amt", String.valueOf(sell))
                    .put("buy_amt", String.valueOf(o.getLong("buy_amt"))).put("ticket_class", cls).put("provider_code", p));
        }
        return ok().put("data", r);
    }

    /** INSERT_BK: checks the essentials, keeps the booking and numbers it EVN100001, EVN100002, ... */
    private synchronized JSONObject booking(Map<String, String> f) throws JSONException {
        for (String k : new String[]{"trip_type", "ticket_type", "contact_name", "contact_mobile", "ob_aircode",
                "ob_base_price", "adt_count", "total_amount", "route_data[0][flight_no]"}) need(f, k);
        int[] n = Flights.pax(f);
        int pax = 0;
        while (f.containsKey("pax_data[" + pax + "][name]")) need(f, "pax_data[" + pax++ + "][name]");
        if (pax != n[0] + n[1] + n[2]) throw new IllegalArgumentException("pax_data has " + pax + " passengers, counts say " + (n[0] + n[1] + n[2]));
        if ("0".equals(f.get("trip_type"))) need(f, "ib_base_price"); // "0" is a round trip
        Flights.money(f, "total_amount");
        Map<String, String> b = new LinkedHashMap<>(f);
        b.put("booking_no", "EVN" + (100001 + bookings.size()));
        bookings.add(b);
        return ok().put("message", "Booking successfully").put("booking_no", b.get("booking_no"));
    }

    /** LOGIN: NamPhuong checks the password; Google takes any e-mail, creating the user on first login. */
    private synchronized JSONObject login(Map<String, String> f) throws JSONException {
        String src = need(f, "login_src").trim(), name = need(f, "user_name").trim();
        JSONObject u = null;
        for (JSONObject x : users) if (x.getString("login_src").equals(src) && x.getString("user_name").equalsIgnoreCase(name)) u = x;
        if (src.equals("NamPhuong")) {
            if (u == null || !u.getString("password").equals(f.get("user_pwd"))) return error("Wrong user name or password");
        } else if (src.equals("Google")) {
            if (!name.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return error("Not an e-mail address: " + name);
            if (u == null) {
                int id = 0;
                for (JSONObject x : users) id = Math.max(id, Integer.parseInt(x.getString("id")));
                users.add(u = new JSONObject().put("id", String.valueOf(id + 1)).put("user_name", name)
                        .put("name", name.substring(0, name.indexOf('@'))).put("phone_mobile", "").put("address", "").put("login_src", "Google"));
            }
        } else {
            return error("Unknown login_src: " + src);
        }
        JSONObject d = new JSONObject();
        for (String k : new String[]{"id", "name", "user_name", "phone_mobile", "address", "login_src"}) d.put(k, u.getString(k));
        return ok().put("message", "Login successfully").put("data", d);
    }

    /** UPDATE_USER: stores name, phone_mobile and address on the user (form or multipart). */
    private synchronized JSONObject updateUser(Map<String, String> f) throws JSONException {
        String id = need(f, "user_id").trim();
        for (JSONObject u : users) {
            if (!u.getString("id").equals(id)) continue;
            for (String k : new String[]{"name", "phone_mobile", "address"}) if (f.containsKey(k)) u.put(k, f.get(k));
            return ok().put("message", "Update successfully");
        }
        return error("Unknown user_id: " + id);
    }

    // ---- helpers ----

    static JSONObject ok() throws JSONException { return new JSONObject().put("error", "false"); }

    static JSONObject error(String message) {
        try {
            return new JSONObject().put("error", "true").put("message", String.valueOf(message));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A field that must be present and not blank (the app sends absent values as "null"). */
    static String need(Map<String, String> f, String k) {
        String v = f.get(k);
        if (v == null || v.isBlank() || v.equals("null")) throw new IllegalArgumentException("Missing " + k);
        return v;
    }

    private static boolean contains(JSONArray a, String v) throws JSONException {
        for (int i = 0; i < a.length(); i++) if (a.getString(i).equals(v)) return true;
        return false;
    }

    private static JSONObject load(String name) throws IOException, JSONException {
        try (InputStream in = StubServer.class.getResourceAsStream("/server/" + name)) {
            if (in == null) throw new IOException("missing data file /server/" + name);
            return new JSONObject(new String(in.readAllBytes(), UTF_8));
        }
    }
}
