/*
 * Shows the chosen flights segment by segment, with a price breakdown, before the user goes on to
 * the contact screen. onCreate picks a path from Data.IS_QUOC_TE. For 0, populateFlights builds
 * rows from Data.CHUYEN_BAY_DI, and from Data.CHUYEN_BAY_VE when Data.CHIEU is 2; GET_PRICE_DOMES
 * then posts a pricing request, and showDomesticPrice renders the reply. For 1, load_QuocTe builds
 * rows from the JSON inside a Flights_Inter intent extra, and tinhTienQuocTe prices it locally
 * from that object. Both paths append Model_GetChuyenBay rows to the shared Data.ARR_GET_CB list
 * and leave totals in Data fields for the next screens.
 */
package com.evnenor.Vemaybay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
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
import com.evnenor.Data.Config;
import com.evnenor.Data.Data;
import com.evnenor.Data.MaHoa;
import com.evnenor.Data.Tool;
import com.evnenor.Model.Flights_Inter;
import com.evnenor.Model.Model_GetChuyenBay;
import com.evnenor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen holding the view references and price strings that the loaders share. Fixed views are
 * found once in AnhXa. The per-row TextViews are rebound by initItemViews each time a segment row
 * is inflated.
 */
public class Activity_Details_Flights extends AppCompatActivity {
    /**
     * Set to the application context in AnhXa. load_QuocTe reads the stop-banner string resources
     * through it.
     */
    public Context context;
    public LinearLayout passengerNameLayout, departLayout, returnLayout, returnAllLayout, priceLayout;
    /**
     * These row fields and the next line's are reassigned by initItemViews for every inflated row.
     * After a loader finishes, they point at the last row built, so they are only meaningful right
     * after an initItemViews call.
     */
    public TextView ticketClassText, arrivePlaceText, departAirportText, arriveAirportText, stopText, departTimeText;
    public TextView departDateText, arriveTimeText, arriveDateText, departPlaceText, airlineFlightText;
    /**
     * Amounts as strings from the domestic price reply, each defaulting to "0". showDomesticPrice
     * turns them into numbers with Integer.parseInt before showing them, so each must hold a plain
     * whole number.
     */
    public String totalAmount = "0", totalTaxFee = "0", adultAmount = "0", childAmount = "0", infantAmount = "0";
    /**
     * Created in AnhXa. It is shown while the domestic price request is pending and dismissed by
     * either Volley listener.
     */
    public Tool.ProgressDialog progressDialog;
    public static String adt_price = "0", chd_price = "0", inf_price = "0", tax_fee = "0";
    /**
     * stopPointLayout is per-row like the TextViews above; childLayout and infantLayout belong to
     * the fixed price section and are found in AnhXa.
     */
    public LinearLayout stopPointLayout, childLayout, infantLayout;
    /**
     * Count and amount views of the price breakdown, filled by showDomesticPrice or tinhTienQuocTe
     * depending on the path taken.
     */
    public TextView adultCountText, adultPriceText, childCountText, childPriceText, infantCountText, infantPriceText;
    public TextView taxCountText, taxPriceText, totalText;
    /**
     * Set in load_QuocTe from the "FLIGHT_INTER" extra, or to an empty Flights_Inter when the
     * extra is absent, then passed to tinhTienQuocTe.
     */
    public Flights_Inter flightInter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before Custom_Actionbar and AnhXa, because both look up views in
        // it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_flights);
        Custom_Actionbar();
        // AnhXa has to run before either loader, since the loaders write into the views and use
        // progressDialog that it assigns; calling them first would find those fields null.
        AnhXa();

        // A fresh list on every onCreate, so rows from an earlier visit to this screen are not
        // mixed with the ones appended below.
        Data.ARR_GET_CB = new ArrayList<>();
        // Only 0 and 1 are handled. Any other value builds no rows, leaves the price section as
        // the layout defines it, and leaves ARR_GET_CB empty.
        if (Data.IS_QUOC_TE == 0) {
            // Rows are built synchronously first. GET_PRICE_DOMES returns at once, and the price
            // section is filled later, when the reply arrives.
            populateFlights();
            GET_PRICE_DOMES();
        } else if (Data.IS_QUOC_TE == 1) {
            load_QuocTe();
        }

