package com.evnenor.Data;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Scanner;

/** Blocking JSON requests, for use off the main thread. */
public class JSONfunctions {
    /**
     * Posts the pairs as a form to url and returns the reply as JSON, or null when the request or
     * the reply fails. With coKey 1 the API key goes in the header Config.NAME_HEADER.
     */
    public static JSONObject JSON_POST(String url, List<NameValuePair> list, String key, int coKey) {
        try {
            StringBuilder body = new StringBuilder();
            for (NameValuePair p : list) {
                body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(p.getName(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(MaHoa.giai_ma(url)).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            if (coKey == 1) {
                conn.setRequestProperty(MaHoa.giai_ma(Config.NAME_HEADER), key);
            }
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            try (Scanner in = new Scanner(conn.getInputStream(), "UTF-8")) {
                return new JSONObject(in.useDelimiter("\\A").next());
            }
        } catch (Exception e) {
            return null;
        }
    }
}
