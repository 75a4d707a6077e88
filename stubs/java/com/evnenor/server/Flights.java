package com.evnenor.server;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Flights and fares of the stand-in server (a replacement for the app's server, which can't be
 * had), computed from flights.json and airports.json for what each request asks. Bad input throws
 * IllegalArgumentException, which StubServer turns into {"error":"true","message":...}.
 */
final class Flights {
    private static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");
    private static final String[] T = {"adt", "chd", "inf"};
    private final JSONObject data, fares, airlines;
    private final Map<String, String[]> places = new HashMap<>(); // code -> {city, airport, tz}
    private final String imgBase;

    /** One leg flown on a given day; times are local to each airport. */
    record Leg(String no, String from, String to, LocalDateTime dep, LocalDateTime arr, int dur) {}

    /** What a search asks: passengers {adt, chd, inf}, route, and dates (in is null one way). */
    private record Ask(int[] n, String from, String to, LocalDate out, LocalDate in) {}

    Flights(JSONObject flights, JSONObject airports, String imgBase) throws JSONException {
        data = flights;
        fares = flights.getJSONObject("fares");
        airlines = flights.getJSONObject("airlines");
        this.imgBase = imgBase;
        JSONArray d = airports.getJSONArray("domestic"), i = airports.getJSONArray("international");
        for (int k = 0; k < d.length(); k++) {
            JSONObject a = d.getJSONObject(k);
            places.put(a.getString("code"), new String[]{a.getString("name"), a.getString("airport"), "7"});
        }
        for (int k = 0; k < i.length(); k++) {
            JSONObject a = i.getJSONObject(k);
            places.put(a.getString("code"), new String[]{a.getString("city"), a.getString("airport"), a.getString("tz")});
        }
    }

    // ---- the calls ----

    /** DM_VJA/DM_JET/DM_VN/DM_BAMBO: domestic flights of provider p, outbound and (round trip) inbound. */
    JSONObject domestic(String p, Map<String, String> f) throws JSONException {
        Ask a = ask(f);
        JSONObject res = new JSONObject().put("outbound", domesticList(p, a.from, a.to, a.out, a.n));
        if (a.in != null) res.put("inbound", domesticList(p, a.to, a.from, a.in, a.n));
        return StubServer.ok().put("data", res);
    }

    /** SEARCH_CHEAP: lowest base fare of each day of the asked month(s), "" for past days or none. */
    JSONObject cheap(Map<String, String> f) throws JSONException {
        String p = StubServer.need(f, "provider_code");
        if (!airlines.has(p)) throw new IllegalArgumentException("Unknown provider " + p);
        Ask a = ask(f);
        JSONObject res = new JSONObject().put("outbound", month(p, a.from, a.to, a.out, a.n));
        if (a.in != null) res.put("inbound", month(p, a.to, a.from, a.in, a.n));
        return StubServer.ok().put("message", "Cheap fares for " + a.out.getMonthValue() + "/" + a.out.getYear())
                .put("provider_code", p).put("data", res);
    }

    /** TINH_TIEN_ND: fare, taxes and fees of a domestic trip from its adult base prices. */
    JSONObject price(Map<String, String> f) throws JSONException {
        int[] n = pax(f);
        List<Long> dirs = new ArrayList<>(List.of(money(f, "ob_base_price")));
        String ib = f.get("ib_base_price");
        if (ib != null && !ib.isBlank() && !ib.equals("null")) dirs.add(money(f, "ib_base_price"));
        long[] base = new long[3], tax = new long[3];
        for (long adt : dirs) {
            long[] b = bases(adt);
            for (int t = 0; t < 3; t++) { base[t] += b[t]; tax[t] += tax(t, b[t]); }
        }
        JSONObject d = new JSONObject();
        long fare = 0, taxes = 0;
        for (int t = 0; t < 3; t++) {
            fare += n[t] * base[t];
            taxes += n[t] * tax[t];
            d.put(T[t] + "_base_price", s(base[t])).put(T[t] + "_amount", s(base[t] + tax[t]));
        }
        d.put("total_tax_fee", s(taxes)).put("total_amount", s(fare + taxes)).put("delivery_fee", s(fares.getLong("delivery_fee")));
        return StubServer.ok().put("data", d);
    }

