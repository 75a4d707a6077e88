/*
 * Shows the return-leg flights of a round-trip search on a second list screen, and lets the user
 * open one to see its details. onCreate builds the action bar and views, resets the filter fields,
 * and shows Activity_ShowCB.arr_ttchuyenbay_cv sorted by price. The sort, price-display and filter
 * choices are kept in static fields and applied by re-querying the local tbl_chuyen_bay_nd table
 * through search_cb_from_database. Reload clears the shared lists and the table, then sends one
 * POST per provider through Volley. add_value_arr parses each reply into the shared lists, which
 * are then shown and saved on Activity_ShowCB.luu_database, while Activity_ShowCB.requestCount
 * counts the replies and locking on Database.class keeps database work one at a time.
 */
package com.evnenor.Vemaybay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.evnenor.Activity_Splash;
import com.evnenor.Adapter.Adapter_ShowCB;
import com.evnenor.Data.Config;
import com.evnenor.Data.Data;
import com.evnenor.Data.MaHoa;
import com.evnenor.Data.Tool;
import com.evnenor.Database.Database;
import com.evnenor.Model.Model_ThongTinChuyenBay;
import com.evnenor.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_ShowCB_Ve extends AppCompatActivity {
    public ListView lvShow_CB;
    public TextView txtNgayDi;
    /**
     * Shown by loadFlights. Any successful reply dismisses it, but the error path dismisses it
     * only once all three requests are counted.
     */
    public Tool.ProgressDialog mProgressDialog;
    public LinearLayout linEmpty;
    /**
     * Static, and rebuilt around arr_ttchuyenbay_cv each time that list is replaced or grown, so
     * list positions match that list's indexes.
     */
    public static Adapter_ShowCB adapter;
    public FloatingActionMenu fMenu;
    public FloatingActionButton fAction_SapDepTheoThoiGian, fAction_SapDepTheoGia, fAction_HienThiGiaThuePhi, fAction_reload;
    /**
     * Strip shown while provider replies are still due, hidden once requestCount reaches 3.
     */
    public LinearLayout linLoading;
    /**
     * Static so the save task run on Activity_ShowCB.luu_database can reach it. It is assigned in
     * AnhXa, before any request is sent.
     */
    public static Database database;
    /**
     * Holds the last flight add_value_arr parsed. Each new entry overwrites it.
     */
    public Model_ThongTinChuyenBay chuyenBay;
    /**
     * Created in AnhXa and stopped in onDestroy. Requests are tagged with this activity so
     * loadFlights can cancel them.
     */
    public RequestQueue requestQueue;

    // Mac dinh
    public static int s_tuGia = 0, s_denGia = 10000000, s_tuGioKH = 0, s_denGioKH = 24, s_hienThiGiaThuePhi = 0;
    /**
     * These are SQL text, not values: by default they select every airline code and every stop
     * value in tbl_chuyen_bay_nd, plus an ORDER BY on base price. search_cb_from_database passes
     * them to Database.get_tim_kiem_cbnd as they stand.
     */
    public static String s_hangHK = "select airline_code from tbl_chuyen_bay_nd", s_diemDung = "select stop from tbl_chuyen_bay_nd", s_sapXep = "order by base_price asc";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1243: Activity_Filter, which writes the chosen filter into Activity_ShowCB's fields; "1"
        // means the list is reloaded from the database with them.
        if (resultCode == RESULT_OK && data != null && requestCode == 1243) {
            // Any other result leaves this screen's filters and list untouched.
            if (data.getStringExtra("KQ").equals("1")) {
                s_hangHK = Activity_ShowCB.s_hangHK;
                s_diemDung = Activity_ShowCB.s_diemDung;
                s_tuGia = Activity_ShowCB.s_tuGia;
                s_denGia = Activity_ShowCB.s_denGia;
                s_tuGioKH = Activity_ShowCB.s_tuGioKH;
                s_denGioKH = Activity_ShowCB.s_denGioKH;
                search_cb_from_database(2, getApplicationContext());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the dispatchers of the queue made in AnhXa, so requests still queued from this
        // screen are not processed after it closes.
        requestQueue.stop();
    }

    public void AnhXa() {
        database = new Database(this);
        // A separate queue for this screen, so cancelAll and stop affect only its own provider
        // requests.
        requestQueue = Volley.newRequestQueue(this);

        lvShow_CB = findViewById(R.id.show_flights_lvShow);
        mProgressDialog = new Tool.ProgressDialog(this);
        fMenu = findViewById(R.id.show_flights_fmenu);
        fAction_SapDepTheoThoiGian = findViewById(R.id.show_flights_fmenu_item_sap_dep_theo_thoi_gian);
        fAction_SapDepTheoGia = findViewById(R.id.show_flights_fmenu_item_sap_dep_theo_gia);
        fAction_HienThiGiaThuePhi = findViewById(R.id.show_flights_fmenu_item_hien_thi_gia_thue_phi);
        fAction_reload = findViewById(R.id.show_flights_fmenu_item_reload);
        linEmpty = findViewById(R.id.showcb_vr_lin_khong_tim_thay);
        linLoading = findViewById(R.id.show_flights_linLoading);
    }

    @SuppressLint("ResourceAsColor")
    public void Custom_Actionbar() {
        try {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(false);
                actionBar.setDisplayShowHomeEnabled(false);
                actionBar.setDisplayShowTitleEnabled(false);
                actionBar.setDisplayShowCustomEnabled(true);
                actionBar.setCustomView(R.layout.actionbar_showcb);
                actionBar.setBackgroundDrawable(null);
                // The custom view's parent is the support Toolbar. Zeroing its content insets lets
                // the custom layout fill the full width.
                Toolbar parent = (Toolbar) actionBar.getCustomView().getParent();
                parent.setContentInsetsAbsolute(0, 0);
                parent.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                TextView txtMaNoiDen = parent.findViewById(R.id.actionbar_showcb_txtMaNoiDi);
                TextView txtMaNoiDi = parent.findViewById(R.id.actionbar_showcb_txtMaNoiDen);
                TextView txtNguoiLon = parent.findViewById(R.id.actionbar_showcb_txtNguoiLon);
                TextView txtTreEm = parent.findViewById(R.id.actionbar_showcb_txtTreEm);
                TextView txtTreSS = parent.findViewById(R.id.actionbar_showcb_txtTreSS);
                txtNgayDi = parent.findViewById(R.id.actionbar_showcb_txtNgayDi);
                ImageView imnChuyen = parent.findViewById(R.id.actionbar_showcb_imgArrow);
                LinearLayout linTreEm = parent.findViewById(R.id.actionbar_khuhoi_lintreem);
                LinearLayout linTreSS = parent.findViewById(R.id.actionbar_khuhoi_lintress);

                // Fills the header from the search stored in Data. Passenger counts become strings
                // by appending "".
                txtMaNoiDen.setText(Data.MA_NOI_DEN);
                txtMaNoiDi.setText(Data.MA_NOI_DI);
                txtNguoiLon.setText(Data.NGUOI_LON + "");
                txtTreEm.setText(Data.TRE_EM + "");
                txtTreSS.setText(Data.EM_BE + "");
                imnChuyen.setImageDrawable(getResources().getDrawable(R.mipmap.ic_1chieu_w));

                // The date box on this screen shows the return date, not the departure date.
                txtNgayDi.setText(Data.NGAY_VE);

                // The children and infant rows are shown only for a nonzero count, so a 0 hides
                // the row rather than showing "0".
                if (Data.TRE_EM != 0) {
                    linTreEm.setVisibility(View.VISIBLE);
                } else {
                    linTreEm.setVisibility(View.GONE);
                }

                if (Data.EM_BE != 0) {
                    linTreSS.setVisibility(View.VISIBLE);
                } else {
                    linTreSS.setVisibility(View.GONE);
                }
                // Back ve Activity truoc do
                LinearLayout btn_back = parent.findViewById(R.id.actionbar_showcb_btnback);
                // Back finishes only this screen. It does not clear the shared lists, so the
                // previous screen still sees them.
                btn_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                    }
                });

                // Filter
                LinearLayout lin_filter = parent.findViewById(R.id.actionbar_showcb_btnFilter);
                lin_filter.setVisibility(View.VISIBLE);
                lin_filter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Activity_ShowCB_Ve.this, Activity_Filter.class);
                        // Result code 1243 is what onActivityResult checks for before it applies
                        // the filter.
                        startActivityForResult(intent, 1243);
                        overridePendingTransition(R.anim.top_in, R.anim.top_out);
                    }
                });
            }
        } catch (Exception err) {
            // An exception here, for example a missing view id, is only logged, so the header can
            // be left half filled.
            Log.v("loiii", "" + err.getMessage());
        }
    }

    public void Event() {
        lvShow_CB.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Needs a connection because the details screen is opened next. Without one, only
                // a snackbar is shown.
                if (Tool.checkInternetMobile(getApplicationContext())) {
                    // Position i indexes arr_ttchuyenbay_cv, the same list the current adapter was
                    // built on.
                    Data.CHUYEN_BAY_VE = Activity_ShowCB.arr_ttchuyenbay_cv.get(i);
                    Intent intent = new Intent(Activity_ShowCB_Ve.this, Activity_Details_Flights.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                } else {
                    Tool.show_snackbar(lvShow_CB, getResources().getString(R.string.loi_internet), Snackbar.LENGTH_SHORT);
                }
            }
        });

        fAction_SapDepTheoThoiGian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fAction_SapDepTheoThoiGian.setColorNormal(getResources().getColor(R.color.colorPrimary));
                fAction_SapDepTheoGia.setColorNormal(getResources().getColor(R.color.colorOrange));
                fMenu.close(true);
                // The SQL turns "HH:MM" into a number, so "07:45" becomes 745 and "13:05" becomes
                // 1305. 745 sorts first, giving earliest departure first.
                s_sapXep = "order by cast(replace(dep_time,':','') as INTEGER)";
                // Chieu 2 asks the database only for return-leg rows, matching the chieu value stored
                // with each flight.
                search_cb_from_database(2, getApplicationContext());
            }
        });

        fAction_SapDepTheoGia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Highlighting the chosen sort button and dimming the other one shows which order
                // is active.
                fAction_SapDepTheoGia.setColorNormal(getResources().getColor(R.color.colorPrimary));
                fAction_SapDepTheoThoiGian.setColorNormal(getResources().getColor(R.color.colorOrange));
                fMenu.close(true);
                // Restores the default clause that resetFilters also sets.
                s_sapXep = "order by base_price asc";
                search_cb_from_database(2, getApplicationContext());
            }
        });

        fAction_HienThiGiaThuePhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between 0 and 1. The new value is passed to each adapter built
                // afterwards, and the re-query below rebuilds the list so the change is visible.
                if (s_hienThiGiaThuePhi == 0) {
                    fAction_HienThiGiaThuePhi.setColorNormal(getResources().getColor(R.color.colorPrimary));
                    fAction_HienThiGiaThuePhi.setLabelText(getResources().getString(R.string.hien_thi_gia_co_ban));
                    s_hienThiGiaThuePhi = 1;
                } else {
                    fAction_HienThiGiaThuePhi.setColorNormal(getResources().getColor(R.color.colorOrange));
                    fAction_HienThiGiaThuePhi.setLabelText(getResources().getString(R.string.hien_thi_gia_thue_phi));
                    s_hienThiGiaThuePhi = 0;
                }
                fMenu.close(true);
                search_cb_from_database(2, getApplicationContext());
            }
        });

        fAction_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fMenu.close(true);
                // Order matters: filters go back to their defaults, the lists and table are
                // cleared and the requests sent, then the table is re-queried with the defaults.
                // Replies arrive later on the main thread, and the reply handler rebuilds the list
                // then.
                resetFilters();
                loadFlights();
                search_cb_from_database(2, getApplicationContext());
            }
        });
    }

    public void JSON(final String url, final String provider_code) {
        // POST with form fields from getParams and the key header from getHeaders. Both listeners
        // run on the main thread.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v("Response", ": " + response);

                // Dismissed on the first reply that arrives, whatever it holds.
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }

                try {
                    JSONObject jsonObject1 = new JSONObject(response);

                    // Flights are read only when "error" is present and its string value is
                    // "false". Any other reply adds nothing, but it still counts below.
                    if (jsonObject1.has("error")) {

                        if (jsonObject1.getString("error").equals("false")) {

                            if (jsonObject1.has("data")) {
                                JSONObject dataObject = jsonObject1.getJSONObject("data");

                                // Outbound
                                if (dataObject.has("outbound")) {
                                    JSONArray jsonArray = dataObject.getJSONArray("outbound");
                                    // A round-trip reply can carry both legs. Outbound rows go to
                                    // arr_ttchuyenbay and inbound rows to arr_ttchuyenbay_cv.
                                    add_value_arr(jsonArray, 1);
                                }

                                // Inbound
                                if (dataObject.has("inbound")) {
                                    Log.v("Vao inbound", "Vao inbound flights v ");
                                    JSONArray jsonArray = dataObject.getJSONArray("inbound");
                                    add_value_arr(jsonArray, 2);
                                }
                            }
                        }
                    }

                } catch (JSONException e) {
                    Log.v("loi", "loi" + e.getMessage());
                }

                // Each of the three provider requests bumps this shared counter when it answers,
                // whether or not the reply could be read, and a failed one does in the error
                // listener. A value of 3 or more means every provider has replied.
                Activity_ShowCB.requestCount++;

                // Checks the accumulated return list, so one provider's empty reply does not hide
                // flights that another provider already added.
                if (Activity_ShowCB.arr_ttchuyenbay_cv.size() > 0) {
                    lvShow_CB.setVisibility(View.VISIBLE);
                    linLoading.setVisibility(View.VISIBLE);

                    // Each reply re-sorts everything gathered so far by base price. A sort or
                    // filter the user chose is not applied to this in-memory list.
                    sap_xep(Activity_ShowCB.arr_ttchuyenbay_cv, "gia");
                    Activity_ShowCB_Ve.adapter = new Adapter_ShowCB(Activity_ShowCB_Ve.this, Activity_ShowCB.arr_ttchuyenbay_cv, s_hienThiGiaThuePhi);
                    lvShow_CB.setAdapter(adapter);
                    linEmpty.setVisibility(View.GONE);
                } else {
                    lvShow_CB.setVisibility(View.GONE);
                    linEmpty.setVisibility(View.VISIBLE);
                }
                Log.v("thanh_cong1", "thanh_cong1: " + Activity_ShowCB.requestCount);

                // Every reply writes the lists as they are now to the database, in place of what
                // an earlier reply wrote, so they are saved even when the last request fails. The
                // inserts run off the main thread so the UI stays responsive, one save after
                // another, on copies the main thread can go on changing.
                final ArrayList<Model_ThongTinChuyenBay> di = new ArrayList<>(Activity_ShowCB.arr_ttchuyenbay), ve = new ArrayList<>(Activity_ShowCB.arr_ttchuyenbay_cv);
                // The single-thread executor runs saves in the order the replies arrived, so the
                // last task leaves the table holding the fullest lists.
                Activity_ShowCB.luu_database.execute(new Runnable() {
                    @Override
                    public void run() {
                        // the main thread's queries share the one database handle: one at a time
                        synchronized (Database.class) {
                            Activity_ShowCB_Ve.database.open();
                            Activity_ShowCB_Ve.database.delete_all_chuyenbay_nd();
                            Activity_ShowCB_Ve.database.close();
                            if (di.size() > 0) {
                                Activity_ShowCB_Ve.database.open();
                                for (int i = 0; i < di.size(); i++) {
                                    Activity_ShowCB_Ve.database.InsertChuyenBayND(di.get(i));
                                }
                                Activity_ShowCB_Ve.database.close();
                            }

                            // Return rows are written only for a round trip (Data.CHIEU == 2).
                            // Outbound rows are written whenever there are any.
                            if ((Data.CHIEU == 2) && (ve.size() > 0)) {
                                Activity_ShowCB_Ve.database.open();
                                for (int j = 0; j < ve.size(); j++) {
                                    Activity_ShowCB_Ve.database.InsertChuyenBayND(ve.get(j));
                                }
                                Activity_ShowCB_Ve.database.close();
                            }
                        }
                    }
                });

                // The loading strip is hidden once every provider has answered.
                if (Activity_ShowCB.requestCount >= 3) {
                    linLoading.setVisibility(View.GONE);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Reached after Volley gives up on a request, for example after the timeout and
                // its retries.
                Log.d("Response-", error.toString());
                // A failed request is counted like a reply, so the count reaches 3 once every
                // provider has answered or failed.
                Activity_ShowCB.requestCount++;
                if (Activity_ShowCB.requestCount >= 3) {
                    linLoading.setVisibility(View.GONE);
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                }

                // Visibility follows whatever other providers have already added, so one failed
                // provider does not empty the screen.
                if (Activity_ShowCB.arr_ttchuyenbay_cv.size() > 0) {
                    lvShow_CB.setVisibility(View.VISIBLE);
                    linEmpty.setVisibility(View.GONE);
                } else {
                    lvShow_CB.setVisibility(View.GONE);
                    linEmpty.setVisibility(View.VISIBLE);
                }

                // Compares the toString text, which is just the class name only when the error
                // carries no message. A match shows the key error through
                // Activity_Splash.ThongBaoLoiKey.
                if (error.toString().trim().equals("com.android.volley.AuthFailureError")) {
                    Activity_Splash.ThongBaoLoiKey(Activity_ShowCB_Ve.this);
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // The form fields are built from the search in Data each time Volley asks for the
                // body.
                Map<String, String> params = new HashMap<>();

                try {
                    params.put("dep_code", Data.MA_NOI_DI);
                    params.put("arv_code", Data.MA_NOI_DEN);
                    params.put("outbound_date", Tool.DMYtoYMD(Data.NGAY_DI));

                    Log.v("NGAY V", "NGAY D: " + Tool.DMYtoYMD(Data.NGAY_DI));

                    // inbound_date is sent only for a round trip. A one-way request carries only
                    // outbound_date.
                    if (Data.CHIEU == 2) {
                        params.put("inbound_date", Tool.DMYtoYMD(Data.NGAY_VE));
                        Log.v("NGAY V", "NGAY V: " + Tool.DMYtoYMD(Data.NGAY_VE));
                    }

                    params.put("adt_count", String.valueOf(Data.NGUOI_LON));
                    params.put("chd_count", String.valueOf(Data.TRE_EM));
                    params.put("inf_count", String.valueOf(Data.EM_BE));
                    // Chooses which provider this request asks. loadFlights sends VJ, BL and VN.
                    params.put("provider_code", provider_code);
                    // The domain field is decoded from Config.DOMAIN through MaHoa.giai_ma. If
                    // anything here throws, the fields filled so far are sent as they are.
                    params.put("domain", MaHoa.giai_ma(Config.DOMAIN));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                // The key is read from preferences through Tool.GET_PREFERENCES_KEY for each
                // request.
                headers.put("NP-API-KEY", Tool.GET_PREFERENCES_KEY(Activity_ShowCB_Ve.this.getApplicationContext()));
                return headers;
            }

            @Override
            public Response<String> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

            @Override
            public String getBodyContentType() {
                // Matches the form-field body that getParams produces.
                return "application/x-www-form-urlencoded; charset=utf-8";
            }
        };

        // 10-second initial timeout, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The tag lets loadFlights cancel this screen's outstanding requests with cancelAll(this).
        stringRequest.setTag(this);
        requestQueue.add(stringRequest);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_cb);

        // Must run before anything that uses txtNgayDi, which is assigned inside it.
        Custom_Actionbar();

        Toast.makeText(this, getResources().getString(R.string.chon_tiep_chuyen_bay_ve), Toast.LENGTH_SHORT).show();

        // Creates the database and the request queue. Event and loadFlights depend on both.
        AnhXa();

        // Filters are static and shared, so they are reset on entry and a filter left from an
        // earlier visit does not narrow the list.
        resetFilters();

        // The previous screen's search may already have filled the return list, so no request is
        // sent here. With an empty list the floating menu, including reload, is hidden.
        if (Activity_ShowCB.arr_ttchuyenbay_cv.size() > 0) {
            sap_xep(Activity_ShowCB.arr_ttchuyenbay_cv, "gia");
            adapter = new Adapter_ShowCB(Activity_ShowCB_Ve.this, Activity_ShowCB.arr_ttchuyenbay_cv, s_hienThiGiaThuePhi);
            lvShow_CB.setAdapter(adapter);
            lvShow_CB.setVisibility(View.VISIBLE);
            linEmpty.setVisibility(View.GONE);

            fMenu.setVisibility(View.VISIBLE);
        } else {
            lvShow_CB.setVisibility(View.GONE);
            linEmpty.setVisibility(View.VISIBLE);

            fMenu.setVisibility(View.GONE);
        }

        Event();
    }

    public void resetFilters() {
        s_tuGia = 0;
        s_denGia = 10000000;
        s_tuGioKH = 0;
        s_denGioKH = 24;
        s_hienThiGiaThuePhi = 0;
        s_hangHK = "select airline_code from tbl_chuyen_bay_nd";
        s_diemDung = "select stop from tbl_chuyen_bay_nd";
        s_sapXep = "order by base_price asc";
    }

    /**
     * Adds each flight of the array to the shared list chosen by chieu. Entries without dep_code
     * are skipped.
     */
    public void add_value_arr(JSONArray jsonArray, int chieu) {
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);

                // Every key read with getString below must be present, or a JSONException ends the
                // loop. Flights added before that stay in the list, and the rest of the array is
                // dropped.
                if (json.has("dep_code")) {
                    String dep_code = json.getString("dep_code");
                    String dep_name = json.getString("dep_name");
                    String dep_airport = json.getString("dep_airport");
                    String arv_code = json.getString("arv_code");
                    String arv_name = json.getString("arv_name");
                    String arv_airport = json.getString("arv_airport");
                    String dep_date = json.getString("dep_date");
                    String dep_time = json.getString("dep_time");
                    String arv_date = json.getString("arv_date");
                    String arv_time = json.getString("arv_time");
                    String flight_no = json.getString("flight_no");
                    String ticket_class = json.getString("ticket_class");
                    String ticket_type = json.getString("ticket_type");
                    String stop = json.getString("stop");

                    String dep_code2 = "", dep_name2 = "", dep_airport2 = "", arv_code2 = "", arv_name2 = "", arv_airport2 = "", dep_date2 = "", dep_time2 = "", arv_date2 = "", arv_time2 = "", flight_no2 = "";

                    // Second-leg fields are read only when stop is "1". Otherwise they stay empty
                    // strings.
                    if (stop.equals("1")) {
                        dep_code2 = json.getString("dep_code2");
                        dep_name2 = json.getString("dep_name2");
                        dep_airport2 = json.getString("dep_airport2");
                        arv_code2 = json.getString("arv_code2");
                        arv_name2 = json.getString("arv_name2");
                        arv_airport2 = json.getString("arv_airport2");
                        dep_date2 = json.getString("dep_date2");
                        dep_time2 = json.getString("dep_time2");
                        arv_date2 = json.getString("arv_date2");
                        arv_time2 = json.getString("arv_time2");
                        flight_no2 = json.getString("flight_no2");
                    }

                    String base_price = json.getString("base_price");
                    String total_price = "";
                    // total_price stays "" when there is no "fares" object. base_price is always
                    // required.
                    if (json.has("fares")) {
                        JSONObject object_fares = json.getJSONObject("fares");
                        total_price = object_fares.getString("total_amount");
                        Log.v("total_price " + i, "total_price: " + total_price);
                    }

                    String seat_left = json.getString("seat_left");
                    String hot_fare = json.getString("hot_fare");
                    String notes = json.getString("notes");
                    String next_day = json.getString("next_day");

                    String name = "", aircode = "", country = "", img = "";
                    // Airline name, code, country and image stay "" when the entry has no
                    // "airline" object.
                    if (json.has("airline")) {
                        JSONObject airline = json.getJSONObject("airline");

                        name = airline.getString("name");
                        aircode = airline.getString("code");
                        country = airline.getString("country");
                        img = airline.getString("img_sqrt");
                    }

                    String duration = json.getString("duration");
                    String nice_duration = json.getString("nice_duration");

                    // chieu is also stored on the model as "1" or "2". Database queries filter on it,
                    // and search_cb_from_database(2, ...) picks the return legs this way.
                    Model_ThongTinChuyenBay s = new Model_ThongTinChuyenBay(dep_code, dep_name, dep_airport, arv_code, arv_name, arv_airport, dep_date, dep_time, arv_date, arv_time, flight_no,
                            ticket_class, ticket_type, stop, base_price, total_price, seat_left, hot_fare, notes, next_day, name, aircode, country, img, duration, nice_duration, dep_code2, dep_name2, dep_airport2,
                            arv_code2, arv_name2, arv_airport2, dep_date2, dep_time2, arv_date2, arv_time2, flight_no2, chieu + "");

                    chuyenBay = s;

                    // chieu picks the target list. 1 means outbound flights, 2 means return flights,
                    // which go into arr_ttchuyenbay_cv, the list this screen shows.
                    if (chieu == 1) {
                        Activity_ShowCB.arr_ttchuyenbay.add(s);
                    } else if (chieu == 2) {
                        Activity_ShowCB.arr_ttchuyenbay_cv.add(s);
                    }
                }
            }
        } catch (JSONException errAddValueArr) {
            // A parse failure is only logged, so the caller still counts the reply and shows
            // whatever was parsed.
            Log.v("loiii", "" + errAddValueArr.getMessage());
        } catch (Exception e) {
            Log.v("loiii2", "" + e.getMessage());
        }
    }

    public void loadFlights() {
        // With no connection nothing is cleared or sent, and only a snackbar appears.
        if (Tool.checkInternetMobile(getApplicationContext())) {
            try {
                mProgressDialog.show();
                // replies still due from an earlier load are not counted in this one
                requestQueue.cancelAll(this);
                Activity_ShowCB.requestCount = 0;
                Activity_ShowCB.arr_ttchuyenbay = new ArrayList<>();
                Activity_ShowCB.arr_ttchuyenbay_cv = new ArrayList<>();

                // The table is emptied on the main thread under the shared lock, so the saves
                // queued by replies start from an empty table.
                synchronized (Database.class) {
                    database.open();
                    database.delete_all_chuyenbay_nd();
                    database.close();
                }

                // Three requests in all, which is why requestCount is compared with 3. The URLs
                // are decoded through MaHoa.giai_ma.
                JSON(MaHoa.giai_ma(Config.DM_VJA), "VJ");
                JSON(MaHoa.giai_ma(Config.DM_JET), "BL");
                JSON(MaHoa.giai_ma(Config.DM_VN), "VN");
            } catch (Exception e) {
                Log.e("LOG_VOLLEY2", e.toString());
            }
        } else {
            Tool.show_snackbar(lvShow_CB, getResources().getString(R.string.loi_internet), Snackbar.LENGTH_SHORT);
        }
    }

    /*
    * gia: TheoGia
    * thoi_gian : Thoi gian bay*/
    public void sap_xep(ArrayList<Model_ThongTinChuyenBay> arrChuyenBay, String loai_sap_xep) {
        // Sorts in place, so the list the caller passes is reordered and the adapter shows it in
        // that order.
        if (loai_sap_xep.equals("gia")) {
            Collections.sort(arrChuyenBay, new Comparator<Model_ThongTinChuyenBay>() {
                @Override
                public int compare(Model_ThongTinChuyenBay model_thongTinChuyenBay, Model_ThongTinChuyenBay t1) {
                    // Prices are parsed as int strings, for example "950000" and "1200000". The
                    // first is smaller, so it comes before the second.
                    int gia1 = Integer.parseInt(model_thongTinChuyenBay.getBase_price());
                    int gia2 = Integer.parseInt(t1.getBase_price());

                    if (gia1 > gia2) {
                        return 1;
                    } else if (gia1 == gia2) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
        } else if (loai_sap_xep.equals("thoi_gian")) {
            Collections.sort(arrChuyenBay, new Comparator<Model_ThongTinChuyenBay>() {
                @Override
                public int compare(Model_ThongTinChuyenBay arg0, Model_ThongTinChuyenBay arg1) {
                    // dep_time "07:45" becomes 745 and "13:05" becomes 1305, so the list runs from
                    // earliest to latest departure.
                    int gio1 = Integer.parseInt(arg0.getDep_time().replace(":", ""));
                    int gio2 = Integer.parseInt(arg1.getDep_time().replace(":", ""));

                    if (gio1 > gio2) {
                        return 1;
                    } else if (gio1 == gio2) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
        }
    }

    /**
     * Replaces arr_ttchuyenbay_cv with the table rows for leg Chieu that match the static filter
     * fields, then shows them or the empty view.
     */
    public void search_cb_from_database(int Chieu, Context context) {
        try {

            // This handle is opened and closed only for the duration of the query, under the same
            // lock the reply saves use.
            Database database = new Database(context);
            // the saves of the replies share the one database handle: one at a time
            synchronized (Database.class) {
                database.open();

                Activity_ShowCB.arr_ttchuyenbay_cv = new ArrayList<>();
                // Chieu is passed as text because the legs are stored as "1" and "2". Passing 2
                // therefore returns only return-leg rows.
                Activity_ShowCB.arr_ttchuyenbay_cv = Database.get_tim_kiem_cbnd(s_hangHK, s_tuGia, s_denGia, s_diemDung, s_tuGioKH, s_denGioKH, s_sapXep, Chieu + "");
                database.close();
            }

            // A new adapter is built on the new list so item clicks index the rows shown. An empty
            // result shows the not-found view instead.
            if (Activity_ShowCB.arr_ttchuyenbay_cv.size() > 0) {
                adapter = new Adapter_ShowCB(context, Activity_ShowCB.arr_ttchuyenbay_cv, s_hienThiGiaThuePhi);
                lvShow_CB.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                lvShow_CB.setVisibility(View.VISIBLE);
                linEmpty.setVisibility(View.GONE);
                lvShow_CB.setVisibility(View.VISIBLE);
            } else {
                lvShow_CB.setVisibility(View.GONE);
                linEmpty.setVisibility(View.VISIBLE);
            }

            Log.v("arr chuyen bay_ve", "arr chuyen bay_v: " + Activity_ShowCB.arr_ttchuyenbay_cv.size());
        } catch (Exception err) {
            Log.v("loiii", err.getMessage());
        }
    }
}
