/*
 * Fetches the agency's bank accounts with one authenticated GET and lists them. onCreate must
 * create the progress dialog and find the ListView before GET_NGAN_HANG runs, because the request
 * shows the dialog at once and the response handler fills the list. The response body goes to
 * parseNganHangJson, which turns each account object into a map of strings and hands the whole
 * list to Adapter_NganHang. The dialog is dismissed after any response, whether parsing succeeds
 * or not, and after a network error.
 */
package com.evnenor.Other;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.evnenor.Adapter.Adapter_NganHang;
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

/**
 * The agency's bank accounts, loaded from Config.NGAN_HANG and shown through Adapter_NganHang.
 */
public class Activity_NganHang extends AppCompatActivity {
    public ListView listView;
    public Adapter_NganHang adapter;
    /**
     * Rows accumulate here across parses; nothing in this class clears the list.
     */
    public ArrayList<HashMap<String, String>> arr_ngan_hang = new ArrayList<>();
    public Tool.ProgressDialog progressDialog;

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
            parent.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

            TextView title = parent.findViewById(R.id.actionbar_txtTitle);
            title.setText(getResources().getString(R.string.tai_khoan_ngan_hang_cap));
            title.setSelected(true);

            LinearLayout btnBack = parent.findViewById(R.id.actionbar_btnBack);
            ImageView imgBack = parent.findViewById(R.id.actionbar_imgBack);
            imgBack.setImageDrawable(getResources().getDrawable(R.mipmap.ic_close));
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
                }
            });
        }
    }

    public void GET_NGAN_HANG() {
        progressDialog.show();
        // A new request queue is created on each call rather than shared.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = null;
        try {
            // The URL comes from MaHoa.giai_ma; an exception from decoding or from building the
            // request is caught by the outer catch, which only logs it.
            stringRequest = new StringRequest(Request.Method.GET, MaHoa.giai_ma(Config.NGAN_HANG),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.v("Response", response);
                            try {
                                // A body that is not a JSON object, or that lacks the accounts
                                // array, throws JSONException, which is logged below; no adapter
                                // is set in that case.
                                parseNganHangJson(new JSONObject(response));
                            } catch (JSONException e) {
                                Log.v("loi json ngan hang", "" + e.getMessage());
                            }
                            // The isShowing check avoids dismissing a dialog that is no longer
                            // shown.
                            if (progressDialog.isShowing()) progressDialog.dismiss();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d("Response", error.toString());
                            if (progressDialog.isShowing()) progressDialog.dismiss();
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    // Every request sends the key stored through Tool.GET_PREFERENCES_KEY under
                    // the NP-API-KEY header.
                    headers.put("NP-API-KEY", Tool.GET_PREFERENCES_KEY(getApplicationContext()));
                    return headers;
                }
            };
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            Log.v("loi ngan hang", "" + e.getMessage());
        }
    }

    /** One row per element of "data"; a missing field becomes "" (the adapter reads every key). */
    public void parseNganHangJson(JSONObject jObj) throws JSONException {
        // getJSONArray throws when the key is absent or its value is not an array, so the whole
        // load fails in that case.
        JSONArray arr = jObj.getJSONArray(Adapter_NganHang.TAG_TAIKHOAN);
        // These are the five keys copied into each row; a key left out of this array would not
        // reach the adapter.
        String[] tags = {Adapter_NganHang.TAG_TEN_NH, Adapter_NganHang.TAG_TEN_NH_S, Adapter_NganHang.TAG_SO_TK,
                Adapter_NganHang.TAG_TEN_TK, Adapter_NganHang.TAG_CHI_NHANH};
        for (int i = 0; i < arr.length(); i++) {
            JSONObject json = arr.getJSONObject(i);
            HashMap<String, String> taiKhoan = new HashMap<>();
            // A field missing from one account becomes "" for that row only, e.g. an account
            // without a branch still shows, with an empty branch.
            for (String tag : tags) taiKhoan.put(tag, json.has(tag) ? json.getString(tag) : "");
            // If a later element fails to parse, the rows added before it remain in arr_ngan_hang,
            // but the adapter below is never set.
            arr_ngan_hang.add(taiKhoan);
        }
        // A new adapter over the whole list replaces any previous one, rather than notifying it.
        adapter = new Adapter_NganHang(this, arr_ngan_hang);
        listView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ngan_hang);
        Custom_Actionbar();
        progressDialog = new Tool.ProgressDialog(this);
        listView = findViewById(R.id.ngan_hang_lvNganHang);
        GET_NGAN_HANG();
    }
}
