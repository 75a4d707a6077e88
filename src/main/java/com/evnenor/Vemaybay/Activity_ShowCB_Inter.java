/*
 * Searches international fares for the route, dates and passenger counts held in Data, and lists
 * them for sorting, filtering and opening. search_flights empties the cached table and posts the
 * search. The response handler parses each fare into arr_ttchuyenbay, sorts by price, caches every
 * fare in the local database with its list index, and shows a copy as arr_hien_thi. Filtering
 * queries the database with the static s_* values and maps each row back through that index, while
 * the sort buttons reorder arr_hien_thi in place. Being static, these fields outlive an instance;
 * onCreate resets the filters and recreates the lists and the database.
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
import com.evnenor.Adapter.Adapter_ShowCB_QT;
import com.evnenor.Data.Config;
import com.evnenor.Data.Data;
import com.evnenor.Data.MaHoa;
import com.evnenor.Data.Tool;
import com.evnenor.Database.Database;
import com.evnenor.Model.Flights_Inter;
import com.evnenor.Model.Model_Spin;
import com.evnenor.Model.Model_ThongTinChuyenBay;
import com.evnenor.Model.Model_ThongTinChuyenBayQT;
import com.evnenor.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_ShowCB_Inter extends AppCompatActivity {
    public static ListView lv_showCB;
    public Tool.ProgressDialog progressDialog;
    public FloatingActionButton btn_hien_thi_gia_thue_phi, btn_sap_dep_theo_gia, btn_sap_dep_theo_tg, btn_reload;
    public FloatingActionMenu filter_menu;
    public LinearLayout lin_loading, lin_khong_tim_thay;
    // Bộ lọc dùng chung với Activity_Filter_Inter và câu truy vấn tbl_chuyen_bay_qt
    public static int s_tuGia = 0, s_denGia = 500000000, s_tuGioKH = 0, s_denGioKH = 24;
    /**
     * The defaults are SQL fragments over the whole fare table; the airline one is the same
     * fragment luu_database gives the "all" choice. Reset restores them, and
     * search_cb_from_database passes them unchanged to Database.get_tim_kiem_cbqt.
     */
    public static String s_hangHK = "select cd_HangMayBay from tbl_chuyen_bay_qt", s_diemDung = "select cd_DiemDung from tbl_chuyen_bay_qt", s_sapXep = "order by cast(gia as integer) asc";
    /**
     * Rebuilt by each luu_database call: an "all" entry first, then one entry per distinct
     * airline, in the order each first appears.
     */
    public static List<Model_Spin> arr_airline = new ArrayList<Model_Spin>();

    // arr_ttchuyenbay: toàn bộ kết quả (position trong database), arr_hien_thi: danh sách đang hiện
    public static ArrayList<Flights_Inter> arr_ttchuyenbay;
    public static ArrayList<Flights_Inter> arr_hien_thi;

    /**
     * Replaced rather than reused whenever the shown list is rebuilt; the sort buttons only notify
     * it.
     */
    public static Adapter_ShowCB_QT adapter;
    public static Database database;
    public TextView txtNgayDi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_cb);

        Custom_Actionbar();
        AnhXa();
        // The filter fields are static and keep their values from an earlier visit, so they are
        // reset before the first search.
        Reset();
        search_flights();
        Event();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1243: Activity_Filter_Inter, "1" = bộ lọc đã đổi, lọc lại từ database
        if (resultCode == RESULT_OK && data != null && requestCode == 1243) {
            // Only "1" triggers a new query; any other KQ value leaves the shown list as it is.
            String ketqua = data.getStringExtra("KQ");
            if (ketqua.equals("1")) {
                search_cb_from_database(getApplicationContext());
            }
        }
    }

    public void AnhXa() {
        progressDialog = new Tool.ProgressDialog(this);
        database = new Database(this);

        lv_showCB = findViewById(R.id.show_flights_lvShow);
        // AnhXa creates both lists, so they exist before the first search reply arrives.
        arr_ttchuyenbay = new ArrayList<Flights_Inter>();
        arr_hien_thi = new ArrayList<Flights_Inter>();

        filter_menu = findViewById(R.id.show_flights_fmenu);
        btn_sap_dep_theo_gia = findViewById(R.id.show_flights_fmenu_item_sap_dep_theo_gia);
        btn_sap_dep_theo_tg = findViewById(R.id.show_flights_fmenu_item_sap_dep_theo_thoi_gian);
        btn_hien_thi_gia_thue_phi = findViewById(R.id.show_flights_fmenu_item_hien_thi_gia_thue_phi);
        btn_reload = findViewById(R.id.show_flights_fmenu_item_reload);
        // Giá quốc tế luôn gồm thuế phí (Adapter_ShowCB_QT)
        filter_menu.removeMenuButton(btn_hien_thi_gia_thue_phi);

        lin_khong_tim_thay = findViewById(R.id.showcb_vr_lin_khong_tim_thay);
        lin_loading = findViewById(R.id.show_flights_linLoading);
    }

    public void Event() {
        btn_sap_dep_theo_tg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_sap_dep_theo_tg.setColorNormal(getResources().getColor(R.color.colorPrimary));
                btn_sap_dep_theo_gia.setColorNormal(getResources().getColor(R.color.colorOrange));
                filter_menu.close(true);
                // Sorts the shown list in place; the next filter replaces that order with the one
                // in s_sapXep.
                sap_xep(arr_hien_thi, "thoi_gian");
                adapter.notifyDataSetChanged();
            }
        });

        btn_sap_dep_theo_gia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_sap_dep_theo_gia.setColorNormal(getResources().getColor(R.color.colorPrimary));
                btn_sap_dep_theo_tg.setColorNormal(getResources().getColor(R.color.colorOrange));
                filter_menu.close(true);
                sap_xep(arr_hien_thi, "gia");
                adapter.notifyDataSetChanged();
            }
        });

        btn_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filter_menu.close(true);
                // Reload clears the filter values along with the cached table, then repeats the
                // network search.
                Reset();
                search_flights();
            }
        });

        lv_showCB.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opening a fare requires a connection; the chosen Flights_Inter goes whole in the
                // FLIGHT_INTER extra.
                if (Tool.checkInternetMobile(getApplicationContext())) {
                    // Activity_Details_Flights điền chặng đầu của mỗi chiều vào hai đối tượng này
                    Data.CHUYEN_BAY_DI = new Model_ThongTinChuyenBay();
                    Data.CHUYEN_BAY_VE = new Model_ThongTinChuyenBay();
                    Intent iQT = new Intent(Activity_ShowCB_Inter.this, Activity_Details_Flights.class);
                    // position indexes arr_hien_thi, the list the current adapter was built on, so
                    // it stays correct after sorting (in place) or filtering (new list and new
                    // adapter).
                    iQT.putExtra("FLIGHT_INTER", arr_hien_thi.get(position));
                    startActivity(iQT);
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                } else {
                    Tool.show_snackbar(lv_showCB, getResources().getString(R.string.loi_internet), Snackbar.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * These are the same values as the field initializers: the widest price range, departure hours
     * 0 to 24, and the whole-table subqueries.
     */
    public void Reset() {
        s_tuGia = 0;
        s_denGia = 500000000;
        s_tuGioKH = 0;
        s_denGioKH = 24;
        s_hangHK = "select cd_HangMayBay from tbl_chuyen_bay_qt";
        s_diemDung = "select cd_DiemDung from tbl_chuyen_bay_qt";
        s_sapXep = "order by cast(gia as integer) asc";
    }

    public void search_flights() {
        if (Tool.checkInternetMobile(getApplicationContext())) {
            try {
                progressDialog.show();
                // Fresh lists plus an emptied table mean database positions from an earlier search
                // can never point into the new arr_ttchuyenbay.
                arr_ttchuyenbay = new ArrayList<Flights_Inter>();
                arr_hien_thi = new ArrayList<Flights_Inter>();
                database.open();
                database.delete_all_chuyenbay_qt();
                database.close();

                // The endpoint is decoded from Config.SEARCH_INTER; an exception there, or while
                // clearing the table, is only logged.
                JSON(MaHoa.giai_ma(Config.SEARCH_INTER));
            } catch (Exception e) {
                Log.e("LOG_VOLLEY2", "" + e.toString());
            }
        } else {
            Tool.show_snackbar(lv_showCB, getResources().getString(R.string.loi_internet), Snackbar.LENGTH_SHORT);
        }
    }

    public void JSON(final String domain) {
        RequestQueue requestQueue = Volley.newRequestQueue(Activity_ShowCB_Inter.this);
        StringRequest request = new StringRequest(Request.Method.POST, domain, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v("Response", response);
                try {
                    JSONObject objectRoot = new JSONObject(response);
                    // Only an error value of "false" together with a data array is parsed; any
                    // other reply leaves arr_ttchuyenbay empty, and the not-found view is shown.
                    if (objectRoot.has("error") && objectRoot.getString("error").equals("false") && objectRoot.has("data")) {
                        add_value_arr(objectRoot.getJSONArray("data"));
                    }
                } catch (JSONException e) {
                    Log.v("loi", "loi" + e.getMessage());
                }
                if (arr_ttchuyenbay.size() > 0) {
                    // Price order is set before caching, so each fare's stored position is its
                    // rank by total.
                    sap_xep(arr_ttchuyenbay, "gia");
                    luu_database();
                    // This is a copy, so sorting arr_hien_thi later never reorders
                    // arr_ttchuyenbay, whose indexes the database rows hold.
                    arr_hien_thi = new ArrayList<Flights_Inter>(arr_ttchuyenbay);
                    adapter = new Adapter_ShowCB_QT(Activity_ShowCB_Inter.this, arr_hien_thi);
                    lv_showCB.setAdapter(adapter);
                    lv_showCB.setVisibility(View.VISIBLE);
                    lin_khong_tim_thay.setVisibility(View.GONE);
                } else {
                    lv_showCB.setVisibility(View.GONE);
                    lin_khong_tim_thay.setVisibility(View.VISIBLE);
                }
                // Both branches, and the error listener, hide the loading panel and the dialog.
                lin_loading.setVisibility(View.GONE);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("Response-", "" + error.toString());
                lin_loading.setVisibility(View.GONE);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                lv_showCB.setVisibility(View.GONE);
                lin_khong_tim_thay.setVisibility(View.VISIBLE);

                // VolleyError.toString gives the bare class name only when the error has no
                // message, so this matches an AuthFailureError without one; the key error is then
                // shown through Activity_Splash.ThongBaoLoiKey.
                if (error.toString().trim().equals("com.android.volley.AuthFailureError")) {
                    Activity_Splash.ThongBaoLoiKey(Activity_ShowCB_Inter.this);
                }
            }
        }) {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                try {
                    params.put("dep_code", Data.MA_NOI_DI);
                    params.put("arv_code", Data.MA_NOI_DEN);
                    // Tool.DMYtoYMD converts the stored dates for the request; inbound_date is
                    // sent only when Data.CHIEU is 2.
                    params.put("outbound_date", Tool.DMYtoYMD(Data.NGAY_DI));
                    if (Data.CHIEU == 2) {
                        params.put("inbound_date", Tool.DMYtoYMD(Data.NGAY_VE));
                    }
                    params.put("adt_count", String.valueOf(Data.NGUOI_LON));
                    params.put("chd_count", String.valueOf(Data.TRE_EM));
                    params.put("inf_count", String.valueOf(Data.EM_BE));
                    params.put("domain", MaHoa.giai_ma(Config.DOMAIN));
                } catch (Exception e) {
                    // A failure partway through is logged, and the request goes out with the
                    // params added so far.
                    Log.v("loiiiii param", "" + e.getMessage());
                }
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                try {
                    // The header name is decoded from Config.NAME_HEADER; its value is the stored
                    // key.
                    headers.put(MaHoa.giai_ma(Config.NAME_HEADER), Tool.GET_PREFERENCES_KEY(getApplicationContext()));
                } catch (Exception e) {
                    Log.v("loiiii", "" + e.getMessage());
                }
                return headers;
            }

            @Override
            public String getBodyContentType() {
                // Form encoding, so the getParams map is sent as the POST body.
                return "application/x-www-form-urlencoded; charset=utf-8";
            }
        };

        // Each attempt gets 30 seconds, with Volley's default retry count and backoff multiplier,
        // so a slow search can be sent again before the error listener runs.
        int socketTimeout = 30000;//30 giây
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        requestQueue.add(request);
    }

    /**
     * "gia" sorts ascending by total, "thoi_gian" by outbound departure time (HH:mm).
     */
    public void sap_xep(ArrayList<Flights_Inter> arr, String loai_sap_xep) {
        if (loai_sap_xep.equals("gia")) {
            Collections.sort(arr, new Comparator<Flights_Inter>() {
                @Override
                public int compare(Flights_Inter lhs, Flights_Inter rhs) {
                    // Totals compare as numbers, not as text: "980000" sorts before "1250000",
                    // although it is the greater string.
                    return Long.compare(Long.parseLong(lhs.getTotal()), Long.parseLong(rhs.getTotal()));
                }
            });
        } else if (loai_sap_xep.equals("thoi_gian")) {
            Collections.sort(arr, new Comparator<Flights_Inter>() {
                @Override
                public int compare(Flights_Inter lhs, Flights_Inter rhs) {
                    // Dropping the colon makes "08:45" into 845 and "13:05" into 1305, so integer
                    // order equals clock order; only the outbound departure is compared.
                    int a1 = Integer.parseInt(lhs.getDeptime().replace(":", ""));
                    int a2 = Integer.parseInt(rhs.getDeptime().replace(":", ""));
                    return Integer.compare(a1, a2);
                }
            });
        }
    }

    /**
     * Each fare option becomes a Flights_Inter: the first segment of a direction gives its
     * departure, the last its arrival; "ret" fills the *2 fields of a round trip.
     */
    public void add_value_arr(JSONArray arr) {
        try {
            for (int j = 0; j < arr.length(); j++) {
                JSONObject object = arr.getJSONObject(j);
                // Fares without a dep object are skipped. ve stays seven empty strings for a fare
                // without ret, so a one-way fare still fills all fourteen direction arguments and
                // has an empty stop2.
                if (object.has("dep")) {
                    String[] di = chieu(object.getJSONObject("dep"));
                    String[] ve = {"", "", "", "", "", "", ""};
                    if (object.has("ret")) {
                        ve = chieu(object.getJSONObject("ret"));
                    }
                    // The raw fare JSON is kept as the last argument, alongside the parsed fields.
                    Flights_Inter flights_inter = new Flights_Inter(di[0], di[1], di[2], di[3], di[4], di[5], di[6],
                            ve[0], ve[1], ve[2], ve[3], ve[4], ve[5], ve[6],
                            object.getString("adtprice"), object.getString("chdprice"), object.getString("infprice"),
                            object.getString("adttaxfee"), object.getString("chdtaxfee"), object.getString("inftaxfee"),
                            object.getString("total"), object.toString());
                    arr_ttchuyenbay.add(flights_inter);
                }
            }
        } catch (JSONException e1) {
            // A JSONException in any fare ends the loop; fares added before it stay in the list.
            Log.v("loiii", "" + e1.getMessage());
        }
    }

    // {noi di, noi den, gio di, gio den, hang bay, ma chuyen bay, diem dung} of one direction
    public String[] chieu(JSONObject lib) throws JSONException {
        // For segments A→B then B→C, the result takes departure A and its time from the first
        // segment and arrival C and its time from the last. Airline and flight number also come
        // from the first segment. A single segment serves as both first and last, and an empty
        // fdetail throws at index 0.
        JSONArray fdetails = lib.getJSONArray("fdetail");
        JSONObject dau = fdetails.getJSONObject(0);
        JSONObject cuoi = fdetails.getJSONObject(fdetails.length() - 1);
        return new String[]{dau.getString("dep"), cuoi.getString("arv"), dau.getString("deptime"), cuoi.getString("arvtime"),
                dau.getString("airline"), dau.getString("flightno"), lib.getString("stop")};
    }

    /**
     * Caches the fares in tbl_chuyen_bay_qt; position is the fare's index in arr_ttchuyenbay, so
     * a filtered query maps back to its Flights_Inter. The airline choices for the filter come
     * from the same fares.
     */
    public void luu_database() {
        arr_airline = new ArrayList<Model_Spin>();
        // The "all" entry carries the same subquery that Reset stores in s_hangHK; each airline
        // entry uses its code as both label and value.
        arr_airline.add(new Model_Spin(getResources().getString(R.string.tat_ca), "select cd_HangMayBay from tbl_chuyen_bay_qt"));
        List<String> hang = new ArrayList<String>();
        database.open();
        for (int i = 0; i < arr_ttchuyenbay.size(); i++) {
            Flights_Inter f = arr_ttchuyenbay.get(i);
            Model_ThongTinChuyenBayQT qt = new Model_ThongTinChuyenBayQT();
            qt.setCd_NoiDi(f.getDep());
            qt.setCd_NoiDen(f.getArv());
            qt.setCd_GioDi(f.getDeptime());
            qt.setCd_GioDen(f.getArvtime());
            qt.setCd_HangMayBay(f.getAirline());
            qt.setCd_MaChuyenBay(f.getFlightno());
            // Stop counts arrive as strings and must parse as integers here.
            qt.setCd_DiemDung(Integer.parseInt(f.getStop()));
            // An empty stop2 marks a fare with no ret, per add_value_arr's default, so its cv_*
            // fields are left unset.
            if (!f.getStop2().equals("")) {
                qt.setCv_NoiDi(f.getDep2());
                qt.setCv_NoiDen(f.getArv2());
                qt.setCv_GioDi(f.getDeptime2());
                qt.setCv_GioDen(f.getArvtime2());
                qt.setCv_HangMayBay(f.getAirline2());
                qt.setCv_MaChuyenBay(f.getFlightno2());
                qt.setCv_DiemDung(Integer.parseInt(f.getStop2()));
            }
            // Every row records the current Data.CHIEU value.
            qt.setChieuDi(Data.CHIEU);
            // the price the list shows, so the price filter matches it
            qt.setGia(Integer.parseInt(f.getTotal()) + Config.PHI_QUOC_TE);
            // This index, taken after the price sort, is the only link from a row back to its
            // Flights_Inter.
            qt.setPosition(i);
            database.InsertChuyenBayQT(qt);
            // A linear contains check keeps the airline choices distinct, e.g. fares on X, Y, X
            // add entries X and Y only.
            if (!hang.contains(f.getAirline())) {
                hang.add(f.getAirline());
                arr_airline.add(new Model_Spin(f.getAirline(), f.getAirline()));
            }
        }
        database.close();
    }

    /**
     * Rebuilds the shown list from the database with the current static filter values.
     */
    public void search_cb_from_database(Context context) {
        try {
            database.open();
            // The query applies the current s_* filters and their ordering, and that row order
            // becomes the shown order.
            ArrayList<Model_ThongTinChuyenBayQT> arr_qt = Database.get_tim_kiem_cbqt(s_hangHK, s_tuGia, s_denGia, s_diemDung, s_tuGioKH, s_denGioKH, s_sapXep);
            database.close();
            arr_hien_thi = new ArrayList<Flights_Inter>();
            for (int i = 0; i < arr_qt.size(); i++) {
                // e.g. a row with position 4 adds arr_ttchuyenbay.get(4), the fifth fare in price
                // order from the last search.
                arr_hien_thi.add(arr_ttchuyenbay.get(arr_qt.get(i).getPosition()));
            }
            if (arr_hien_thi.size() > 0) {
                adapter = new Adapter_ShowCB_QT(context, arr_hien_thi);
                lv_showCB.setAdapter(adapter);
                lv_showCB.setVisibility(View.VISIBLE);
                lin_khong_tim_thay.setVisibility(View.GONE);
            } else {
                // An empty result hides the list and shows the not-found panel, while the previous
                // adapter stays attached.
                lv_showCB.setVisibility(View.GONE);
                lin_khong_tim_thay.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Any failure, such as a position outside arr_ttchuyenbay, is logged and leaves the
            // earlier list on screen.
            Log.v("loiii", "" + e.getMessage());
        }
    }

    public void Custom_Actionbar() {
        try {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(false);
                actionBar.setDisplayShowHomeEnabled(false);
                actionBar.setDisplayShowTitleEnabled(false);
                actionBar.setDisplayShowCustomEnabled(true);
                // The custom bar shows route codes, passenger counts, a one- or two-way arrow and
                // the outbound date, all read from Data.
                actionBar.setCustomView(R.layout.actionbar_showcb);
                actionBar.setBackgroundDrawable(null);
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
                // Any CHIEU other than 1 gets the two-way arrow.
                if (Data.CHIEU == 1) {
                    imgArrow.setImageDrawable(getResources().getDrawable(R.mipmap.ic_1chieu_w));
                } else {
                    imgArrow.setImageDrawable(getResources().getDrawable(R.mipmap.ic_2chieu_w));
                }
                txtNgayDi.setText(Data.NGAY_DI);
                // The child and infant groups show only for nonzero counts.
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
                        Activity_ShowCB_Inter.this.finish();
                        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                    }
                });

                LinearLayout btnFilter = parent.findViewById(R.id.actionbar_showcb_btnFilter);
                btnFilter.setVisibility(View.VISIBLE);
                btnFilter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(Activity_ShowCB_Inter.this, Activity_Filter_Inter.class);
                        // 1243 is the request code that onActivityResult checks for the filter
                        // result.
                        startActivityForResult(i, 1243);
                        overridePendingTransition(R.anim.top_in, R.anim.top_out);
                    }
                });
            }
        } catch (Exception e) {
            // If any part of the bar setup fails, the screen closes with the back animation.
            Log.v("loiii", "" + e.getMessage());
            Activity_ShowCB_Inter.this.finish();
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        }
    }
}