    /** SEARCH_INTER: fare options, one per itinerary (one way) or per same-carrier pair (round trip). */
    JSONObject inter(Map<String, String> f) throws JSONException {
        Ask a = ask(f);
        List<JSONObject> opts = new ArrayList<>();
        for (JSONObject o : matches("international", null, a.from, a.to)) {
            if (a.in == null) opts.add(option(a.n, o, a.out, null, null));
            else for (JSONObject r : matches("international", o.getString("p"), a.to, a.from)) opts.add(option(a.n, o, a.out, r, a.in));
        }
        opts.removeIf(o -> o == null);
        opts.sort(Comparator.comparingLong(o -> Long.parseLong(o.optString("total"))));
        return StubServer.ok().put("data", new JSONArray(opts));
    }

    // ---- schedules and fares ----

    /** Adult base fare of an entry on a day: the data price times pct(), rounded down to 1000 VND. */
    static long fare(JSONObject s, LocalDate d) throws JSONException {
        return s.getLong("price") * pct(s, d) / 100 / 1000 * 1000;
    }

    /** 80..120 % by a rhythm of day and flight, plus 10 % Friday to Sunday: same day, same fare. */
    static int pct(JSONObject s, LocalDate d) throws JSONException {
        int step = Math.floorMod(d.toEpochDay() * 7 + hash(s), 9);
        return 80 + 5 * step + (d.getDayOfWeek().getValue() >= 5 ? 10 : 0);
    }

    /** Seats left: the data's seats less 0..3 by day. */
    static int seats(JSONObject s, LocalDate d) throws JSONException {
        return s.getInt("seats") - Math.floorMod(d.toEpochDay() + hash(s), 4);
    }

    /** Whether the entry has a seat on day d for each adult and child (infants sit on a lap). */
    private static boolean fits(JSONObject s, LocalDate d, int[] n) throws JSONException {
        return seats(s, d) >= n[0] + n[1];
    }

    private static int hash(JSONObject s) throws JSONException {
        return Math.floorMod(s.getJSONArray("legs").getJSONObject(0).getString("no").hashCode(), 97);
    }

    /** Base fare per passenger type {adt, chd, inf} for an adult fare (rounded down to 1000 VND). */
    private long[] bases(long adt) throws JSONException {
        return new long[]{adt, adt * fares.getInt("chd_pct") / 100000 * 1000, adt * fares.getInt("inf_pct") / 100000 * 1000};
    }

    /** Domestic taxes and fees of one passenger of type t on one direction: VAT on b + fixed fee. */
    private long tax(int t, long b) throws JSONException {
        return b * fares.getInt("vat_pct") / 100 + fares.getJSONObject("fee").getLong(T[t]);
    }

    /** Schedule entries of a list whose route starts at from and ends at to (any provider if p is null). */
    private List<JSONObject> matches(String list, String p, String from, String to) throws JSONException {
        List<JSONObject> r = new ArrayList<>();
        JSONArray a = data.getJSONArray(list);
        for (int i = 0; i < a.length(); i++) {
            JSONObject s = a.getJSONObject(i);
            String[] rt = s.getString("route").split("-");
            if ((p == null || p.equals(s.getString("p"))) && rt[0].equals(from) && rt[rt.length - 1].equals(to)) r.add(s);
        }
        return r;
    }

    /** The legs of an entry flown on day d: each leg leaves `wait` minutes after the previous one lands. */
    private List<Leg> legs(JSONObject s, LocalDate d) throws JSONException {
        String[] rt = s.getString("route").split("-");
        JSONArray ls = s.getJSONArray("legs");
        List<Leg> r = new ArrayList<>();
        LocalDateTime t = d.atTime(LocalTime.parse(s.getString("dep")));
        for (int i = 0; i < ls.length(); i++) {
            JSONObject l = ls.getJSONObject(i);
            LocalDateTime dep = t.plusMinutes(l.optInt("wait", 0));
            int dur = l.getInt("dur");
            t = dep.plusMinutes(dur + 60L * (tz(rt[i + 1]) - tz(rt[i])));
            r.add(new Leg(l.getString("no"), rt[i], rt[i + 1], dep, t, dur));
        }
        return r;
    }

    /** Whole journey in minutes (local times corrected for time zones). */
    private long span(List<Leg> g) {
        Leg a = g.get(0), z = g.get(g.size() - 1);
        return Duration.between(a.dep, z.arr).toMinutes() - 60L * (tz(z.to) - tz(a.from));
    }