        // No extras are put in the intent. The contact screen relies on the shared Data fields and
        // on ARR_GET_CB as this screen left them.
        passengerNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Activity_Details_Flights.this, Activity_ThongTinLienHe.class);
                startActivity(intent);
                // The new screen slides in from the right; the back button below uses the reverse
                // pair.
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });
    }

    /**
     * Looks up the fixed views of activity_details_flights and creates the progress dialog. It
     * must run after setContentView and before populateFlights, GET_PRICE_DOMES or load_QuocTe.
     */
    public void AnhXa() {
        context = getApplicationContext();
        passengerNameLayout = findViewById(R.id.details_flights_linNhapTenHanhKhach);
        departLayout = findViewById(R.id.details_flights_linChieuDi);
        returnLayout = findViewById(R.id.details_flights_linChieuVe);
        returnAllLayout = findViewById(R.id.details_flights_linChieuVeAll);
        priceLayout = findViewById(R.id.details_flights_linGia);
        childLayout = findViewById(R.id.details_flights_linTreEm);
        infantLayout = findViewById(R.id.details_flights_linEmBe);
        adultCountText = findViewById(R.id.details_flights_txtSLNguoiLon);
        adultPriceText = findViewById(R.id.details_flights_txtTienNguoiLon);
        childCountText = findViewById(R.id.details_flights_txtSLTreEm);
        childPriceText = findViewById(R.id.details_flights_txtTienTreEm);
        infantCountText = findViewById(R.id.details_flights_txtSLEmBe);
        infantPriceText = findViewById(R.id.details_flights_txtTienEmBe);
        taxCountText = findViewById(R.id.details_flights_txtSLThuePhi);
        taxPriceText = findViewById(R.id.details_flights_txtTienThuePhi);
        totalText = findViewById(R.id.details_flights_txtTongCong);
        // The dialog is built with the activity itself, not the application context stored above.
        progressDialog = new Tool.ProgressDialog(this);
    }

    //Action bar
    public void Custom_Actionbar() {
        // Replaces the stock action bar content with the custom R.layout.actionbar view. If the
        // activity has no support action bar, nothing here runs, and the title and back button are
        // not set up.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The built-in home, up and title parts are switched off, so only the custom view is
            // drawn.
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(R.layout.actionbar);
            actionBar.setBackgroundDrawable(null);
            // The custom view is hosted by a Toolbar. Zeroing its content insets lets the custom
            // layout start at the left edge instead of after the toolbar's default inset.
            Toolbar parent = (Toolbar) actionBar.getCustomView().getParent();
            parent.setContentInsetsAbsolute(0, 0);//tự định nghĩa actionbar
            // The bar is coloured on the toolbar itself, because the action bar's own background
            // drawable was cleared just above.
            parent.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            TextView title = parent.findViewById(R.id.actionbar_txtTitle);
            title.setText(getResources().getString(R.string.CHI_TIET_CHUYEN_BAY));
            LinearLayout btnBack = parent.findViewById(R.id.actionbar_btnBack);
            // The back button closes this screen rather than navigating up. The animation pair
            // mirrors the one used when opening the contact screen.
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                    overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                }
            });
        }

    }

    /**
     * Posts a form-encoded pricing request for the domestic path to the URL returned by
     * MaHoa.giai_ma(Config.TINH_TIEN_ND). A successful reply goes to showDomesticPrice. Either
     * outcome dismisses the dialog and stops the queue created here.
     */
    public void GET_PRICE_DOMES() {
        // Shown before the request is queued, so the user sees progress until one of the two
        // listeners dismisses it.
        progressDialog.show();
        // The queue serves this one request and is stopped when its reply or error arrives.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = null;
        try {
            // The URL comes from MaHoa.giai_ma. An exception from it, or from building the
            // request, is caught by the outer catch at the end of this try.
            stringRequest = new StringRequest(Request.Method.POST, MaHoa.giai_ma(Config.TINH_TIEN_ND), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.v("Response", response);
                    try {
                        // A reply that is not a JSON object throws JSONException here. That is
                        // only logged, and the dialog is still dismissed below because dismissal
                        // sits after the try.
                        JSONObject jsonObject = new JSONObject(response);
                        showDomesticPrice(jsonObject);
                    } catch (JSONException e) {
                        Log.v("loi json tien nd", "" + e.getMessage());
                    }
                    // Checked with isShowing so that dismiss is only called on a dialog that is
                    // still up.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    requestQueue.stop();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network error or timeout the price section is not touched, so it keeps
                    // whatever visibility it had.
                    Log.d("Response", error.toString());
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    requestQueue.stop();
                }
            }) {
                @Override
                public Map<String, String> getParams() {
                    // Volley calls this to build the form body. If any getter throws, for example
                    // because Data.CHUYEN_BAY_DI is null, the exception is logged and the map is
                    // sent with only the fields put before the failure.
                    Map<String, String> params = new HashMap<String, String>();
                    try {
                        params.put("domain", MaHoa.giai_ma(Config.DOMAIN));
                        // The ob_ fields describe the outgoing flight: its airline code and base
                        // price as stored in Data.CHUYEN_BAY_DI.
                        params.put("ob_aircode", Data.CHUYEN_BAY_DI.getAirline_code());
                        params.put("ob_base_price", Data.CHUYEN_BAY_DI.getBase_price());
                        // Passenger counts are sent as decimal strings. With 2, 1 and 0 the body
                        // carries adt_count=2, chd_count=1 and inf_count=0.
                        params.put("adt_count", String.valueOf(Data.NGUOI_LON));
                        params.put("chd_count", String.valueOf(Data.TRE_EM));
                        params.put("inf_count", String.valueOf(Data.EM_BE));
                        // The ib_ fields are added only when Data.CHIEU is 2, the same condition
                        // populateFlights uses for showing the return rows. A one-way request
                        // omits them entirely.
                        if (Data.CHIEU == 2) {
                            params.put("ib_aircode", Data.CHUYEN_BAY_VE.getAirline_code());
                            params.put("ib_base_price", Data.CHUYEN_BAY_VE.getBase_price());
                        }
                    } catch (Exception e) {
                        Log.v("loi tinh tien nd", "loi:" + e.getMessage());
                    }

                    return params;
                }

                @Override
                public Response<String> parseNetworkResponse(NetworkResponse response) {
                    // Delegates unchanged to StringRequest, which decodes the body with the
                    // charset named in the response headers.
                    return super.parseNetworkResponse(response);
                }

                @Override
                public Map<String, String> getHeaders() {
                    // Each request carries an NP-API-KEY header whose value
                    // Tool.GET_PREFERENCES_KEY reads for the application context.
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("NP-API-KEY", Tool.GET_PREFERENCES_KEY(getApplicationContext()));
                    return headers;
                }

                @Override
                public String getBodyContentType() {
                    // Matches the body Volley encodes from getParams. The charset part tells the
                    // server the fields are UTF-8 encoded.
                    return "application/x-www-form-urlencoded; charset=utf-8";
                }

            };
        } catch (Exception e) {
            Log.v("loi tinh tien nd", "" + e.getMessage());
        }
        // With Volley's DefaultRetryPolicy, the first attempt waits 30000 ms. After a timeout, the
        // policy adds the current timeout times the backoff multiplier before retrying, so with a
        // multiplier of 1 a retry waits 60000 ms. DEFAULT_MAX_RETRIES sets how many such retries
        // follow.
        int socketTimeout = 30000;//30 giây
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        // Queued last, after the retry policy is set. Volley delivers both listeners on the main
        // thread, which is why they can update views directly.
        requestQueue.add(stringRequest);
    }

    /**
     * Points the per-row fields at the views inside one inflated item_details_flights row. It must
     * be called right after each inflate and before that row's texts are set, or the texts land in
     * the previous row.
     */
    public void initItemViews(View view) {
        stopPointLayout = view.findViewById(R.id.item_details_linDiemDung);
        stopText = view.findViewById(R.id.item_details_txtDungNghi);
        departTimeText = view.findViewById(R.id.item_details_txtGioDi);
        departDateText = view.findViewById(R.id.item_details_txtNgayDi);
        arriveTimeText = view.findViewById(R.id.item_details_txtGioDen);
        arriveDateText = view.findViewById(R.id.item_details_txtNgayDen);
        departPlaceText = view.findViewById(R.id.item_details_txtNoiDi);
        airlineFlightText = view.findViewById(R.id.item_details_txtHangMB_MaCB);
        ticketClassText = view.findViewById(R.id.item_details_txtHangVe);
        arrivePlaceText = view.findViewById(R.id.item_details_txtNoiDen);
        departAirportText = view.findViewById(R.id.item_details_txtSanBayDi);
        arriveAirportText = view.findViewById(R.id.item_details_txtSanBayDen);
    }

    /**
     * Builds the domestic segment rows. The outgoing rows go into departLayout, and the return
     * rows go into returnLayout when the trip has two directions. Each row filled with text also
     * adds a Model_GetChuyenBay to Data.ARR_GET_CB, in display order.
     */
    public void populateFlights() {
        // The stop count arrives as a string. "0" gives one row and "1" gives two: the first leg,
        // then the connecting leg read from the *2 getters.
        int count = Integer.parseInt(Data.CHUYEN_BAY_DI.getStop()) + 1;

        for (int i = 0; i < count; i++) {
            // Inflated with no parent and added to departLayout at the end of the iteration, after
            // initItemViews and the text setting.
            View mView = LayoutInflater.from(this).inflate(R.layout.item_details_flights, null);
            initItemViews(mView);
            if (i == 0) {
                // The first segment never has a connection before it, so its stop banner is
                // hidden.
                stopPointLayout.setVisibility(View.GONE);
                departTimeText.setText(Data.CHUYEN_BAY_DI.getDep_time());
                arriveTimeText.setText(Data.CHUYEN_BAY_DI.getArv_time());
                departDateText.setText(Tool.YMDtoDMY2(Data.CHUYEN_BAY_DI.getDep_date()));
                arriveDateText.setText(Tool.YMDtoDMY2(Data.CHUYEN_BAY_DI.getArv_date()));
                departPlaceText.setText(Data.CHUYEN_BAY_DI.getDep_name() + " (" + Data.CHUYEN_BAY_DI.getDep_code() + ")");
                arrivePlaceText.setText(Data.CHUYEN_BAY_DI.getArv_name() + " (" + Data.CHUYEN_BAY_DI.getArv_code() + ")");
                airlineFlightText.setText(Data.CHUYEN_BAY_DI.getAirline_name() + " - " + Data.CHUYEN_BAY_DI.getFlight_no());
                ticketClassText.setText(getResources().getString(R.string.hang_ve) + " " + Data.CHUYEN_BAY_DI.getTicket_class());
                departAirportText.setText(Data.CHUYEN_BAY_DI.getDep_airport());
                arriveAirportText.setText(Data.CHUYEN_BAY_DI.getArv_airport());

                // Arguments, in order: flight number, airline code, ticket class, departure and
                // arrival codes, departure and arrival as date + " " + time, base price, direction
                // "0", duration, an empty string, a "Seat left: " label, and the stop count.
                // Return rows pass "1" as the direction.
                Model_GetChuyenBay getChuyenBay = new Model_GetChuyenBay(Data.CHUYEN_BAY_DI.getFlight_no(), Data.CHUYEN_BAY_DI.getAirline_code(), Data.CHUYEN_BAY_DI.getTicket_class(), Data.CHUYEN_BAY_DI.getDep_code(), Data.CHUYEN_BAY_DI.getArv_code(), Data.CHUYEN_BAY_DI.getDep_date() + " " + Data.CHUYEN_BAY_DI.getDep_time(), Data.CHUYEN_BAY_DI.getArv_date() + " " + Data.CHUYEN_BAY_DI.getArv_time(), Data.CHUYEN_BAY_DI.getBase_price(), "0", Data.CHUYEN_BAY_DI.getNice_duration(), "", "Seat left: " + Data.CHUYEN_BAY_DI.getSeat_left(), Data.CHUYEN_BAY_DI.getStop());
                Data.ARR_GET_CB.add(getChuyenBay);
            }
            // The second row opens with a banner naming the connection city, taken from
            // getDep_name2 since the second leg departs from there.
            if (i == 1) {
                stopPointLayout.setVisibility(View.VISIBLE);
                stopText.setText(getResources().getString(R.string.thay_doi_chuyen_bay_tai_) + " " + Data.CHUYEN_BAY_DI.getDep_name2());
                departTimeText.setText(Data.CHUYEN_BAY_DI.getDep_time2());
                arriveTimeText.setText(Data.CHUYEN_BAY_DI.getArv_time2());
                departDateText.setText(Tool.YMDtoDMY2(Data.CHUYEN_BAY_DI.getDep_date2()));
                arriveDateText.setText(Tool.YMDtoDMY2(Data.CHUYEN_BAY_DI.getArv_date2()));
                departPlaceText.setText(Data.CHUYEN_BAY_DI.getDep_name2());
                arrivePlaceText.setText(Data.CHUYEN_BAY_DI.getArv_name2());
                airlineFlightText.setText(Data.CHUYEN_BAY_DI.getAirline_name() + " - " + Data.CHUYEN_BAY_DI.getFlight_no2());
                ticketClassText.setText(getResources().getString(R.string.hang_ve) + " " + Data.CHUYEN_BAY_DI.getTicket_class());
                departAirportText.setText(Data.CHUYEN_BAY_DI.getDep_airport2());
                arriveAirportText.setText(Data.CHUYEN_BAY_DI.getArv_airport2());

                // The row for the second segment carries the second leg's flight number, codes and
                // times.
                Model_GetChuyenBay getChuyenBay = new Model_GetChuyenBay(Data.CHUYEN_BAY_DI.getFlight_no2(), Data.CHUYEN_BAY_DI.getAirline_code(), Data.CHUYEN_BAY_DI.getTicket_class(), Data.CHUYEN_BAY_DI.getDep_code2(), Data.CHUYEN_BAY_DI.getArv_code2(), Data.CHUYEN_BAY_DI.getDep_date2() + " " + Data.CHUYEN_BAY_DI.getDep_time2(), Data.CHUYEN_BAY_DI.getArv_date2() + " " + Data.CHUYEN_BAY_DI.getArv_time2(), Data.CHUYEN_BAY_DI.getBase_price(), "0", Data.CHUYEN_BAY_DI.getNice_duration(), "", "Seat left: " + Data.CHUYEN_BAY_DI.getSeat_left(), Data.CHUYEN_BAY_DI.getStop());
                Data.ARR_GET_CB.add(getChuyenBay);
            }
            // Rows are appended in loop order, so the screen lists the legs in the order they are
            // flown.
            departLayout.addView(mView);
        }

        // Return rows are built only for a two-direction trip. The whole return block is shown or
        // hidden to match, so a one-way trip shows no empty return section.
        if (Data.CHIEU == 2) {
            // Parsed the same way as the outgoing stop count: "1" gives two return rows.
            int returnCount = Integer.parseInt(Data.CHUYEN_BAY_VE.getStop()) + 1;

            for (int i = 0; i < returnCount; i++) {
                View mView = LayoutInflater.from(this).inflate(R.layout.item_details_flights, null);
                initItemViews(mView);
                if (i == 0) {
                    stopPointLayout.setVisibility(View.GONE);
                    departTimeText.setText(Data.CHUYEN_BAY_VE.getDep_time());
                    arriveTimeText.setText(Data.CHUYEN_BAY_VE.getArv_time());
                    departDateText.setText(Tool.YMDtoDMY2(Data.CHUYEN_BAY_VE.getDep_date()));
                    arriveDateText.setText(Tool.YMDtoDMY2(Data.CHUYEN_BAY_VE.getArv_date()));
                    departPlaceText.setText(Data.CHUYEN_BAY_VE.getDep_name() + " (" + Data.CHUYEN_BAY_VE.getDep_code() + ")");
                    arrivePlaceText.setText(Data.CHUYEN_BAY_VE.getArv_name() + " (" + Data.CHUYEN_BAY_VE.getArv_code() + ")");
                    airlineFlightText.setText(Data.CHUYEN_BAY_VE.getAirline_name() + " - " + Data.CHUYEN_BAY_VE.getFlight_no());
                    ticketClassText.setText(getResources().getString(R.string.hang_ve) + " " + Data.CHUYEN_BAY_VE.getTicket_class());
                    departAirportText.setText(Data.CHUYEN_BAY_VE.getDep_airport());
                    arriveAirportText.setText(Data.CHUYEN_BAY_VE.getArv_airport());

                    // Same layout as the outgoing model, but the direction argument is "1", which
                    // marks the row as part of the return trip in ARR_GET_CB.
                    Model_GetChuyenBay getChuyenBay = new Model_GetChuyenBay(Data.CHUYEN_BAY_VE.getFlight_no(), Data.CHUYEN_BAY_VE.getAirline_code(), Data.CHUYEN_BAY_VE.getTicket_class(), Data.CHUYEN_BAY_VE.getDep_code(), Data.CHUYEN_BAY_VE.getArv_code(), Data.CHUYEN_BAY_VE.getDep_date() + " " + Data.CHUYEN_BAY_VE.getDep_time(), Data.CHUYEN_BAY_VE.getArv_date() + " " + Data.CHUYEN_BAY_VE.getArv_time(), Data.CHUYEN_BAY_VE.getBase_price(), "1", Data.CHUYEN_BAY_VE.getNice_duration(), "", "Seat left: " + Data.CHUYEN_BAY_VE.getSeat_left(), Data.CHUYEN_BAY_VE.getStop());
                    Data.ARR_GET_CB.add(getChuyenBay);
                }
                if (i == 1) {
                    stopPointLayout.setVisibility(View.VISIBLE);
                    // The connection banner for the return trip names the second return leg's
                    // departure city.
                    stopText.setText(getResources().getString(R.string.thay_doi_chuyen_bay_tai_) + " " + Data.CHUYEN_BAY_VE.getDep_name2());
                    departTimeText.setText(Data.CHUYEN_BAY_VE.getDep_time2());
                    arriveTimeText.setText(Data.CHUYEN_BAY_VE.getArv_time2());
                    departDateText.setText(Tool.YMDtoDMY2(Data.CHUYEN_BAY_VE.getDep_date2()));
                    arriveDateText.setText(Tool.YMDtoDMY2(Data.CHUYEN_BAY_VE.getArv_date2()));
                    // On the return trip, the second leg shows place names with their codes in
                    // parentheses, the same way as the first leg.
                    departPlaceText.setText(Data.CHUYEN_BAY_VE.getDep_name2() + " (" + Data.CHUYEN_BAY_VE.getDep_code2() + ")");
                    arrivePlaceText.setText(Data.CHUYEN_BAY_VE.getArv_name2() + " (" + Data.CHUYEN_BAY_VE.getArv_code2() + ")");
                    airlineFlightText.setText(Data.CHUYEN_BAY_VE.getAirline_name() + " - " + Data.CHUYEN_BAY_VE.getFlight_no2());
                    ticketClassText.setText(getResources().getString(R.string.hang_ve) + " " + Data.CHUYEN_BAY_VE.getTicket_class());
                    departAirportText.setText(Data.CHUYEN_BAY_VE.getDep_airport2());
                    arriveAirportText.setText(Data.CHUYEN_BAY_VE.getArv_airport2());

                    Model_GetChuyenBay getChuyenBay = new Model_GetChuyenBay(Data.CHUYEN_BAY_VE.getFlight_no2(), Data.CHUYEN_BAY_VE.getAirline_code(), Data.CHUYEN_BAY_VE.getTicket_class(), Data.CHUYEN_BAY_VE.getDep_code2(), Data.CHUYEN_BAY_VE.getArv_code2(), Data.CHUYEN_BAY_VE.getDep_date2() + " " + Data.CHUYEN_BAY_VE.getDep_time2(), Data.CHUYEN_BAY_VE.getArv_date2() + " " + Data.CHUYEN_BAY_VE.getArv_time2(), Data.CHUYEN_BAY_VE.getBase_price(), "1", Data.CHUYEN_BAY_VE.getNice_duration(), "", "Seat left: " + Data.CHUYEN_BAY_VE.getSeat_left(), Data.CHUYEN_BAY_VE.getStop());
                    Data.ARR_GET_CB.add(getChuyenBay);
                }
                // Return rows go into returnLayout, which sits inside returnAllLayout; the
                // visibility set below governs both.
                returnLayout.addView(mView);
            }
            returnAllLayout.setVisibility(View.VISIBLE);
        } else {
            returnAllLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the price section from the domestic price reply. Without a "data" key nothing changes
     * at all. The branch on Data.IS_QUOC_TE picks which key names hold the per-passenger amounts.
     */
    public void showDomesticPrice(JSONObject jsonObject) {
        if (jsonObject.has("data")) {
            try {
                JSONObject data = jsonObject.getJSONObject("data");

                // In this branch, a key that is missing resets its amount to "0". The other branch
                // leaves a missing key's field at its previous value, which is "0" on a first
                // load.
                if (Data.IS_QUOC_TE == 1) {
                    if (data.has("total_tax_fee")) {
                        // Amounts are read with getString, so numeric JSON values become their
                        // decimal text. A fractional value such as 1.5 becomes "1.5", which the
                        // parseInt calls below reject.
                        totalTaxFee = data.getString("total_tax_fee");
                    } else {
                        totalTaxFee = "0";
                    }

                    if (data.has("adt_amount")) {
                        adultAmount = data.getString("adt_amount");
                    } else {
                        adultAmount = "0";
                    }

                    if (data.has("chd_amount")) {
                        childAmount = data.getString("chd_amount");
                    } else {
                        childAmount = "0";
                    }

                    if (data.has("inf_amount")) {
                        infantAmount = data.getString("inf_amount");
                    } else {
                        infantAmount = "0";
                    }
                    if (data.has("delivery_fee")) {
                        // The delivery fee is stored as an int in Data.PHI_GIAO_VE, only when the
                        // key is present. A non-integer value throws NumberFormatException, which
                        // the catch below handles by hiding the price section.
                        Data.PHI_GIAO_VE = Integer.parseInt(data.getString("delivery_fee"));
                    }
                    if (data.has("total_amount")) {
                        totalAmount = data.getString("total_amount");
                    }

                } else {
                    if (data.has("total_amount")) {
                        totalAmount = data.getString("total_amount");
                    }

                    if (data.has("total_tax_fee")) {
                        totalTaxFee = data.getString("total_tax_fee");
                    }
                    if (data.has("adt_base_price")) {
                        // Here the per-passenger figures come from the *_base_price keys instead
                        // of the *_amount keys used in the other branch.
                        adultAmount = data.getString("adt_base_price");
                    }
                    if (data.has("chd_base_price")) {
                        childAmount = data.getString("chd_base_price");
                    }
                    if (data.has("inf_base_price")) {
                        infantAmount = data.getString("inf_base_price");
                    }
                    if (data.has("delivery_fee")) {
                        // Same handling as the delivery fee above: an int stored only when
                        // present.
                        Data.PHI_GIAO_VE = Integer.parseInt(data.getString("delivery_fee"));
                    }
                }

                // The adult row is always filled, unlike the child and infant rows, which appear
                // only when their count is positive.
                adultCountText.setText("" + Data.NGUOI_LON);
                // Integer.parseInt throws NumberFormatException on a decimal or empty amount; the
                // catch below hides the price section for it as for a JSON error.
                adultPriceText.setText(Tool.formatNumber(Integer.parseInt(adultAmount)) + " " + getResources().getString(R.string.vnd));

                // A zero child count hides the child row, so its amount is not parsed at all. With
                // no children, a bad chd value cannot hide the price section.
                if (Data.TRE_EM > 0) {
                    childLayout.setVisibility(View.VISIBLE);
                    childCountText.setText("" + Data.TRE_EM);
                    childPriceText.setText(Tool.formatNumber(Integer.parseInt(childAmount)) + " " + getResources().getString(R.string.vnd));
                } else {
                    childLayout.setVisibility(View.GONE);
                }
                // Same rule for infants: the row and the parse happen only when Data.EM_BE is
                // above zero.
                if (Data.EM_BE > 0) {
                    infantLayout.setVisibility(View.VISIBLE);
                    infantCountText.setText("" + Data.EM_BE);
                    infantPriceText.setText(Tool.formatNumber(Integer.parseInt(infantAmount)) + " " + getResources().getString(R.string.vnd));
                } else {
                    infantLayout.setVisibility(View.GONE);
                }
                // The tax line shows the single total_tax_fee, while its count column shows all
                // passengers. With 2, 1 and 1 passengers the count shows 4 next to one combined
                // fee.
                taxPriceText.setText(Tool.formatNumber(Integer.parseInt(totalTaxFee)) + " " + getResources().getString(R.string.vnd));
                taxCountText.setText(String.valueOf(Data.NGUOI_LON + Data.TRE_EM + Data.EM_BE));
                totalText.setText(Tool.formatNumber(Integer.parseInt(totalAmount)) + " " + getResources().getString(R.string.vnd));
                // Reached only when every parse above succeeded. If any parse fails,
                // Data.TONG_TIEN_THUE_PHI keeps its earlier value.
                Data.TONG_TIEN_THUE_PHI = Integer.parseInt(totalAmount);
                // Made visible only as the last step, so a failure part-way leaves the section
                // hidden rather than half filled.
                priceLayout.setVisibility(View.VISIBLE);
            } catch (JSONException | NumberFormatException e) {
                Log.v("loi tien noi dia", "" + e.getMessage());
                priceLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * International path. It reads the flight JSON from the Flights_Inter extra and walks its
     * "dep" object, then its "ret" object. Each "fdetail" array entry gives one row and one model;
     * the "transit" arrays add stop banners and stop markers. Pricing then comes from flightInter
     * itself, not from this JSON.
     */
    public void load_QuocTe() {
        String adtprice, chdprice, infprice, adttaxfee, chdtaxfee, inftaxfee, adttotal, chdtotal, inftotal, price, tax, total;
        try {
            // The empty object is the fallback when no "FLIGHT_INTER" extra was passed, so
            // flightInter is never null afterwards.
            flightInter = new Flights_Inter();
            if (getIntent().getSerializableExtra("FLIGHT_INTER") != null) {
                flightInter = (Flights_Inter) getIntent().getSerializableExtra("FLIGHT_INTER");
            }
            JSONObject object = null;
            try {
                // A string that is not a JSON object throws JSONException here. The inner catch
                // then logs it and skips every row and the pricing.
                object = new JSONObject(flightInter.getJson_str());
                adtprice = "0";
                chdprice = "0";
                infprice = "0";
                adttaxfee = "0";
                chdtaxfee = "0";
                inftaxfee = "0";
                adttotal = "0";
                chdtotal = "0";
                inftotal = "0";
                price = "0";
                tax = "0";
                total = "0";

                // These locals are declared once, outside both loops. A segment missing a key
                // shows the value left by the previous segment, and the first return segment
                // starts from the last outgoing one's values. For example, if the second fdetail
                // has no "airline", its row repeats the first's airline.
                String dep = "";
                String depname = "";
                String depcity = "";
                String depcityname = "";
                String arv = "";
                String arvname = "";
                String arvcity = "";
                String arvcityname = "";
                String depdate = "";
                String deptime = "";
                String arvdate = "";
                String arvtime = "";
                String flightno = "";
                String carriercode = "";
                String carrier = "";
                String airlinecode = "";
                String airline = "";
                String aircraft = "";
                String cclass = "";
                String seatleft = "";
                String duration = "";
                String nduration = "";
                // "0" is the fallback stop count when no segment carries a "stop" key.
                String stop = "0";

                if (object.has("adtprice")) {
                    adtprice = object.getString("adtprice");
                }
                if (object.has("chdprice")) {
                    chdprice = object.getString("chdprice");
                }
                if (object.has("infprice")) {
                    infprice = object.getString("infprice");
                }

                if (object.has("adttaxfee")) {
                    adttaxfee = object.getString("adttaxfee");
                }
                if (object.has("chdtaxfee")) {
                    chdtaxfee = object.getString("chdtaxfee");
                }
                if (object.has("inftaxfee")) {
                    inftaxfee = object.getString("inftaxfee");
                }

                if (object.has("adttotal")) {
                    adttotal = object.getString("adttotal");
                }
                if (object.has("chdtotal")) {
                    chdtotal = object.getString("chdtotal");
                }
                if (object.has("inftotal")) {
                    inftotal = object.getString("inftotal");
                }

                if (object.has("price")) {
                    price = object.getString("price");
                }

                if (object.has("tax")) {
                    tax = object.getString("tax");
                }

                if (object.has("total")) {
                    total = object.getString("total");
                }

                // Outgoing segments are optional. Without "dep", or without its "fdetail" array,
                // no outgoing rows or models are added.
                if (object.has("dep")) {
                    JSONObject lib_dep = object.getJSONObject("dep");
                    if (lib_dep.has("fdetail")) {
                        JSONArray fdetails = lib_dep.getJSONArray("fdetail");
                        // One row per fdetail entry, built in array order, which is the order the
                        // segments are listed on screen.
                        for (int i = 0; i < fdetails.length(); i++) {
                            JSONObject fdetail = fdetails.getJSONObject(i);
                            if (fdetail.has("dep")) {
                                dep = fdetail.getString("dep");
                            }

                            if (fdetail.has("depname")) {
                                depname = fdetail.getString("depname");
                            }
                            if (fdetail.has("depcity")) {
                                depcity = fdetail.getString("depcity");
                            }
                            if (fdetail.has("depcityname")) {
                                depcityname = fdetail.getString("depcityname");
                            }

                            if (fdetail.has("arv")) {
                                arv = fdetail.getString("arv");
                            }

                            if (fdetail.has("arvname")) {
                                arvname = fdetail.getString("arvname");
                            }

                            if (fdetail.has("arvcity")) {
                                arvcity = fdetail.getString("arvcity");
                            }
                            if (fdetail.has("arvcityname")) {
                                arvcityname = fdetail.getString("arvcityname");
                            }

                            if (fdetail.has("depdate")) {
                                depdate = fdetail.getString("depdate");
                            }

                            if (fdetail.has("deptime")) {
                                deptime = fdetail.getString("deptime");
                            }

                            if (fdetail.has("arvdate")) {
                                arvdate = fdetail.getString("arvdate");
                            }

                            if (fdetail.has("arvtime")) {
                                arvtime = fdetail.getString("arvtime");
                            }

                            if (fdetail.has("flightno")) {
                                flightno = fdetail.getString("flightno");
                            }

                            if (fdetail.has("carriercode")) {
                                carriercode = fdetail.getString("carriercode");
                            }
                            if (fdetail.has("carrier")) {
                                carrier = fdetail.getString("carrier");
                            }

                            if (fdetail.has("airlinecode")) {
                                airlinecode = fdetail.getString("airlinecode");
                            }

                            if (fdetail.has("airline")) {
                                airline = fdetail.getString("airline");
                            }

                            if (fdetail.has("aircraft")) {
                                aircraft = fdetail.getString("aircraft");
                            }

                            if (fdetail.has("class")) {
                                cclass = fdetail.getString("class");
                            }
                            if (fdetail.has("seatleft")) {
                                seatleft = fdetail.getString("seatleft");
                            }

                            if (fdetail.has("duration")) {
                                duration = fdetail.getString("duration");
                            }
                            if (fdetail.has("nduration")) {
                                nduration = fdetail.getString("nduration");
                            }
                            if (fdetail.has("stop")) {
                                stop = fdetail.getString("stop");
                            }


                            // Each segment gets a fresh row, rebound by initItemViews before any
                            // text is set. Its stop banner keeps the layout's default unless a
                            // matching transit below changes it.
                            View mView = LayoutInflater.from(this).inflate(R.layout.item_details_flights, null);
                            initItemViews(mView);
                            departTimeText.setText(deptime);
                            arriveTimeText.setText(arvtime);
                            departDateText.setText(Tool.YMDtoDMY2(depdate));
                            arriveDateText.setText(Tool.YMDtoDMY2(arvdate));
                            // City name plus code for the places, with the airport names in their
                            // own fields, as in the first domestic row.
                            departPlaceText.setText(depcityname + " (" + dep + ")");
                            arrivePlaceText.setText(arvcityname + " (" + arv + ")");
                            airlineFlightText.setText(airline + " - " + flightno);
                            ticketClassText.setText(getResources().getString(R.string.hang_ve) + " " + cclass);
                            departAirportText.setText(depname);
                            arriveAirportText.setText(arvname);

                            // Only the first segment updates the shared outbound flight, so the
                            // summary shows where the trip starts. The dates are stored already
                            // converted with YMDtoDMY2.
                            if (i == 0) {
                                // Dates go in converted with YMDtoDMY2, whereas the model below
                                // gets the raw depdate and arvdate.
                                Data.CHUYEN_BAY_DI.setDep_time(deptime);
                                Data.CHUYEN_BAY_DI.setArv_time(arvtime);
                                Data.CHUYEN_BAY_DI.setDep_date(Tool.YMDtoDMY2(depdate));
                                Data.CHUYEN_BAY_DI.setArv_date(Tool.YMDtoDMY2(arvdate));
                                Data.CHUYEN_BAY_DI.setFlight_no(flightno);
                                Data.CHUYEN_BAY_DI.setTicket_class(cclass);
                                Data.CHUYEN_BAY_DI.setAirline_name(airline);
                                Data.CHUYEN_BAY_DI.setDep_code(dep);
                                Data.CHUYEN_BAY_DI.setArv_code(arv);
                            }

                            // A real segment carries "0" as its price and its direction, and "0"
                            // in the field that stop markers set to "1". Seat count and stop count
                            // come from the JSON.
                            Model_GetChuyenBay getChuyenBay = new Model_GetChuyenBay(flightno, airlinecode, cclass, dep, arv, depdate + " " + deptime, arvdate + " " + arvtime, "0", "0", nduration, "0", "Seat left: " + seatleft, stop);
                            Data.ARR_GET_CB.add(getChuyenBay);

                            // The whole transit array is rescanned for every segment, but at most
                            // one transit matches a given segment index. With three segments and
                            // two transits, ARR_GET_CB ends as segment 0, segment 1, stop 0,
                            // segment 2, stop 1: each marker follows the segment it precedes on
                            // screen.
                            if (lib_dep.has("transit")) {
                                JSONArray transit_dep = lib_dep.getJSONArray("transit");
                                for (int j = 0; j < transit_dep.length(); j++) {
                                    JSONObject transit = transit_dep.getJSONObject(j);

                                    // Transit j lies between fdetail j and fdetail j + 1: fdetail
                                    // 1 with transit 0, fdetail 2 with transit 1, and fdetail 3
                                    // with transit 2. The stop banner therefore appears on every
                                    // segment view after the first, and at most three transits are
                                    // shown.
                                    if (i == 1 && j == 0) {
                                        stopPointLayout.setVisibility(View.VISIBLE);
                                        // getString throws JSONException when "arvcityname" or
                                        // "nduration" is missing. The inner catch then stops all
                                        // remaining rows and skips pricing, and the rows added so
                                        // far stay on screen.
                                        stopText.setText(context.getResources().getString(R.string.thay_doi_chuyen_bay_tai_) + " " + transit.getString("arvcityname") + ", " + transit.getString("nduration"));
                                        // This row is a stop marker, not a flight segment. Its
                                        // fields are empty except the connection city and
                                        // duration, which come from the transit object, as the
                                        // banner's do. The direction flag is "0" for the outbound
                                        // trip, and the next field is "1", where real segments
                                        // pass "0".
                                        Model_GetChuyenBay getCB = new Model_GetChuyenBay("", "", "", transit.getString("arvcity"), "", "", "", "", "0", transit.getString("nduration"), "1", "", "");
                                        Data.ARR_GET_CB.add(getCB);
                                    }
                                    if (i == 2 && j == 1) {
                                        stopPointLayout.setVisibility(View.VISIBLE);
                                        stopText.setText(context.getResources().getString(R.string.thay_doi_chuyen_bay_tai_) + " " + transit.getString("arvcityname") + ", " + transit.getString("nduration"));
                                        Model_GetChuyenBay getCB = new Model_GetChuyenBay("", "", "", transit.getString("arvcity"), "", "", "", "", "0", transit.getString("nduration"), "1", "", "");
                                        Data.ARR_GET_CB.add(getCB);
                                    }
                                    if (i == 3 && j == 2) {
                                        stopPointLayout.setVisibility(View.VISIBLE);
                                        stopText.setText(context.getResources().getString(R.string.thay_doi_chuyen_bay_tai_) + " " + transit.getString("arvcityname") + ", " + transit.getString("nduration"));
                                        Model_GetChuyenBay getCB = new Model_GetChuyenBay("", "", "", transit.getString("arvcity"), "", "", "", "", "0", transit.getString("nduration"), "1", "", "");
                                        Data.ARR_GET_CB.add(getCB);
                                    }
                                }
                            }

                            // The row is attached after its banner is decided, so what the user
                            // sees matches the row's final state.
                            departLayout.addView(mView);
                        }
                    }
                }
                // The return block appears only when the JSON has "ret". Then both the outer and
                // inner return containers are shown, even if "fdetail" is absent and no rows were
                // added.
                if (object.has("ret")) {
                    JSONObject lib_ret = object.getJSONObject("ret");
                    if (lib_ret.has("fdetail")) {
                        JSONArray fdetails = lib_ret.getJSONArray("fdetail");
                        // Same parsing as the outgoing loop. Keys missing here fall back to values
                        // left by the last outgoing segment, since the locals are shared.
                        for (int i = 0; i < fdetails.length(); i++) {
                            JSONObject fdetail = fdetails.getJSONObject(i);
                            if (fdetail.has("dep")) {
                                dep = fdetail.getString("dep");
                            }

                            if (fdetail.has("depname")) {
                                depname = fdetail.getString("depname");
                            }
                            if (fdetail.has("depcity")) {
                                depcity = fdetail.getString("depcity");
                            }
                            if (fdetail.has("depcityname")) {
                                depcityname = fdetail.getString("depcityname");
                            }

                            if (fdetail.has("arv")) {
                                arv = fdetail.getString("arv");
                            }

                            if (fdetail.has("arvname")) {
                                arvname = fdetail.getString("arvname");
                            }

                            if (fdetail.has("arvcity")) {
                                arvcity = fdetail.getString("arvcity");
                            }
                            if (fdetail.has("arvcityname")) {
                                arvcityname = fdetail.getString("arvcityname");
                            }

                            if (fdetail.has("depdate")) {
                                depdate = fdetail.getString("depdate");
                            }

                            if (fdetail.has("deptime")) {
                                deptime = fdetail.getString("deptime");
                            }

                            if (fdetail.has("arvdate")) {
                                arvdate = fdetail.getString("arvdate");
                            }

                            if (fdetail.has("arvtime")) {
                                arvtime = fdetail.getString("arvtime");
                            }

                            if (fdetail.has("flightno")) {
                                flightno = fdetail.getString("flightno");
                            }

                            if (fdetail.has("carriercode")) {
                                carriercode = fdetail.getString("carriercode");
                            }
                            if (fdetail.has("carrier")) {
                                carrier = fdetail.getString("carrier");
                            }

                            if (fdetail.has("airlinecode")) {
                                airlinecode = fdetail.getString("airlinecode");
                            }

                            if (fdetail.has("airline")) {
                                airline = fdetail.getString("airline");
                            }

                            if (fdetail.has("aircraft")) {
                                aircraft = fdetail.getString("aircraft");
                            }

                            if (fdetail.has("class")) {
                                cclass = fdetail.getString("class");
                            }
                            if (fdetail.has("seatleft")) {
                                seatleft = fdetail.getString("seatleft");
                            }

                            if (fdetail.has("duration")) {
                                duration = fdetail.getString("duration");
                            }
                            if (fdetail.has("nduration")) {
                                nduration = fdetail.getString("nduration");
                            }
                            if (fdetail.has("stop")) {
                                stop = fdetail.getString("stop");
                            }


                            View mView = LayoutInflater.from(this).inflate(R.layout.item_details_flights, null);
                            initItemViews(mView);
                            departTimeText.setText(deptime);
                            arriveTimeText.setText(arvtime);
                            departDateText.setText(Tool.YMDtoDMY2(depdate));
                            arriveDateText.setText(Tool.YMDtoDMY2(arvdate));
                            departPlaceText.setText(depcityname + " (" + dep + ")");
                            arrivePlaceText.setText(arvcityname + " (" + arv + ")");
                            airlineFlightText.setText(airline + " - " + flightno);
                            ticketClassText.setText(getResources().getString(R.string.hang_ve) + " " + cclass);
                            departAirportText.setText(depname);
                            arriveAirportText.setText(arvname);

                            // The first return segment writes the shared return flight, just as
                            // the first outgoing segment writes the outgoing one. Dates are again
                            // stored already converted.
                            if (i == 0) {
                                Data.CHUYEN_BAY_VE.setDep_time(deptime);
                                Data.CHUYEN_BAY_VE.setArv_time(arvtime);
                                Data.CHUYEN_BAY_VE.setDep_date(Tool.YMDtoDMY2(depdate));
                                Data.CHUYEN_BAY_VE.setArv_date(Tool.YMDtoDMY2(arvdate));
                                Data.CHUYEN_BAY_VE.setFlight_no(flightno);
                                Data.CHUYEN_BAY_VE.setTicket_class(cclass);
                                Data.CHUYEN_BAY_VE.setAirline_name(airline);
                                Data.CHUYEN_BAY_VE.setDep_code(dep);
                                Data.CHUYEN_BAY_VE.setArv_code(arv);
                            }

                            // Return segments differ from outgoing ones only in the direction
                            // argument, "1" here.
                            Model_GetChuyenBay getChuyenBay = new Model_GetChuyenBay(flightno, airlinecode, cclass, dep, arv, depdate + " " + deptime, arvdate + " " + arvtime, "0", "1", nduration, "0", "Seat left: " + seatleft, stop);
                            Data.ARR_GET_CB.add(getChuyenBay);

                            if (lib_ret.has("transit")) {
                                JSONArray transit_ret = lib_ret.getJSONArray("transit");
                                for (int j = 0; j < transit_ret.length(); j++) {
                                    JSONObject transit = transit_ret.getJSONObject(j);

                                    // The pairing rule matches the outgoing loop: transit j
                                    // belongs in front of segment j + 1.
                                    if (i == 1 && j == 0) {
                                        stopPointLayout.setVisibility(View.VISIBLE);
                                        stopText.setText(context.getResources().getString(R.string.thay_doi_chuyen_bay_tai_) + " " + transit.getString("arvcityname") + ", " + transit.getString("nduration"));
                                        // This is the return-trip version of the stop marker: the
                                        // direction flag is "1" and the city and duration come
                                        // from the transit object.
                                        Model_GetChuyenBay getCB = new Model_GetChuyenBay("", "", "", transit.getString("arvcity"), "", "", "", "", "1", transit.getString("nduration"), "1", "", "");
                                        Data.ARR_GET_CB.add(getCB);
                                    }
                                    if (i == 2 && j == 1) {
                                        stopPointLayout.setVisibility(View.VISIBLE);
                                        stopText.setText(context.getResources().getString(R.string.thay_doi_chuyen_bay_tai_) + " " + transit.getString("arvcityname") + ", " + transit.getString("nduration"));
                                        Model_GetChuyenBay getCB = new Model_GetChuyenBay("", "", "", transit.getString("arvcity"), "", "", "", "", "1", transit.getString("nduration"), "1", "", "");
                                        Data.ARR_GET_CB.add(getCB);
                                    }
                                    if (i == 3 && j == 2) {
                                        stopPointLayout.setVisibility(View.VISIBLE);
                                        stopText.setText(context.getResources().getString(R.string.thay_doi_chuyen_bay_tai_) + " " + transit.getString("arvcityname") + ", " + transit.getString("nduration"));
                                        Model_GetChuyenBay getCB = new Model_GetChuyenBay("", "", "", transit.getString("arvcity"), "", "", "", "", "1", transit.getString("nduration"), "1", "", "");
                                        Data.ARR_GET_CB.add(getCB);
                                    }
                                }
                            }

                            // Return rows go into returnLayout in fdetail order.
                            returnLayout.addView(mView);
                        }
                    }
                    returnAllLayout.setVisibility(View.VISIBLE);
                    returnLayout.setVisibility(View.VISIBLE);
                } else {
                    // With no "ret" object the trip is shown as one-way.
                    returnAllLayout.setVisibility(View.GONE);
                }

                // Pricing runs only when every row above was built without a JSONException. It
                // reads flightInter's own getters, not the price fields of the JSON string.
                tinhTienQuocTe(flightInter);
            } catch (JSONException e) {
                Log.v("loiii", e.getMessage());
            }

        } catch (Exception e) {
            // Catches everything else thrown while building the screen. It only logs, so whatever
            // rows were added before the failure stay visible.
            Log.v("loiiii", "aaa: " + e.getMessage());
        }
    }

    /**
     * Shows international prices computed from flightInter's string fields. Each field must parse
     * as an int; a null or non-numeric one throws NumberFormatException, and the catch at the end
     * hides the price section.
     */
    public void tinhTienQuocTe(Flights_Inter flightInter) {
        try {
            // Config.PHI_QUOC_TE is added once to the three per-type tax fees. With fees of
            // 500000, 300000 and 0, taxfee is Config.PHI_QUOC_TE + 800000.
            int taxfee = Config.PHI_QUOC_TE + Integer.parseInt(flightInter.getAdttaxfee()) + Integer.parseInt(flightInter.getChdtaxfee()) + Integer.parseInt(flightInter.getInftaxfee());
            int adt = Integer.parseInt(flightInter.getAdtprice());
            int chd = Integer.parseInt(flightInter.getChdprice());
            int inf = Integer.parseInt(flightInter.getInfprice());

            adultCountText.setText("" + Data.NGUOI_LON);
            adultPriceText.setText(Tool.formatNumber(adt) + " " + getResources().getString(R.string.vnd));
            // Child and infant rows are shown only when their counts are positive. Their prices
            // are parsed above either way, so a bad chd or inf value hides the section even with
            // no such passengers.
            if (Data.TRE_EM > 0) {
                childLayout.setVisibility(View.VISIBLE);
                childCountText.setText("" + Data.TRE_EM);
                childPriceText.setText(Tool.formatNumber(chd) + " " + getResources().getString(R.string.vnd));
            } else {
                childLayout.setVisibility(View.GONE);
            }
            if (Data.EM_BE > 0) {
                infantLayout.setVisibility(View.VISIBLE);
                infantCountText.setText("" + Data.EM_BE);
                infantPriceText.setText(Tool.formatNumber(inf) + " " + getResources().getString(R.string.vnd));
            } else {
                infantLayout.setVisibility(View.GONE);
            }
            taxPriceText.setText(Tool.formatNumber(taxfee) + " " + getResources().getString(R.string.vnd));
            // The tax count column shows the sum of all passengers: 2 adults, 1 child and 0
            // infants show 3.
            taxCountText.setText(String.valueOf(Data.NGUOI_LON + Data.TRE_EM + Data.EM_BE));
            // getTotal is taken as given and increased by the same Config.PHI_QUOC_TE that was
            // added to taxfee. The displayed total is therefore getTotal() + Config.PHI_QUOC_TE.
            int total = Integer.parseInt(flightInter.getTotal()) + Config.PHI_QUOC_TE;
            totalText.setText(Tool.formatNumber(total) + " " + getResources().getString(R.string.vnd));
            // The contact screen receives the per-type prices and the tax sum as decimal strings
            // in its static fields, set here just before the total is saved.
            Activity_ThongTinLienHe.adt_price = "" + adt;
            Activity_ThongTinLienHe.chd_price = "" + chd;
            Activity_ThongTinLienHe.inf_price = "" + inf;
            Activity_ThongTinLienHe.tax_fee = "" + taxfee;
            // Saved only after every parse succeeded; on failure, Data.TONG_TIEN_THUE_PHI keeps
            // its earlier value.
            Data.TONG_TIEN_THUE_PHI = total;
            // Here the fee is set to a fixed 30000, while the domestic path takes it from the
            // reply's delivery_fee.
            Data.PHI_GIAO_VE = 30000;
            priceLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // Any exception while computing or showing the prices hides the whole section, so no
            // partial breakdown is left visible.
            Log.v("loi tien qt", "" + e.getMessage());
            priceLayout.setVisibility(View.GONE);
        }
    }
}
