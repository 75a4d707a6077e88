/*
 * Shows flight results for the search held in Data. One POST request goes out per provider code
 * through a Volley queue. Each reply's outbound and inbound entries are parsed into two static
 * lists, and the outbound list is shown sorted by base price. Each reply also saves both lists to
 * the local database on a single background thread, and the filter screen's result and the fee
 * toggle reload the shown list from that database using the static filter fields. A shared request
 * counter blocks list clicks, and keeps the loading view up, until three providers have answered
 * or failed. AnhXa must run before Reset, search_flights and Event, since they use the views,
 * queue and database it creates.
 */
package com.evnenor.Vemaybay;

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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_ShowCB extends AppCompatActivity {
    /**
     * Static, so this view and the other static lists, adapter, counter and filters below are
     * shared by every instance of the class.
     */
    public static ListView lv_showCB;
    public Tool.ProgressDialog progressDialog;
    public FloatingActionButton btn_hien_thi_gia_thue_phi, btn_sap_dep_theo_gia, btn_sap_dep_theo_tg, btn_reload;
    public FloatingActionMenu filter_menu;
    public LinearLayout lin_loading, lin_khong_tim_thay;
    /**
     * Overwritten by parseNetworkResponse for every reply, so with four requests in flight it
     * holds whichever provider's status was parsed last.
     */
    public int mStatusCode;
    /**
     * Filter state read by search_cb_from_database: a price range (default 0 to 10000000), a
     * departure hour range (default 0 to 24), and a 0/1 flag passed to the adapter to choose which
     * price it shows.
     */
    public static int s_tuGia = 0, s_denGia = 10000000, s_tuGioKH = 0, s_denGioKH = 24, s_hienThiGiaThuePhi = 0;
    /**
     * SQL text handed unchanged to Database.get_tim_kiem_cbnd; the defaults read the airline_code
     * and stop columns of the whole tbl_chuyen_bay_nd table and order by base_price ascending.
     */
    public static String s_hangHK = "select airline_code from tbl_chuyen_bay_nd", s_diemDung = "select stop from tbl_chuyen_bay_nd", s_sapXep = "order by base_price asc";

    /**
     * Outbound flights (chieu 1), the list that is shown and clicked; search_flights and
     * search_cb_from_database both replace it with a new list.
     */
    public static ArrayList<Model_ThongTinChuyenBay> arr_ttchuyenbay;
    /**
     * Inbound flights (chieu 2), filled from "inbound" entries; in this class they are only saved
     * to the database, never shown.
     */
    public static ArrayList<Model_ThongTinChuyenBay> arr_ttchuyenbay_cv;

    /**
     * First set when a reply brings at least one outbound flight or a database reload finds rows;
     * the sort buttons call notifyDataSetChanged on it.
     */
    public static Adapter_ShowCB adapter;
    /**
     * Holds the last flight built by add_value_arr; each one is appended to a list as soon as it
     * is built.
     */
    public Model_ThongTinChuyenBay thongTinChuyenBay;

    /**
     * Counts replies plus errors for the current search: search_flights sets it to 0, both
     * listeners add one, and list clicks and the loading view wait for it to reach 3.
     */
    public static int requestCount;
    /**
     * One handle shared by the main thread and the background writer; each use opens and closes it
     * inside a block synchronized on Database.class.
     */
    public static Database database;
    // the replies' saves to the database run one after another, in the order they were made
    public static final ExecutorService luu_database = Executors.newSingleThreadExecutor();
    /**
     * Created per activity in AnhXa and stopped in onDestroy.
     */
    public RequestQueue requestQueue;
    public TextView txtNgayDi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_cb);

        // The action bar is filled from Data before anything else; if that fails the screen
        // finishes.
        Custom_Actionbar();
        AnhXa();
        // The filter fields are static, so without this a new visit would start with the previous
        // visit's filters.
        Reset();
        search_flights();
        // Listeners are attached last, after search_flights has already queued the requests.
        Event();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1243 is the request code used to open Activity_Filter; a "KQ" extra of "1" means the
        // filters were changed.
        if (resultCode == RESULT_OK && data != null && requestCode == 1243) {
            String ketqua = data.getStringExtra("KQ");
            if (ketqua.equals("1")) {
                // 1 selects outbound rows, which are the ones this screen lists.
                search_cb_from_database(1, getApplicationContext());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatcher threads, so no further requests from this screen are
        // processed.
        requestQueue.stop();
    }

    public void AnhXa() {
        // Creates the helpers and finds the views; every other setup method depends on these
        // fields being set.
        progressDialog = new Tool.ProgressDialog(this);
        // Reassigned on every create, so the static field always points at the handle for the
        // newest instance.
        database = new Database(this);
        requestQueue = Volley.newRequestQueue(this);

        lv_showCB = findViewById(R.id.show_flights_lvShow);
        // Fresh empty lists, so the sort and click handlers never see null before the first
        // search.
        arr_ttchuyenbay = new ArrayList<Model_ThongTinChuyenBay>();
        arr_ttchuyenbay_cv = new ArrayList<Model_ThongTinChuyenBay>();

        filter_menu = findViewById(R.id.show_flights_fmenu);
        btn_sap_dep_theo_gia = findViewById(R.id.show_flights_fmenu_item_sap_dep_theo_gia);
        btn_sap_dep_theo_tg = findViewById(R.id.show_flights_fmenu_item_sap_dep_theo_thoi_gian);
        btn_hien_thi_gia_thue_phi = findViewById(R.id.show_flights_fmenu_item_hien_thi_gia_thue_phi);
        btn_reload = findViewById(R.id.show_flights_fmenu_item_reload);

        lin_khong_tim_thay = findViewById(R.id.showcb_vr_lin_khong_tim_thay);
        lin_loading = findViewById(R.id.show_flights_linLoading);
    }

    public void Event() {
        btn_sap_dep_theo_tg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen sort button turns colorPrimary and the other turns colorOrange,
                // marking which order is active.
                btn_sap_dep_theo_tg.setColorNormal(getResources().getColor(R.color.colorPrimary));
                btn_sap_dep_theo_gia.setColorNormal(getResources().getColor(R.color.colorOrange));
                filter_menu.close(true);
                // Sorts the shown list in place by departure time, then tells the adapter to
                // redraw.
                sap_xep(arr_ttchuyenbay, "thoi_gian");
                adapter.notifyDataSetChanged();
            }
        });

        btn_sap_dep_theo_gia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_sap_dep_theo_gia.setColorNormal(getResources().getColor(R.color.colorPrimary));
                btn_sap_dep_theo_tg.setColorNormal(getResources().getColor(R.color.colorOrange));

                filter_menu.close(true);
                sap_xep(arr_ttchuyenbay, "gia");
                adapter.notifyDataSetChanged();
            }
        });

        btn_hien_thi_gia_thue_phi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between 0 (orange, fee label) and 1 (primary colour, base price label).
                // The adapter only receives the flag when it is built, so the list is rebuilt from
                // the database.
                if (s_hienThiGiaThuePhi == 0) {
                    btn_hien_thi_gia_thue_phi.setColorNormal(getResources().getColor(R.color.colorPrimary));
                    btn_hien_thi_gia_thue_phi.setLabelText(getResources().getString(R.string.hien_thi_gia_co_ban));
                    s_hienThiGiaThuePhi = 1;
                } else {
                    btn_hien_thi_gia_thue_phi.setColorNormal(getResources().getColor(R.color.colorOrange));
                    btn_hien_thi_gia_thue_phi.setLabelText(getResources().getString(R.string.hien_thi_gia_thue_phi));
                    s_hienThiGiaThuePhi = 0;
                }
                filter_menu.close(true);
                // Rebuilds the outbound list from saved rows under the current filters, passing
                // the new flag to a new adapter.
                search_cb_from_database(1, getApplicationContext());

            }
        });

        btn_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filter_menu.close(true);
                // Filters go back to their defaults before a fresh network search replaces every
                // list.
                Reset();
                search_flights();
            }
        });


        lv_showCB.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Until three replies or errors are counted the list may still change, so a click
                // only shows a loading message.
                if (requestCount >= 3) {
                    if (Tool.checkInternetMobile(getApplicationContext())) {
                        // The chosen outbound flight is handed to the next screen through static
                        // Data; position indexes the same list the adapter was given.
                        Data.CHUYEN_BAY_DI = arr_ttchuyenbay.get(position);

                        // CHIEU 2 is the case in which getParams also sends an inbound date, so
                        // the return flight is chosen next; otherwise the details screen opens.
                        if (Data.CHIEU == 2) {
                            Intent iKH = new Intent(Activity_ShowCB.this, Activity_ShowCB_Ve.class);
                            startActivity(iKH);
                        } else {
                            Intent iND = new Intent(Activity_ShowCB.this, Activity_Details_Flights.class);
                            startActivity(iND);
                        }
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);

                    } else {
                        Tool.show_snackbar(lv_showCB, getResources().getString(R.string.loi_internet), Snackbar.LENGTH_SHORT);
                    }
                } else {
                    Tool.show_snackbar(lv_showCB, getResources().getString(R.string.dang_tai), Snackbar.LENGTH_SHORT);
                }
            }
        });
    }


    /**
     * Defaults here match the field initializers; keep both in step when changing one.
     */
    public void Reset() {
        s_tuGia = 0;
        s_denGia = 10000000;
        s_tuGioKH = 0;
        s_denGioKH = 24;
        s_hienThiGiaThuePhi = 0;
        s_hangHK = "select airline_code from tbl_chuyen_bay_nd";
        s_diemDung = "select stop from tbl_chuyen_bay_nd";
        s_sapXep = "order by base_price asc";
    }


    public void search_flights() {
        if (Tool.checkInternetMobile(getApplicationContext())) {
            try {
                // Stays shown until the first reply with an outbound flight, or until the third
                // reply or error is counted.
                progressDialog.show();
                // replies still due from an earlier search are not counted in this one
                requestQueue.cancelAll(this);
                requestCount = 0;
                // The old list objects are cleared, which empties anything the current adapter
                // still shows, and then new lists take their place.
                arr_ttchuyenbay.clear();
                arr_ttchuyenbay_cv.clear();
                arr_ttchuyenbay = new ArrayList<Model_ThongTinChuyenBay>();
                arr_ttchuyenbay_cv = new ArrayList<Model_ThongTinChuyenBay>();
                // Both flight tables are emptied under the same lock the background writer uses,
                // so no earlier save interleaves with this.
                synchronized (Database.class) {
                    database.open();
                    database.delete_all_chuyenbay_nd();
                    database.delete_all_chuyenbay_qt();
                }

                // One request per provider code; the four replies can arrive in any order, and
                // each one updates the shared lists and counter.
                JSON(MaHoa.giai_ma(Config.DM_VJA), "VJ");
                JSON(MaHoa.giai_ma(Config.DM_JET), "BL");
                JSON(MaHoa.giai_ma(Config.DM_VN), "VN");
                JSON(MaHoa.giai_ma(Config.DM_BAMBO), "QH");

            } catch (Exception e) {
                // Any failure here is only logged; requests already queued are still sent.
                Log.e("LOG_VOLLEY2", "" + e.toString());
            }
        } else {
            // Without a connection nothing is sent and the previous results stay on screen.
            Tool.show_snackbar(lv_showCB, getResources().getString(R.string.loi_internet), Snackbar.LENGTH_SHORT);
        }
    }


    /**
     * Builds and queues one POST for a provider code. Volley runs both listeners on the main
     * thread, so they can touch the views and lists directly.
     */
    public void JSON(final String domain, final String provider_code) {
        StringRequest request = new StringRequest(Request.Method.POST, domain, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v("Response", response);

                try {
                    // Flights are read only from
                    // {"error":"false","data":{"outbound":[...],"inbound":[...]}}; any other shape
                    // adds nothing but is still counted below.
                    JSONObject objectRoot = new JSONObject(response);
                    if (objectRoot.has("error")) {
                        String error = objectRoot.getString("error");
                        // getString turns a JSON boolean false into "false", so both a string and
                        // a boolean value pass this test.
                        if (error.equals("false")) {
                            if (objectRoot.has("data")) {
                                JSONObject objectChuyenBay = objectRoot.getJSONObject("data");
                                if (objectChuyenBay.has("outbound")) {
                                    JSONArray arrayChuyenBayDi = objectChuyenBay.getJSONArray("outbound");
                                    // 1 tags outbound entries and 2 inbound; add_value_arr routes
                                    // each to its list by this number.
                                    add_value_arr(arrayChuyenBayDi, 1);  // chiều đi
                                }

                                if (objectChuyenBay.has("inbound")) {
                                    Log.v("Vao inbound: " + requestCount, "Vao inbound flights");
                                    JSONArray arrayChuyenBayVe = objectChuyenBay.getJSONArray("inbound");
                                    add_value_arr(arrayChuyenBayVe, 2);  // chiều về
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    Log.v("loi", "loi" + e.getMessage());
                }
                // The counter increases for every response, including one whose "error" is not
                // "false", that has no "data" or that could not be read.
                requestCount++;
                // Every reply re-sorts the whole outbound list by price and builds a new adapter,
                // so a time sort chosen earlier is replaced when a later provider answers.
                if (arr_ttchuyenbay.size() > 0) {
                    // The loading view stays visible under the list until the counter reaches 3
                    // further down.
                    lin_loading.setVisibility(View.VISIBLE);
                    lv_showCB.setVisibility(View.VISIBLE);
                    sap_xep(arr_ttchuyenbay, "gia");
                    adapter = new Adapter_ShowCB(Activity_ShowCB.this, arr_ttchuyenbay, s_hienThiGiaThuePhi);
                    lv_showCB.setAdapter(adapter);
                    lin_khong_tim_thay.setVisibility(View.GONE);
                    // The dialog closes on the first reply that brings any outbound flight, even
                    // if more replies are still due.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } else {
                    // No outbound flights so far shows the not-found view, even though later
                    // replies may still add some.
                    lv_showCB.setVisibility(View.GONE);
                    lin_khong_tim_thay.setVisibility(View.VISIBLE);
                }

                Log.v("thanh_cong1", "" + "thanh_cong1: " + requestCount);
                // The database writes run off the main thread, one reply after another: each
                // replaces what was saved with the lists as they are now, so the last reply
                // leaves every flight saved once, whichever request fails.
                final ArrayList<Model_ThongTinChuyenBay> di = new ArrayList<>(arr_ttchuyenbay), ve = new ArrayList<>(arr_ttchuyenbay_cv);
                luu_database.execute(new Runnable() {
                    @Override
                    public void run() {
                        // the main thread's queries share the one database handle: one at a time
                        synchronized (Database.class) {
                            database.open();
                            // Only the table written below is emptied; both copies go into it
                            // through InsertChuyenBayND, and each model carries its own chieu.
                            database.delete_all_chuyenbay_nd();
                            database.close();
                            if (di.size() > 0) {
                                database.open();
                                for (int i = 0; i < di.size(); i++) {
                                    database.InsertChuyenBayND(di.get(i));
                                }
                                database.close();
                            }
                            if (ve.size() > 0) {
                                database.open();
                                for (int i = 0; i < ve.size(); i++) {
                                    database.InsertChuyenBayND(ve.get(i));
                                }
                                database.close();
                            }

                        }
                    }
                });
                // Four providers are requested, but the list becomes clickable once three
                // responses or errors have been counted, so the last reply may come after this
                // point.
                if (requestCount >= 3) {
                    lin_loading.setVisibility(View.GONE);
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // An error counts toward 3 like a reply, so a provider that times out or fails
                // still unlocks the list.
                Log.v("Response-", "" + error.toString());
                requestCount++;
                if (requestCount >= 3) {
                    lin_loading.setVisibility(View.GONE);
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                // Same visibility choice as the success path: the list if any outbound flight
                // exists so far, otherwise the not-found view.
                if (arr_ttchuyenbay.size() > 0) {
                    lv_showCB.setVisibility(View.VISIBLE);
                    lin_khong_tim_thay.setVisibility(View.GONE);
                } else {
                    lv_showCB.setVisibility(View.GONE);
                    lin_khong_tim_thay.setVisibility(View.VISIBLE);
                }

                // Throwable.toString adds ": " and the message when one is set, so this exact
                // match only catches an AuthFailureError that has no message.
                if (error.toString().trim().equals("com.android.volley.AuthFailureError")) {
                    Activity_Splash.ThongBaoLoiKey(Activity_ShowCB.this);
                }

            }
        }) {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                try {
                    params.put("dep_code", Data.MA_NOI_DI);
                    params.put("arv_code", Data.MA_NOI_DEN);
                    params.put("outbound_date", Tool.DMYtoYMD(Data.NGAY_DI));
                    if (Data.CHIEU == 2){
                        // Only sent when CHIEU is 2; otherwise the request carries just the
                        // outbound date.
                        params.put("inbound_date", Tool.DMYtoYMD(Data.NGAY_VE));
                    }
                    params.put("adt_count", String.valueOf(Data.NGUOI_LON));
                    params.put("chd_count", String.valueOf(Data.TRE_EM));
                    params.put("inf_count", String.valueOf(Data.EM_BE));
                    params.put("provider_code", provider_code);
                    params.put("domain", MaHoa.giai_ma(Config.DOMAIN));
                    Log.v("chieu","chieu: " + Data.CHIEU);
                } catch (Exception e) {
                    // Whatever was put before the exception is still sent as the body.
                    Log.v("loiiiii param", "" + e.getMessage());
                }
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                try {
                    // Header name and value both come from config and preferences; if reading them
                    // throws, the request goes out with no headers.
                    headers.put(MaHoa.giai_ma(Config.NAME_HEADER), Tool.GET_PREFERENCES_KEY(getApplicationContext()));
                } catch (Exception e) {
                    Log.v("loiiii", "" + e.getMessage());
                }
                return headers;
            }

            @Override
            public String getBodyContentType() {
                // Matches the URL-encoded form body that Volley builds from getParams.
                return "application/x-www-form-urlencoded; charset=utf-8";
            }

            @Override
            public Response<String> parseNetworkResponse(NetworkResponse response) {
                mStatusCode = response.statusCode;
                // Runs on a Volley worker thread, before either listener is called.
                Log.v("mStatusCode1", "mStatusCode" + requestCount + ": " + mStatusCode);

                return super.parseNetworkResponse(response);
            }
        };

        // Timeout in milliseconds. With Volley's default of one retry and backoff 1, the retry
        // waits 10000 + 10000 × 1 = 20000 ms, so a silent provider reaches the error listener
        // after about 30 s.
        int socketTimeout = 10000;//10 giây
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        // The tag lets search_flights cancel this screen's pending requests with cancelAll(this)
        // before a new search.
        request.setTag(this);
        requestQueue.add(request);


    }

    /**
     * Sorts in place and ascending: "gia" by base_price and "thoi_gian" by dep_time; any other
     * value leaves the list as it is. Collections.sort is stable, so equal keys keep their order.
     */
    public void sap_xep(ArrayList<Model_ThongTinChuyenBay> arr, String loai_sap_xep) {

        if (loai_sap_xep.equals("gia")) {
            Collections.sort(arr, new Comparator<Model_ThongTinChuyenBay>() {
                @Override
                public int compare(Model_ThongTinChuyenBay lhs, Model_ThongTinChuyenBay rhs) {
                    // Prices are parsed as int; a price that is not a whole number makes parseInt
                    // throw NumberFormatException out of the sort.
                    int a1 = Integer.parseInt(lhs.getBase_price());
                    int a2 = Integer.parseInt(rhs.getBase_price());
                    if (a1 > a2) {
                        return +1;
                    } else if (a1 == a2) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
        } else if (loai_sap_xep.equals("thoi_gian")) {
            Collections.sort(arr, new Comparator<Model_ThongTinChuyenBay>() {
                @Override
                public int compare(Model_ThongTinChuyenBay lhs, Model_ThongTinChuyenBay rhs) {
                    // Dropping the colon turns a time into a number that orders like the clock,
                    // for example "07:45" gives 745 and "13:05" gives 1305, so 07:45 sorts first.
                    int a1 = Integer.parseInt(lhs.getDep_time().replace(":", ""));
                    int a2 = Integer.parseInt(rhs.getDep_time().replace(":", ""));
                    if (a1 > a2) {
                        return +1;
                    } else if (a1 == a2) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
        }

    }

    /**
     * Appends one model per entry that has dep_code. A missing required key throws JSONException,
     * which ends the loop but keeps the entries added before it.
     */
    public void add_value_arr(JSONArray arr, int chieu) {
        try {
            for (int j = 0; j < arr.length(); j++) {
                JSONObject object = arr.getJSONObject(j);

                if (object.has("dep_code")) {
                    String dep_code = object.getString("dep_code");
                    String dep_name = object.getString("dep_name");
                    String dep_airport = object.getString("dep_airport");
                    String arv_code = object.getString("arv_code");
                    String arv_name = object.getString("arv_name");
                    String arv_airport = object.getString("arv_airport");
                    String dep_date = object.getString("dep_date");
                    String dep_time = object.getString("dep_time");
                    String arv_date = object.getString("arv_date");
                    String arv_time = object.getString("arv_time");
                    String flight_no = object.getString("flight_no");
                    String ticket_class = object.getString("ticket_class");
                    String ticket_type = object.getString("ticket_type");
                    String stop = object.getString("stop");

                    String dep_code_2 = "";
                    String dep_name_2 = "";
                    String dep_airport_2 = "";
                    String arv_code_2 = "";
                    String arv_name_2 = "";
                    String arv_airport_2 = "";
                    String dep_date_2 = "";
                    String dep_time_2 = "";
                    String arv_date_2 = "";
                    String arv_time_2 = "";
                    String flight_no_2 = "";

                    // Second-leg fields are read only when stop is "1"; for any other value they
                    // stay empty strings.
                    if (stop.equals("1")) {
                        dep_code_2 = object.getString("dep_code2");
                        dep_name_2 = object.getString("dep_name2");
                        dep_airport_2 = object.getString("dep_airport2");
                        arv_code_2 = object.getString("arv_code2");
                        arv_name_2 = object.getString("arv_name2");
                        arv_airport_2 = object.getString("arv_airport2");
                        dep_date_2 = object.getString("dep_date2");
                        dep_time_2 = object.getString("dep_time2");
                        arv_date_2 = object.getString("arv_date2");
                        arv_time_2 = object.getString("arv_time2");
                        flight_no_2 = object.getString("flight_no2");
                    }

                    String base_price = object.getString("base_price");
                    // Stays empty when the entry has no "fares" object.
                    String total_price = "";
                    if (object.has("fares")) {
                        JSONObject object_fares = object.getJSONObject("fares");
                        total_price = object_fares.getString("total_amount");
                        Log.v("total_price " + j, "total_price: " + total_price);
                    }
                    String seat_left = object.getString("seat_left");
                    String hot_fare = object.getString("hot_fare");
                    String notes = object.getString("notes");
                    String next_day = object.getString("next_day");

                    // All four airline fields stay empty when the entry has no "airline" object.
                    String airline_name = "";
                    String airline_code = "";
                    String airline_country = "";
                    String airline_img_sqrt = "";
                    if (object.has("airline")) {
                        JSONObject object_airline = object.getJSONObject("airline");
                        airline_name = object_airline.getString("name");
                        airline_code = object_airline.getString("code");
                        airline_country = object_airline.getString("country");
                        airline_img_sqrt = object_airline.getString("img_sqrt");
                    }

                    String duration = object.getString("duration");
                    String nice_duration = object.getString("nice_duration");

                    // chieu is stored as the string "1" or "2", the same form
                    // search_cb_from_database passes when it filters saved rows.
                    thongTinChuyenBay = new Model_ThongTinChuyenBay(dep_code, dep_name, dep_airport, arv_code, arv_name, arv_airport,
                            dep_date, dep_time, arv_date, arv_time, flight_no, ticket_class, ticket_type, stop, base_price,
                            total_price, seat_left, hot_fare, notes, next_day, airline_name,
                            airline_code, airline_country, airline_img_sqrt, duration, nice_duration,
                            dep_code_2, dep_name_2, dep_airport_2, arv_code_2, arv_name_2,
                            arv_airport_2, dep_date_2, dep_time_2, arv_date_2, arv_time_2, flight_no_2, chieu + "");
                    // A chieu other than 1 or 2 builds the model but adds it to neither list.
                    if (chieu == 1) {
                        arr_ttchuyenbay.add(thongTinChuyenBay);
                    } else if (chieu == 2) {
                        arr_ttchuyenbay_cv.add(thongTinChuyenBay);
                    }
                }
            }
        } catch (JSONException e1) {
            Log.v("loiii", "" + e1.getMessage());
        } catch (Exception e) {
            Log.v("loiii2", "" + e.getMessage());
        }
    }

    /**
     * Rebuilds the shown list from saved rows that match the static filters for one direction;
     * onActivityResult and the fee toggle call it with 1.
     */
    public void search_cb_from_database(int chieu, Context context) {
        try {
            arr_ttchuyenbay = new ArrayList<>();
            // the insert thread closes the shared handle when it is done, so it is opened again here,
            // once that thread has finished with it
            synchronized (Database.class) {
                // get_tim_kiem_cbnd is a static method of Database, while open and close act on
                // the instance handle shared with the writer.
                database.open();
                arr_ttchuyenbay = Database.get_tim_kiem_cbnd(s_hangHK, s_tuGia, s_denGia, s_diemDung, s_tuGioKH, s_denGioKH, s_sapXep, chieu + "");
                database.close();
            }
            if (arr_ttchuyenbay.size() > 0) {
                // A new adapter is built so it gets the current price flag.
                adapter = new Adapter_ShowCB(context, arr_ttchuyenbay, s_hienThiGiaThuePhi);
                lv_showCB.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                lv_showCB.setVisibility(View.VISIBLE);
                lin_khong_tim_thay.setVisibility(View.GONE);
            } else {
                // No matching rows hides the list and shows the not-found view.
                lv_showCB.setVisibility(View.GONE);
                lin_khong_tim_thay.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // If the query throws, the list object was already replaced by an empty one and the
            // view keeps its old adapter.
            Log.v("loiii", "" + e.getMessage());
        }

    }


    /**
     * Replaces the title bar with a custom layout showing the route, date and passenger counts
     * from Data, plus back and filter buttons.
     */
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
                // The custom view's parent is the Toolbar; clearing its insets lets the layout use
                // the full width.
                Toolbar parent = (Toolbar) actionBar.getCustomView().getParent();
                parent.setContentInsetsAbsolute(0, 0);
                parent.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                TextView txtMaNoiDi = parent.findViewById(R.id.actionbar_showcb_txtMaNoiDi);
                TextView txtMaNoiDen = parent.findViewById(R.id.actionbar_showcb_txtMaNoiDen);
                TextView txtNguoiLon = parent.findViewById(R.id.actionbar_showcb_txtNguoiLon);
                TextView txtTreEm = parent.findViewById(R.id.actionbar_showcb_txtTreEm);
                TextView txtTreSS = parent.findViewById(R.id.actionbar_showcb_txtTreSS);
                ImageView imgArrow = parent.findViewById(R.id.actionbar_showcb_imgArrow);

                txtNgayDi = parent.findViewById(R.id.actionbar_showcb_txtNgayDi);

                LinearLayout lin_treem = parent.findViewById(R.id.actionbar_khuhoi_lintreem);
                LinearLayout lin_tress = parent.findViewById(R.id.actionbar_khuhoi_lintress);

                txtMaNoiDi.setText(Data.MA_NOI_DI);
                txtMaNoiDen.setText(Data.MA_NOI_DEN);
                txtNguoiLon.setText(Data.NGUOI_LON + "");
                txtTreEm.setText(Data.TRE_EM + "");
                txtTreSS.setText(Data.EM_BE + "");
                imgArrow.setImageDrawable(getResources().getDrawable(R.mipmap.ic_1chieu_w));
                txtNgayDi.setText(Data.NGAY_DI);
                // The child and infant rows show only when their count is not zero.
                if (Data.TRE_EM != 0) {
                    lin_treem.setVisibility(View.VISIBLE);
                } else {
                    lin_treem.setVisibility(View.GONE);
                }
                if (Data.EM_BE != 0) {
                    lin_tress.setVisibility(View.VISIBLE);
                } else {
                    lin_tress.setVisibility(View.GONE);
                }

                LinearLayout btnback = parent.findViewById(R.id.actionbar_showcb_btnback);
                btnback.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The exit animation is set after finish so it applies to this screen
                        // closing.
                        Activity_ShowCB.this.finish();
                        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);

                    }
                });

                LinearLayout btnFilter = parent.findViewById(R.id.actionbar_showcb_btnFilter);
                btnFilter.setVisibility(View.VISIBLE);
                btnFilter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(Activity_ShowCB.this, Activity_Filter.class);
                        // 1243 is the request code that onActivityResult checks before reloading.
                        startActivityForResult(i, 1243);
                        overridePendingTransition(R.anim.top_in, R.anim.top_out);
                    }
                });

            }
        } catch (Exception e) {
            // Any failure while building the bar closes the screen with the same animation as the
            // back button.
            Log.v("loiii", "" + e.getMessage());
            Activity_ShowCB.this.finish();
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        }
    }


}