    private JSONArray domesticList(String p, String from, String to, LocalDate d, int[] n) throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject s : matches("domestic", p, from, to)) if (fits(s, d, n)) a.put(domesticFlight(s, d, n));
        return a;
    }

    /** One flight in the shape Activity_ShowCB.add_value_arr reads; a one-stop flight adds the *2 keys. */
    private JSONObject domesticFlight(JSONObject s, LocalDate d, int[] n) throws JSONException {
        List<Leg> g = legs(s, d);
        long base = fare(s, d), total = 0, mins = span(g);
        long[] b = bases(base);
        for (int t = 0; t < 3; t++) total += n[t] * (b[t] + tax(t, b[t]));
        JSONObject o = new JSONObject();
        legKeys(o, g.get(0), "");
        o.put("ticket_class", s.getString("cls")).put("ticket_type", s.getString("type")).put("stop", s(g.size() - 1));
        if (g.size() > 1) legKeys(o, g.get(1), "2");
        return o.put("base_price", s(base)).put("fares", new JSONObject().put("total_amount", s(total)))
                .put("seat_left", s(seats(s, d))).put("hot_fare", pct(s, d) <= 85 ? "1" : "0").put("notes", "")
                .put("next_day", g.get(g.size() - 1).arr.toLocalDate().isAfter(d) ? "1" : "0")
                .put("airline", airline(s.getString("p"))).put("duration", s(mins)).put("nice_duration", nice(mins));
    }

    private void legKeys(JSONObject o, Leg l, String k) throws JSONException {
        o.put("dep_code" + k, l.from).put("dep_name" + k, city(l.from)).put("dep_airport" + k, airport(l.from))
                .put("arv_code" + k, l.to).put("arv_name" + k, city(l.to)).put("arv_airport" + k, airport(l.to))
                .put("dep_date" + k, l.dep.toLocalDate().toString()).put("dep_time" + k, l.dep.format(HM))
                .put("arv_date" + k, l.arr.toLocalDate().toString()).put("arv_time" + k, l.arr.format(HM))
                .put("flight_no" + k, l.no);
    }

    private JSONObject month(String p, String from, String to, LocalDate any, int[] n) throws JSONException {
        JSONObject m = new JSONObject();
        LocalDate today = LocalDate.now();
        List<JSONObject> ss = matches("domestic", p, from, to);
        for (int day = 1; day <= 31; day++) {
            long min = Long.MAX_VALUE;
            if (day <= any.lengthOfMonth() && !any.withDayOfMonth(day).isBefore(today)) {
                LocalDate d = any.withDayOfMonth(day);
                for (JSONObject s : ss) if (fits(s, d, n)) min = Math.min(min, fare(s, d));
            }
            m.put(s(day), min == Long.MAX_VALUE ? "" : s(min));
        }
        return m;
    }

    /** One international fare option: per-type prices and taxes per passenger, totals for all. */
    private JSONObject option(int[] n, JSONObject o, LocalDate d1, JSONObject r, LocalDate d2) throws JSONException {
        if (!fits(o, d1, n) || r != null && !fits(r, d2, n)) return null;
        long[] price = bases(fare(o, d1) + (r == null ? 0 : fare(r, d2)));
        long tax = o.getLong("tax") + (r == null ? 0 : r.getLong("tax")), sumP = 0, sumT = 0;
        JSONObject tp = fares.getJSONObject("inter_tax_pct"), x = new JSONObject();
        for (int t = 0; t < 3; t++) {
            long tt = tax * tp.getInt(T[t]) / 100000 * 1000;
            x.put(T[t] + "price", s(price[t])).put(T[t] + "taxfee", s(tt)).put(T[t] + "total", s(n[t] * (price[t] + tt)));
            sumP += n[t] * price[t];
            sumT += n[t] * tt;
        }
        x.put("price", s(sumP)).put("tax", s(sumT)).put("total", s(sumP + sumT)).put("dep", side(o, d1));
        return r == null ? x : x.put("ret", side(r, d2));
    }

    /** One direction of an international option: segments and the transits between them. */
    private JSONObject side(JSONObject s, LocalDate d) throws JSONException {
        List<Leg> g = legs(s, d);
        JSONArray fd = new JSONArray(), tr = new JSONArray();
        String p = s.getString("p"), name = airlines.getJSONObject(p).getString("name");
        for (int i = 0; i < g.size(); i++) {
            Leg l = g.get(i);
            if (i > 0) {
                long w = Duration.between(g.get(i - 1).arr, l.dep).toMinutes();
                tr.put(new JSONObject().put("arvcity", l.from).put("arvcityname", city(l.from)).put("duration", s(w)).put("nduration", nice(w)));
            }
            fd.put(new JSONObject().put("dep", l.from).put("depname", airport(l.from)).put("depcity", l.from).put("depcityname", city(l.from))
                    .put("arv", l.to).put("arvname", airport(l.to)).put("arvcity", l.to).put("arvcityname", city(l.to))
                    .put("depdate", l.dep.toLocalDate().toString()).put("deptime", l.dep.format(HM))
                    .put("arvdate", l.arr.toLocalDate().toString()).put("arvtime", l.arr.format(HM))
                    .put("flightno", l.no).put("carriercode", p).put("carrier", name).put("airlinecode", p).put("airline", name)
                    .put("aircraft", s.optString("ac")).put("class", s.getString("cls")).put("seatleft", s(seats(s, d)))
                    .put("duration", s(l.dur)).put("nduration", nice(l.dur)).put("stop", "0"));
        }
        return new JSONObject().put("fdetail", fd).put("transit", tr).put("stop", s(g.size() - 1)).put("duration", s(span(g)));
    }

    // ---- small helpers ----

    private JSONObject airline(String p) throws JSONException {
        JSONObject a = airlines.getJSONObject(p);
        return new JSONObject().put("name", a.getString("name")).put("code", p).put("country", a.getString("country"))
                .put("img_sqrt", imgBase + p + ".png");
    }

    private String city(String c) { return places.get(c)[0]; }

    private String airport(String c) { return places.get(c)[1]; }

    private int tz(String c) { return Integer.parseInt(places.get(c)[2]); }

    private String code(Map<String, String> f, String k) {
        String c = StubServer.need(f, k).trim().toUpperCase();
        if (!places.containsKey(c)) throw new IllegalArgumentException("Unknown airport " + c);
        return c;
    }

    /** The search a request asks for, its fields checked in this order. */
    private Ask ask(Map<String, String> f) {
        int[] n = pax(f);
        String from = code(f, "dep_code"), to = code(f, "arv_code");
        LocalDate out = date(f.get("outbound_date"), "outbound_date");
        return new Ask(n, from, to, out, inbound(f, out));
    }

    /** Passenger counts {adt, chd, inf}: at least one adult, no more infants than adults, at most 9 seats. */
    static int[] pax(Map<String, String> f) {
        int[] n = {count(f, "adt_count", -1), count(f, "chd_count", 0), count(f, "inf_count", 0)};
        if (n[0] < 1 || n[1] < 0 || n[2] < 0 || n[2] > n[0] || n[0] + n[1] > 9)
            throw new IllegalArgumentException("Invalid passenger counts");
        return n;
    }

    private static int count(Map<String, String> f, String k, int absent) {
        String v = f.get(k);
        if (v == null || v.isBlank()) return absent;
        try { return Integer.parseInt(v.trim()); } catch (NumberFormatException e) { return -1; }
    }

    static long money(Map<String, String> f, String k) {
        try {
            long v = Long.parseLong(StubServer.need(f, k).trim());
            if (v > 0) return v;
        } catch (NumberFormatException e) { /* below */ }
        throw new IllegalArgumentException("Invalid " + k);
    }

    private static LocalDate date(String v, String k) {
        try { return LocalDate.parse(v == null ? "" : v.trim()); } catch (DateTimeParseException e) {
            throw new IllegalArgumentException("Invalid " + k + " (yyyy-MM-dd)");
        }
    }

    /** inbound_date of a round trip, or null for one way; not before the outbound date. */
    private static LocalDate inbound(Map<String, String> f, LocalDate out) {
        String v = f.get("inbound_date");
        if (v == null || v.isBlank()) return null;
        LocalDate in = date(v, "inbound_date");
        if (in.isBefore(out)) throw new IllegalArgumentException("inbound_date is before outbound_date");
        return in;
    }

    static String nice(long m) { return String.format("%dh %02dm", m / 60, m % 60); }

    private static String s(long v) { return String.valueOf(v); }
}
