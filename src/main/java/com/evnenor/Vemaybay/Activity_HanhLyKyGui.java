/*
 * Shows the baggage options for one flight leg and returns the one the user picks. onCreate calls
 * get_data to read the request fields from the starting intent, then GET_HL posts them as a form
 * to the URL that MaHoa.giai_ma gives for Config.HANH_LY. parseHanhLyJson turns the reply's "data"
 * array into rows of hanhLyList and lists them by name. Tapping a row sends back its weight and
 * amounts, together with the caller's "STT" value, as RESULT_OK. A failed request closes the
 * screen without a result.
 */
package com.evnenor.Vemaybay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.evnenor.Data.Config;
import com.evnenor.Data.MaHoa;
import com.evnenor.Data.Tool;
import com.evnenor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_HanhLyKyGui extends AppCompatActivity {
    public ListView listView;
    public SimpleAdapter adapter;
    /**
     * Each row maps the keys name, weight, sell_amt and buy_amt to strings. Its index is the
     * ListView position, because the SimpleAdapter is backed by this list.
     */
    public ArrayList<HashMap<String, String>> hanhLyList = new ArrayList<>();
    public Tool.ProgressDialog progressDialog;
    /**
     * sequenceNumber comes from the "STT" extra and is echoed back unchanged. The four request
     * fields start as "", so getParams sends every key even when an extra is missing.
     */
    public String sequenceNumber, weight, buyAmount, sellAmount, providerCode = "", ticketClass = "", depCode = "", arvCode = "";

    /**
     * Same custom action bar as the filter screen, titled with hanh_ly_ky_gui_cap. Its close
     * button finishes without calling setResult, so the caller gets RESULT_CANCELED.
     */
    public void Custom_Actionbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(R.layout.actionbar);
            actionBar.setBackgroundDrawable(null);
            Toolbar parent = (Toolbar) actionBar.getCustomView().getParent();
            parent.setContentInsetsAbsolute(0, 0);
            parent.setBackgroundColor(getResources()
                    .getColor(R.color.colorPrimary));

            TextView actionbar_txtTitle = parent.findViewById(R.id.actionbar_txtTitle);
            actionbar_txtTitle.setText(getResources().getString(R.string.hanh_ly_ky_gui_cap));
            actionbar_txtTitle.setSelected(true);

            LinearLayout actionbar_btnBack = parent.findViewById(R.id.actionbar_btnBack);
            ImageView actionbar_imgBack = parent.findViewById(R.id.actionbar_imgBack);
            actionbar_imgBack.setImageDrawable(getResources()
                    .getDrawable(R.mipmap.ic_close));

            actionbar_btnBack.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    finish();
                    overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
                }
            });
        }
    }

    /**
     * Shows the progress dialog before sending. Whichever callback runs, the reply listener or the
     * error listener, dismisses it.
     */
    public void GET_HL(String url) {
        progressDialog.show();
        // The queue serves this one request and is stopped when its reply or error arrives.
        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest sr = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        Log.v("Response", response);
                        try {
                            // If the reply is not a JSON object, it is only logged. The list stays
                            // empty and the screen stays open.
                            parseHanhLyJson(new JSONObject(response));
                        } catch (JSONException ex) {
                            Log.v("loi json hanhly", ex.getMessage() + "");
                        }
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        queue.stop();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Response", error.toString());
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        queue.stop();
                        // The error path closes the screen without calling setResult, so the
                        // caller gets RESULT_CANCELED.
                        finish();
                        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                // Volley builds this map when it sends the request, so it sees the fields as
                // get_data set them. The domain is added first; if that lookup throws, the map
                // goes out empty.
                Map<String, String> kq = new HashMap<>();
                try {
                    kq.put("domain", MaHoa.giai_ma(Config.DOMAIN));
                    kq.put("provider_code", providerCode);
                    kq.put("ticket_class", ticketClass);
                    kq.put("dep_code", depCode);
                    kq.put("arv_code", arvCode);
                } catch (Exception ex) {
                    Log.v("loi hanh ly", "loi:" + ex.getMessage());
                }
                return kq;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                // The API key comes from Tool.GET_PREFERENCES_KEY and is sent with every request.
                headers.put("NP-API-KEY", Tool.GET_PREFERENCES_KEY(getApplicationContext()));
                return headers;
            }

            @Override
            public Response<String> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

            @Override
            public String getBodyContentType() {
                // Volley encodes the getParams map in this form format for the POST body.
                return "application/x-www-form-urlencoded; charset=utf-8";
            }
        };

        // Each attempt gets a 30000 ms timeout, with Volley's default retry count and backoff
        // multiplier.
        sr.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(sr);
    }

    /**
     * Keys missing from an item default to "". If an item has both carry_on and check_in_baggage,
     * it is named by check_in_baggage, because that key is read second.
     */
    public void parseHanhLyJson(JSONObject jObj) {
        try {
            JSONArray arr = jObj.getJSONArray("data");
            for (int i = 0; i < arr.length(); i++) {
                JSONObject json = arr.getJSONObject(i);
                String name = "";
                String weight = "";
                String buy = "";
                String sell = "";
                String ticket_class = "";
                if (json.has("carry_on")) name = json.getString("carry_on");
                if (json.has("check_in_baggage")) name = json.getString("check_in_baggage");
                if (json.has("weight")) weight = json.getString("weight");
                if (json.has("sell_amt")) sell = json.getString("sell_amt");
                if (json.has("buy_amt")) buy = json.getString("buy_amt");
                if (json.has("ticket_class")) ticket_class = json.getString("ticket_class");
                HashMap<String, String> hanhly = new HashMap<>();
                hanhly.put("name", name);
                hanhly.put("weight", weight);
                hanhly.put("sell_amt", sell);
                hanhly.put("buy_amt", buy);

                // Rows are appended to whatever hanhLyList already holds.
                hanhLyList.add(hanhly);
            }
            // Only the name is shown in each row. The weight and amounts stay in the row map for
            // the click handler.
            adapter = new SimpleAdapter(this, hanhLyList, R.layout.item_hanh_ly
                    , new String[]{
                    "name"}, new int[]{
                    R.id.item_hanhly_txtname});
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position matches hanhLyList because the
                    // SimpleAdapter is backed by that same list.
                    weight = hanhLyList.get(position).get("weight");
                    buyAmount = hanhLyList.get(position).get("buy_amt");
                    sellAmount = hanhLyList.get(position).get("sell_amt");

                    // The starting intent is reused as the result, so its original extras, such as
                    // CODE and DEP_CODE, go back along with the new ones.
                    Intent intent = getIntent();
                    intent.putExtra("STT", sequenceNumber);
                    intent.putExtra("CAN_NANG", weight);
                    intent.putExtra("TIEN_BAN", sellAmount);
                    intent.putExtra("TIEN_MUA", buyAmount);

                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
                }
            });
        } catch (JSONException ex) {
            Log.v("loi", ex.getMessage() + "");
        } catch (Exception ex) {
            Log.v("loi", ex.getMessage());
        }
        progressDialog.dismiss();
    }

    /**
     * Each field keeps its earlier value when its extra is missing. The "CHIEU" extra is read but
     * not kept.
     */
    public void get_data() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getStringExtra("STT") != null) {
                sequenceNumber = intent.getStringExtra("STT");
            }
            if (intent.getStringExtra("CHIEU") != null) {
                String chieu = "";
                chieu = intent.getStringExtra("CHIEU");
            }
            if (intent.getStringExtra("CODE") != null) {
                providerCode = intent.getStringExtra("CODE");
            }
            if (intent.getStringExtra("TICKET_CLASS") != null) {
                ticketClass = intent.getStringExtra("TICKET_CLASS");
            }
            if (intent.getStringExtra("DEP_CODE") != null) {
                depCode = intent.getStringExtra("DEP_CODE");
            }

            if (intent.getStringExtra("ARV_CODE") != null) {
                arvCode = intent.getStringExtra("ARV_CODE");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hanh_ly_ky_gui);
        Custom_Actionbar();
        // The dialog and listView must exist before GET_HL runs, because the request shows the
        // dialog and its reply fills the list.
        progressDialog = new Tool.ProgressDialog(this);
        listView = findViewById(R.id.hanhly_lvHanhLy);
        hanhLyList = new ArrayList<>();
        get_data();
        try {
            // If building the URL throws, no request is sent and the screen stays open with an
            // empty list.
            GET_HL(MaHoa.giai_ma(Config.HANH_LY));
        } catch (Exception ex) {
            Log.v("loi hanhly", "" + ex.getMessage());
        }
    }
}
