/*
 * Collects contact details, passenger names, birth dates, luggage choices, a payment type and an
 * optional promo code for the flights held in the shared Data statics, keeps a running total on
 * screen, and posts the booking with Volley. onCreate binds views, prefills from the stored user,
 * builds one row per counted passenger and wires the buttons. Picker screens started for a result
 * return a row index in "STT", and onActivityResult writes into the luggage lists or into the row
 * at that index, then tinh_tien recomputes the total. Booking runs check_data, then getDataSend to
 * fill the string fields, then SEND_BOOKING, whose form body is built from those fields; a reply
 * with "booking_no" opens the success screen.
 */
package com.evnenor.Vemaybay;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.evnenor.Data.Data;
import com.evnenor.Data.MaHoa;
import com.evnenor.Data.Tool;
import com.evnenor.Model.Model_HanhLy;
import com.evnenor.Model.Model_NguoiDi;
import com.evnenor.Model.Model_User;
import com.evnenor.Other.Activity_HinhThucThanhToan;
import com.evnenor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_ThongTinLienHe extends AppCompatActivity {

    /**
     * Request codes are distinct so onActivityResult can tell which picker answered. This one
     * marks an adult row's luggage result opened with CHIEU "1"; each code below routes to exactly
     * one branch there.
     */
    public int adultLuggageRequestCode = 1765;
    public int adultReturnLuggageRequestCode = 1243;
    public int childLuggageRequestCode = 1989;
    public int childReturnLuggageRequestCode = 1990;
    public int paymentRequestCode = 1435;
    public int childBirthdayRequestCode = 1127;
    public int infantBirthdayRequestCode = 1231;
    /**
     * Payment choice as returned by the payment screen; it starts at 3 and is passed to the picker
     * as "HINH_THUC". Only the value 1 changes money: tinh_tien adds Data.PHI_GIAO_VE and
     * saveContactInfo sets deliveryFee to it.
     */
    public int paymentType = 3;
    /**
     * Last total computed by tinh_tien, with luggage, the fee for payment type 1 and the discount
     * included; the success screen receives it as text.
     */
    public int totalAmountValue = 0;
    /**
     * Amount from the promo reply's "data" field. It is reset to 0 whenever a promo reply arrives
     * and is subtracted both in tinh_tien and in the totalAmount that is sent.
     */
    public int discountAmount = 0;

    /**
     * Rebuilt on each open of the promo dialog; GetMaGiamGia reads promoCodeInput and writes
     * promoErrorText of the latest dialog.
     */
    public Dialog promoDialog;
    public EditText promoCodeInput;
    public TextView promoErrorText;
    public LinearLayout promoButton;

    public LinearLayout adultContainer;
    public LinearLayout childContainer;
    public LinearLayout infantContainer;
    public LinearLayout childAllContainer;
    public LinearLayout infantAllContainer;
    public LinearLayout paymentMethodLayout;
    public LinearLayout bookButton;

    public TextView paymentMethodText;
    public TextView totalPriceText;

    public EditText fullNameInput;
    public EditText emailInput;
    public EditText phoneInput;
    public EditText noteInput;
    public RadioGroup genderGroup;

    /**
     * One Model_HanhLy per adult row and per child row, indexed like the rows in adultContainer
     * and childContainer. Created in get_data and updated from luggage picker results; infants
     * have no luggage list.
     */
    public ArrayList<Model_HanhLy> arr_hanh_ly_nl;
    public ArrayList<Model_HanhLy> arr_hanh_ly_te;
    /**
     * Rebuilt by getDataSend in the order adults, children, infants; the list index becomes the
     * pax_data index sent.
     */
    public ArrayList<Model_NguoiDi> passengers;
    /**
     * Stored user loaded in get_data; stays null when no "User" preference exists.
     */
    public Model_User currentUser;
    /**
     * One queue for all of this screen's requests, made by the first of them and stopped in
     * onDestroy.
     */
    public RequestQueue requestQueue;
    public Tool.ProgressDialog progressDialog;

    // Booking fields
    public String tripType;
    public String ticketType;
    public String description;
    public String contactTitle;
    public String contactName;
    public String contactMobile;
    public String contactEmail;
    public String obAirCode;
    public String ibAirCode;
    public String obBasePrice;
    public String ibBasePrice;
    public String adultCount;
    public String childCount;
    public String infantCount;
    public String totalQuantity;
    public String subtotal;
    public String bagFee;
    public String deliveryFee;
    public String totalAmount;
    /**
     * Code accepted by the last promo reply, or empty; it is appended to the sent description and
     * refills the dialog input.
     */
    public String promoCode = "";
    public String paymentTypeCode = "3";
    /**
     * Contact title sent as contact_title: "0" when the checked contact radio button reads
     * R.string.ong, else "1".
     */
    public String gender = "0";

    /**
     * Per-type prices and tax, read only in getParams when Data.IS_QUOC_TE is 1; this class never
     * assigns them.
     */
    public static String adt_price;
    public static String chd_price;
    public static String inf_price;
    public static String tax_fee;

    /**
     * Forwards to the private GetMaGiamGia; both the dialog's apply button and the snackbar retry
     * go through here.
     */
    public static void requestPromo(Activity_ThongTinLienHe activity) { activity.GetMaGiamGia(); }

    /**
     * Must run after setContentView and before get_data, which writes into the contact inputs and
     * the total text. The adult section container is only a local, so unlike the child and infant
     * sections it is never hidden.
     */
    public void AnhXa() {
        promoButton = findViewById(R.id.tt_lien_he_btnNhapMaGiamGia);
        adultContainer = findViewById(R.id.tt_lien_he_linNguoiLon);
        childContainer = findViewById(R.id.tt_lien_he_linTreEm);
        infantContainer = findViewById(R.id.tt_lien_he_linEmBe);
        LinearLayout adultAllContainer = findViewById(R.id.tt_lien_he_linNguoiLonAll);
        childAllContainer = findViewById(R.id.tt_lien_he_linTreEmAll);
        infantAllContainer = findViewById(R.id.tt_lien_he_linEmBeAll);
        paymentMethodLayout = findViewById(R.id.tt_lien_he_linHinhThucTT);
        bookButton = findViewById(R.id.tt_lien_he_btnDatVe);
        paymentMethodText = findViewById(R.id.tt_lien_he_txtHinhThucTT);
        totalPriceText = findViewById(R.id.tt_lien_he_txtTongTienThuePhi);
        fullNameInput = findViewById(R.id.tt_lien_he_txtHoTen_lh);
        emailInput = findViewById(R.id.tt_lien_he_txtEmail_lh);
        phoneInput = findViewById(R.id.tt_lien_he_txtDienThoai_lh);
        noteInput = findViewById(R.id.tt_lien_he_txtGhiChu_lh);
        genderGroup = findViewById(R.id.tt_lien_he_radGroupGT_lh);
        progressDialog = new Tool.ProgressDialog(this);
    }

    /**
     * Replaces the action bar with the custom actionbar layout. The toolbar is reached as the
     * custom view's parent so its insets and color can be set, and its back button closes the
     * screen with the reverse slide.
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

            // Zero insets let the custom view span the whole bar width.
            Toolbar toolbar = (Toolbar) actionBar.getCustomView().getParent();
            toolbar.setContentInsetsAbsolute(0, 0);
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

            TextView title = toolbar.findViewById(R.id.actionbar_txtTitle);
            title.setText(getResources().getString(R.string.THONG_TIN_LIEN_HE));

            toolbar.findViewById(R.id.actionbar_btnBack).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    finish();
                    overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                }
            });
        }
    }

    /**
     * Called last in onCreate, so every view these listeners touch is already bound and the
     * passenger rows exist.
     */
    public void Event() {
        paymentMethodLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Activity_HinhThucThanhToan.class);
                intent.putExtra("HINH_THUC", String.valueOf(paymentType));
                startActivityForResult(intent, paymentRequestCode);
                overridePendingTransition(R.anim.top_in, R.anim.top_out);
            }
        });

        bookButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Order matters: check_data must pass before getDataSend writes the shared fields,
                // and getDataSend must fill them before SEND_BOOKING queues the request that reads
                // them. With no connection only a snackbar is shown.
                if (Tool.checkInternetMobile(Activity_ThongTinLienHe.this)) {
                    if (check_data()) {
                        getDataSend();
                        SEND_BOOKING();
                    }
                } else {
                    Tool.show_snackbar(v, getResources().getString(R.string.loi_internet), Snackbar.LENGTH_LONG);
                }
            }
        });

        promoButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                show_dialog_khuyen_mai(Activity_ThongTinLienHe.this);
            }
        });
    }

    /**
     * Posts the booking on the screen's request queue. Only a JSON response holding "booking_no"
     * moves on to the success screen. Any other reply just hides the progress dialog and leaves the
     * user on this form.
     */
    public void SEND_BOOKING() {
        // Shown before the request is built; both the success and the error listener dismiss it.
        progressDialog.show();
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = null;
        try {
            stringRequest = new StringRequest(Request.Method.POST, MaHoa.giai_ma(Config.INSERT_BK),
                    new Response.Listener<String>() {
                        @Override public void onResponse(String response) {
                            Log.v("Response", response);
                            try {
                                JSONObject obj = new JSONObject(response);
                                if (obj.has("booking_no")) {
                                    // The success screen reads static fields, so they are set
                                    // before it starts. tongCong is the last on-screen total from
                                    // tinh_tien, not the totalAmount string that was sent.
                                    Activity_DatVeThanhCong.maBooking = obj.getString("booking_no");
                                    Activity_DatVeThanhCong.tongCong = "" + totalAmountValue;
                                    Intent intent = new Intent(Activity_ThongTinLienHe.this, Activity_DatVeThanhCong.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    // setFlags replaces the CLEAR_TOP added on the line above, so
                                    // the intent carries NEW_TASK and CLEAR_TASK and the success
                                    // screen starts on a fresh task.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    // finishAffinity exists from API 16, so older devices skip it
                                    // and rely on the intent flags alone.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) finishAffinity();
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                }
                            } catch (JSONException e) {
                                Log.v("loi json book", "" + e.getMessage());
                            }
                            // Reached after the success path, after a reply without booking_no and
                            // after a JSON parse failure.
                            if (progressDialog.isShowing()) progressDialog.dismiss();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override public void onErrorResponse(VolleyError error) {
                            Log.d("Response", error.toString());
                            if (progressDialog.isShowing()) progressDialog.dismiss();
                            // Network or server errors show the send-error dialog; the form keeps
                            // its values, so pressing book again resends.
                            Tool.show_dialog(Activity_ThongTinLienHe.this, R.string.loi_send);
                        }
                    }) {
                // Volley calls this when it builds the body, after getDataSend has run, so values
                // reflect the form at the press of book. A failure inside the try is logged and
                // the keys added so far are still sent.
                @Override public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    try {
                        // Each value is concatenated with "" so the map always receives a String,
                        // including int fields such as discountAmount.
                        params.put("trip_type", "" + tripType);
                        params.put("ticket_type", "" + ticketType);
                        params.put("payment_type", "" + paymentTypeCode);
                        // The promo code is added to the description sent at the moment the params
                        // are built, not when the code is accepted. The field keeps the note alone,
                        // so a body built again for a retry carries the code once.
                        String moTa = "" + description;
                        if (!promoCode.equals("")) moTa += " - MGG: " + promoCode;
                        params.put("description", moTa);
                        params.put("contact_title", "" + contactTitle);
                        params.put("contact_name", "" + contactName);
                        params.put("contact_mobile", "" + contactMobile);
                        params.put("contact_email", "" + contactEmail);
                        params.put("ob_aircode", "" + obAirCode);
                        params.put("ib_aircode", "" + ibAirCode);
                        params.put("discount_amount", "" + discountAmount);
                        params.put("ob_base_price", "" + obBasePrice);
                        params.put("ib_base_price", "" + ibBasePrice);
                        params.put("adt_count", "" + adultCount);
                        params.put("chd_count", "" + childCount);
                        params.put("inf_count", "" + infantCount);
                        params.put("total_qty", "" + totalQuantity);
                        params.put("subtotal", "" + subtotal);
                        params.put("bag_fee", "" + bagFee);
                        params.put("delivery_fee", "" + deliveryFee);
                        params.put("total_amount", "" + totalAmount);
                        // The domain value is decoded from Config at send time, like the request
                        // URL.
                        params.put("domain", MaHoa.giai_ma(Config.DOMAIN));
                        // Per-type prices are sent only when Data.IS_QUOC_TE is 1; chd_price and
                        // inf_price are left out when the child or infant count is 0.
                        if (Data.IS_QUOC_TE == 1) {
                            params.put("adt_price", "" + adt_price);
                            params.put("tax_fee", "" + tax_fee);
                            if (Data.TRE_EM > 0) params.put("chd_price", "" + chd_price);
                            if (Data.EM_BE > 0) params.put("inf_price", "" + inf_price);
                        }
                        // One group of bracketed keys per leg in Data.ARR_GET_CB; index 0 gives
                        // route_data[0][flight_no], route_data[0][aircode] and so on, one group
                        // per leg.
                        for (int i = 0; i < Data.ARR_GET_CB.size(); i++) {
                            params.put("route_data[" + i + "][flight_no]", Data.ARR_GET_CB.get(i).getFlight_no());
                            params.put("route_data[" + i + "][aircode]", Data.ARR_GET_CB.get(i).getAircode());
                            params.put("route_data[" + i + "][ticket_class]", Data.ARR_GET_CB.get(i).getTicket_class());
                            params.put("route_data[" + i + "][dep_code]", Data.ARR_GET_CB.get(i).getDep_code());
                            params.put("route_data[" + i + "][arv_code]", Data.ARR_GET_CB.get(i).getArv_code());
                            params.put("route_data[" + i + "][dep_datetime]", Data.ARR_GET_CB.get(i).getDep_datetime());
                            params.put("route_data[" + i + "][arv_datetime]", Data.ARR_GET_CB.get(i).getArv_datetime());
                            params.put("route_data[" + i + "][base_price]", Data.ARR_GET_CB.get(i).getBase_price());
                            params.put("route_data[" + i + "][direction]", Data.ARR_GET_CB.get(i).getDirection());
                            params.put("route_data[" + i + "][nice_duration]", Data.ARR_GET_CB.get(i).getNice_duration());
                            params.put("route_data[" + i + "][is_transit]", Data.ARR_GET_CB.get(i).getIs_transit());
                            params.put("route_data[" + i + "][description]", Data.ARR_GET_CB.get(i).getDescripton());
                            params.put("route_data[" + i + "][stop]", Data.ARR_GET_CB.get(i).getStop());
                        }
                        // Same layout for passengers. Index 0 is the first adult since getDataSend
                        // adds adults first, and infant entries carry "0" for every luggage value.
                        for (int i = 0; i < passengers.size(); i++) {
                            params.put("pax_data[" + i + "][name]", passengers.get(i).getName());
                            params.put("pax_data[" + i + "][title]", passengers.get(i).getTitle());
                            params.put("pax_data[" + i + "][dob]", passengers.get(i).getDob());
                            params.put("pax_data[" + i + "][type]", passengers.get(i).getType());
                            params.put("pax_data[" + i + "][ob_bag_wgt]", passengers.get(i).getOb_bag_wgt());
                            params.put("pax_data[" + i + "][ib_bag_wgt]", passengers.get(i).getIb_bag_wgt());
                            params.put("pax_data[" + i + "][ob_sell_amt]", passengers.get(i).getOb_sell_amt());
                            params.put("pax_data[" + i + "][ib_sell_amt]", passengers.get(i).getIb_sell_amt());
                            params.put("pax_data[" + i + "][ob_buy_amt]", passengers.get(i).getOb_buy_amt());
                            params.put("pax_data[" + i + "][ib_buy_amt]", passengers.get(i).getIb_buy_amt());
                        }
                    } catch (Exception e) {
                        Log.v("loi hanh ly", "loi:" + e.getMessage());
                    }
                    return params;
                }
                // The API key is read from preferences each time the headers are built.
                @Override public Map<String, String> getHeaders() {
                    return new HashMap<String, String>() {
                        {
                            put("NP-API-KEY", Tool.GET_PREFERENCES_KEY(getApplicationContext()));
                        }
                    };
                }
                // Delegates unchanged to the StringRequest parsing.
                @Override public Response<String> parseNetworkResponse(NetworkResponse response) {
                    return super.parseNetworkResponse(response);
                }
                // Matches the form encoding Volley applies to the getParams map.
                @Override public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=utf-8";
                }
            };
        } catch (Exception e) {
            Log.v("loiiii", "" + e.getMessage());
        }
        // 30 second timeout per attempt, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Fixed order: views are bound before get_data fills them, rows are added after get_data
     * creates the luggage lists they index into, and Event runs last.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thong_tin_lien_he);
        Custom_Actionbar();
        AnhXa();
        get_data();
        addAdultViews();
        addChildViews();
        addInfantViews();
        Event();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // The queue exists only if a request on this screen created it.
        if (requestQueue != null) requestQueue.stop();
    }

    /**
     * Adds one row per Data.EM_BE, or hides the section when the count is 0. Infant rows have a
     * name, a gender and a birth date but no luggage.
     */
    public void addInfantViews() {
        if (Data.EM_BE > 0) {
            infantAllContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < Data.EM_BE; i++) {
                // The loop index is captured for the click and sent as "STT"; onActivityResult
                // uses it as the child index in infantContainer, so rows must stay in insertion
                // order.
                final int stt = i;
                View view = LayoutInflater.from(Activity_ThongTinLienHe.this).inflate(R.layout.item_em_be, null);
                final TextView birthDateView = view.findViewById(R.id.item_em_be_txtNgaySinh);
                LinearLayout birthDateLayout = view.findViewById(R.id.item_em_be_linNgaySinh);
                TextView sttView = view.findViewById(R.id.item_em_be_txtStt);
                sttView.setText(getResources().getString(R.string.em_be_thu) + " " + (i + 1) + ":");
                birthDateLayout.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // The placeholder "--/--/----" means no date picked yet, so the picker
                        // opens on today; otherwise it gets the shown date. "TE" is "0" here and
                        // "1" for child rows.
                        String day = birthDateView.getText().toString().equals("--/--/----") ? Tool.getToday() : birthDateView.getText().toString();
                        Intent intent = new Intent(getApplicationContext(), Activity_Calendar_NS.class);
                        intent.putExtra("STT", "" + stt);
                        intent.putExtra("NGAY", day);
                        intent.putExtra("TE", "0");
                        startActivityForResult(intent, infantBirthdayRequestCode);
                        overridePendingTransition(R.anim.top_in, R.anim.top_out);
                    }
                });
                infantContainer.addView(view);
            }
        } else {
            infantAllContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one row per Data.NGUOI_LON. When Data.IS_QUOC_TE is 0 the luggage pickers are wired and
     * the second one is made visible only when Data.CHIEU is 2; for any other value the whole
     * luggage block is hidden.
     */
    public void addAdultViews() {
        for (int i = 0; i < Data.NGUOI_LON; i++) {
            final int stt = i;
            View view = LayoutInflater.from(Activity_ThongTinLienHe.this).inflate(R.layout.item_nguoi_lon, null);
            LinearLayout luggageLayout = view.findViewById(R.id.item_nguoi_lon_linHanhLy);
            LinearLayout luggageOutLayout = view.findViewById(R.id.item_nguoi_lon_linHanhLyDi);
            LinearLayout luggageReturnLayout = view.findViewById(R.id.item_nguoi_lon_linHanhLyVe);
            TextView sttView = view.findViewById(R.id.item_nguoi_lon_txtStt);
            sttView.setText(getResources().getString(R.string.nguoi_lon_thu) + " " + (i + 1) + ":");
            if (Data.IS_QUOC_TE == 0) {
                if (Data.CHIEU == 2) luggageReturnLayout.setVisibility(View.VISIBLE);
                // Each picker gets the row index and the leg, "1" with Data.CHUYEN_BAY_DI, plus
                // that flight's airline, class and airport codes, all read at click time rather
                // than when the row is built.
                luggageOutLayout.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), Activity_HanhLyKyGui.class);
                        intent.putExtra("STT", "" + stt);
                        intent.putExtra("CHIEU", "1");
                        intent.putExtra("CODE", Data.CHUYEN_BAY_DI.getAirline_code());
                        intent.putExtra("TICKET_CLASS", Data.CHUYEN_BAY_DI.getTicket_class());
                        intent.putExtra("DEP_CODE", Data.CHUYEN_BAY_DI.getDep_code());
                        intent.putExtra("ARV_CODE", Data.CHUYEN_BAY_DI.getArv_code());
                        startActivityForResult(intent, adultLuggageRequestCode);
                        overridePendingTransition(R.anim.top_in, R.anim.top_out);
                    }
                });
                // Same as above with leg "2" and Data.CHUYEN_BAY_VE; the separate request code
                // keeps this result apart from the first-leg one.
                luggageReturnLayout.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), Activity_HanhLyKyGui.class);
                        intent.putExtra("STT", "" + stt);
                        intent.putExtra("CHIEU", "2");
                        intent.putExtra("CODE", Data.CHUYEN_BAY_VE.getAirline_code());
                        intent.putExtra("TICKET_CLASS", Data.CHUYEN_BAY_VE.getTicket_class());
                        intent.putExtra("DEP_CODE", Data.CHUYEN_BAY_VE.getDep_code());
                        intent.putExtra("ARV_CODE", Data.CHUYEN_BAY_VE.getArv_code());
                        startActivityForResult(intent, adultReturnLuggageRequestCode);
                        overridePendingTransition(R.anim.top_in, R.anim.top_out);
                    }
                });
            } else {
                luggageLayout.setVisibility(View.GONE);
            }
            adultContainer.addView(view);
        }
    }

    /**
     * Child rows combine both kinds: luggage pickers like adult rows, using the child request
     * codes, and a birth date picker like infant rows. A count of 0 hides the section.
     */
    public void addChildViews() {
        if (Data.TRE_EM > 0) {
            childAllContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < Data.TRE_EM; i++) {
                final int stt = i;
                View view = LayoutInflater.from(Activity_ThongTinLienHe.this).inflate(R.layout.item_tre_em, null);
                LinearLayout luggageLayout = view.findViewById(R.id.item_tre_em_linHanhLy);
                LinearLayout luggageOutLayout = view.findViewById(R.id.item_tre_em_linHanhLyDi);
                LinearLayout luggageReturnLayout = view.findViewById(R.id.item_tre_em_linHanhLyVe);
                LinearLayout birthDateLayout = view.findViewById(R.id.item_tre_em_linNgaySinh);
                final TextView birthDateView = view.findViewById(R.id.item_tre_em_txtNgaySinh);
                TextView sttView = view.findViewById(R.id.item_tre_em_txtStt);
                sttView.setText(getResources().getString(R.string.tre_em_thu) + " " + (i + 1) + ":");
                if (Data.IS_QUOC_TE == 0) {
                    if (Data.CHIEU == 2) luggageReturnLayout.setVisibility(View.VISIBLE);
                    luggageOutLayout.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            Intent intent = new Intent(getApplicationContext(), Activity_HanhLyKyGui.class);
                            intent.putExtra("STT", "" + stt);
                            intent.putExtra("CHIEU", "1");
                            intent.putExtra("CODE", Data.CHUYEN_BAY_DI.getAirline_code());
                            intent.putExtra("TICKET_CLASS", Data.CHUYEN_BAY_DI.getTicket_class());
                            intent.putExtra("DEP_CODE", Data.CHUYEN_BAY_DI.getDep_code());
                            intent.putExtra("ARV_CODE", Data.CHUYEN_BAY_DI.getArv_code());
                            startActivityForResult(intent, childLuggageRequestCode);
                            overridePendingTransition(R.anim.top_in, R.anim.top_out);
                        }
                    });
                    luggageReturnLayout.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            Intent intent = new Intent(getApplicationContext(), Activity_HanhLyKyGui.class);
                            intent.putExtra("STT", "" + stt);
                            intent.putExtra("CHIEU", "2");
                            intent.putExtra("CODE", Data.CHUYEN_BAY_VE.getAirline_code());
                            intent.putExtra("TICKET_CLASS", Data.CHUYEN_BAY_VE.getTicket_class());
                            intent.putExtra("DEP_CODE", Data.CHUYEN_BAY_VE.getDep_code());
                            intent.putExtra("ARV_CODE", Data.CHUYEN_BAY_VE.getArv_code());
                            startActivityForResult(intent, childReturnLuggageRequestCode);
                            overridePendingTransition(R.anim.top_in, R.anim.top_out);
                        }
                    });
                } else {
                    luggageLayout.setVisibility(View.GONE);
                }
                // Birth date picker for the child at index stt; the result clears any error
                // check_data left on the date.
                birthDateLayout.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        String day = birthDateView.getText().toString().equals("--/--/----") ? Tool.getToday() : birthDateView.getText().toString();
                        Intent intent = new Intent(getApplicationContext(), Activity_Calendar_NS.class);
                        intent.putExtra("STT", "" + stt);
                        intent.putExtra("NGAY", day);
                        intent.putExtra("TE", "1");
                        startActivityForResult(intent, childBirthdayRequestCode);
                        overridePendingTransition(R.anim.top_in, R.anim.top_out);
                    }
                });
                childContainer.addView(view);
            }
        } else {
            childAllContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Validates in screen order and stops at the first problem, putting an error on that field and
     * focusing it: adult names, then child names and dates, then infant names and dates, then
     * contact name, phone and email. Any exception also yields false, so the booking is not sent.
     */
    public boolean check_data() {
        try {
            int count = adultContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                EditText nameEditText = adultContainer.getChildAt(i).findViewById(R.id.item_nguoi_lon_txtHoTen);
                if (nameEditText.getText().toString().isEmpty()) {
                    // Error text ends with the 1-based row number; the second adult row gets " 2".
                    nameEditText.setError(getResources().getString(R.string.loi_nhap_ho_ten_lh) + " " + (i + 1));
                    nameEditText.requestFocus();
                    return false;
                }
            }
            if (Data.TRE_EM > 0) {
                int count2 = childContainer.getChildCount();
                for (int i = 0; i < count2; i++) {
                    View v = childContainer.getChildAt(i);
                    EditText nameEditText = v.findViewById(R.id.item_tre_em_txtHoTen);
                    TextView birthDateView = v.findViewById(R.id.item_tre_em_txtNgaySinh);
                    if (nameEditText.getText().toString().isEmpty()) {
                        nameEditText.setError(getResources().getString(R.string.loi_nhap_ho_ten_lh2) + " " + (i + 1));
                        nameEditText.requestFocus();
                        return false;
                    }
                    // A date still showing the placeholder was never picked.
                    if (birthDateView.getText().toString().equals("--/--/----")) {
                        birthDateView.setError(getResources().getString(R.string.loi_nhap_ngay_sinh2) + " " + (i + 1));
                        birthDateView.requestFocus();
                        return false;
                    }
                }
            }
            if (Data.EM_BE > 0) {
                int count3 = infantContainer.getChildCount();
                for (int i = 0; i < count3; i++) {
                    View v = infantContainer.getChildAt(i);
                    EditText nameEditText = v.findViewById(R.id.item_em_be_txtHoTen);
                    TextView birthDateView = v.findViewById(R.id.item_em_be_txtNgaySinh);
                    if (nameEditText.getText().toString().isEmpty()) {
                        nameEditText.setError(getResources().getString(R.string.loi_nhap_ho_ten_lh3) + " " + (i + 1));
                        nameEditText.requestFocus();
                        return false;
                    }
                    if (birthDateView.getText().toString().equals("--/--/----")) {
                        birthDateView.setError(getResources().getString(R.string.loi_nhap_ngay_sinh3) + " " + (i + 1));
                        birthDateView.requestFocus();
                        return false;
                    }
                }
            }
            if (fullNameInput.getText().toString().isEmpty()) {
                fullNameInput.setError(getResources().getString(R.string.loi_nhap_ho_ten_lh4));
                fullNameInput.requestFocus();
                return false;
            } else if (fullNameInput.getText().toString().length() < 3) {
                fullNameInput.setError(getResources().getString(R.string.loi_nhap_ho_ten_lh4));
                fullNameInput.requestFocus();
                return false;
            } else if (phoneInput.getText().toString().isEmpty()) {
                phoneInput.setError(getResources().getString(R.string.loi_dien_thoai));
                phoneInput.requestFocus();
                return false;
            } else if (phoneInput.getText().toString().length() > 12 || phoneInput.getText().toString().length() < 10) {
                phoneInput.setError(getResources().getString(R.string.loi_dien_thoai2));
                phoneInput.requestFocus();
                return false;
            } else if (emailInput.getText().toString().isEmpty()) {
                emailInput.setError(getResources().getString(R.string.loi_email));
                emailInput.requestFocus();
                return false;
            } else if (!Tool.isEmailValid(emailInput.getText().toString())) {
                emailInput.setError(getResources().getString(R.string.loi_email2));
                emailInput.requestFocus();
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Copies the contact form into the booking fields and into the shared Data.LH_ fields, then
     * saves name and phone back to the stored user. Must run before getDataSend parses
     * deliveryFee.
     */
    public void saveContactInfo() {
        // The choice is decided by the button's text, so the label must match R.string.ong exactly
        // for "0".
        RadioButton genderButton = findViewById(genderGroup.getCheckedRadioButtonId());
        if (genderButton.getText().toString().equals(getResources().getString(R.string.ong))) {
            gender = "0";
        } else {
            gender = "1";
        }

        paymentTypeCode = "" + paymentType;
        // Data.PHI_GIAO_VE only for payment type 1, else "0", matching what tinh_tien adds to the
        // shown total.
        deliveryFee = (paymentType == 1) ? "" + Data.PHI_GIAO_VE : "0";
        description = noteInput.getText().toString();
        Data.LH_GHI_CHU = description;
        // The name passes through Tool.XoaDauTiengViet before it is stored and sent; phone and
        // email are kept as typed.
        Data.LH_HO_TEN = Tool.XoaDauTiengViet(fullNameInput.getText().toString());
        contactName = Data.LH_HO_TEN;
        contactTitle = gender;
        Data.LH_DIEN_THOAI = phoneInput.getText().toString();
        contactMobile = Data.LH_DIEN_THOAI;
        Data.LH_EMAIL = emailInput.getText().toString();
        contactEmail = Data.LH_EMAIL;
        // When get_data loaded no stored user, currentUser is null and this block ends in the
        // catch; the booking fields above are already set by then.
        try {
            currentUser.setHoVaTen(Tool.XoaDauTiengViet(Data.LH_HO_TEN));
            currentUser.setSdt(Data.LH_DIEN_THOAI);
            Tool.SAVE_PREFERENCES(getApplicationContext(), currentUser);
        } catch (Exception e) {
            Log.v("loi save user", "" + e.getMessage());
        }
    }

    /**
     * Fills every booking field in a fixed order and leaves passengers holding adults, then
     * children, then infants. An exception is logged and skips the remaining steps, so those
     * fields keep their earlier values.
     */
    public void getDataSend() {
        try {
            passengers = new ArrayList<>();
            adultCount = "" + Data.NGUOI_LON;
            childCount = "" + Data.TRE_EM;
            infantCount = "" + Data.EM_BE;
            totalQuantity = "" + (Data.NGUOI_LON + Data.TRE_EM + Data.EM_BE);
            // Runs first so deliveryFee is set before the total below parses it.
            saveContactInfo();
            get_tt_nguoi_lon();
            if (Data.TRE_EM > 0) get_tt_tre_em();
            if (Data.EM_BE > 0) get_tt_em_be();
            // Data.CHIEU 2 sends trip_type "0", anything else "1"; ticket_type is "1" or "2" for
            // Data.IS_QUOC_TE 0 or 1 and keeps its earlier value otherwise.
            tripType = (Data.CHIEU == 2) ? "0" : "1";
            if (Data.IS_QUOC_TE == 0) ticketType = "1";
            else if (Data.IS_QUOC_TE == 1) ticketType = "2";
            // The air code is the first two characters of the flight number, so "AB123" gives
            // "AB"; the second leg is filled only when Data.CHIEU is 2.
            obAirCode = Data.CHUYEN_BAY_DI.getFlight_no().substring(0, 2);
            obBasePrice = "" + Data.CHUYEN_BAY_DI.getBase_price();
            if (Data.CHIEU == 2) {
                ibAirCode = Data.CHUYEN_BAY_VE.getFlight_no().substring(0, 2);
                ibBasePrice = "" + Data.CHUYEN_BAY_VE.getBase_price();
            }
            // Computed before tinh_tien from the same luggage lists; tinh_tien also refreshes
            // totalAmountValue, which the success screen later receives.
            bagFee = "" + tong_tien_hanh_ly();
            tinh_tien();
            subtotal = "" + Data.TONG_TIEN_THUE_PHI;
            // Same sum as tinh_tien: with Data.TONG_TIEN_THUE_PHI 1,000,000, bagFee "150000",
            // deliveryFee "0" and discount 50,000, totalAmount is "1100000".
            totalAmount = "" + (Data.TONG_TIEN_THUE_PHI + Integer.parseInt(bagFee) + Integer.parseInt(deliveryFee) - discountAmount);
        } catch (Exception e) {
            Log.v("loi", "" + e.getMessage());
        }
    }

    /**
     * Prefills the contact inputs from the stored user when one exists, shows the base total and
     * creates the luggage lists sized to the adult and child counts.
     */
    public void get_data() {
        if (Tool.IS_EXIST_PREFERENCES(getApplicationContext(), "User")) {
            currentUser = Tool.GET_USER_FROM_PREFERENCES(getApplicationContext());
            if (currentUser != null) {
                try {
                    emailInput.setText(currentUser.getEmail());
                    fullNameInput.setText(currentUser.getHoVaTen());
                    phoneInput.setText(currentUser.getSdt());
                } catch (Exception e) {
                    Log.v("loiii", "loi user" + e.getMessage());
                }
            }
        }
        try {
            // The first total shown is Data.TONG_TIEN_THUE_PHI alone; tinh_tien later adds luggage
            // and the fee and subtracts the discount.
            totalPriceText.setText(getResources().getString(R.string.tong_tien) + " " + Tool.formatNumber(Data.TONG_TIEN_THUE_PHI) + " " + getResources().getString(R.string.vnd));
            arr_hanh_ly_nl = new ArrayList<>();
            arr_hanh_ly_te = new ArrayList<>();
            for (int i = 0; i < Data.NGUOI_LON; i++) {
                // Each entry gets its index and six "0" strings, so the list holds one entry per
                // row before any picker result writes into it by position.
                arr_hanh_ly_nl.add(i, new Model_HanhLy("" + i, "0", "0", "0", "0", "0", "0"));
            }
            for (int i = 0; i < Data.TRE_EM; i++) {
                arr_hanh_ly_te.add(i, new Model_HanhLy("" + i, "0", "0", "0", "0", "0", "0"));
            }
        } catch (Exception e) {
            Log.v("loii", "" + e.getMessage());
            // A failure here closes the screen with the back animation rather than leaving it half
            // set up.
            finish();
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        }
    }

    /**
     * Appends one passenger per infant row with type "2", the birth date converted by
     * Tool.DMYtoYMD and every luggage value "0". Gender is "0" when the checked button text equals
     * R.string.be_trai, else "1".
     */
    public void get_tt_em_be() {
        try {
            int size = infantContainer.getChildCount();
            for (int i = 0; i < size; i++) {
                View view = infantContainer.getChildAt(i);
                RadioGroup gender = view.findViewById(R.id.item_em_be_radGroupGTinh);
                TextView nameView = view.findViewById(R.id.item_em_be_txtHoTen);
                TextView birthdayView = view.findViewById(R.id.item_em_be_txtNgaySinh);
                RadioButton button = view.findViewById(gender.getCheckedRadioButtonId());

                String ten = Tool.XoaDauTiengViet(nameView.getText().toString());
                String ngay_sinh = Tool.DMYtoYMD(birthdayView.getText().toString());
                String gt = button.getText().toString().equals(getResources().getString(R.string.be_trai)) ? "0" : "1";

                passengers.add(new Model_NguoiDi(ten, gt, ngay_sinh, "2", "0", "0", "0", "0", "0", "0"));
            }
        } catch (Exception e) {
            Log.v("loi te", e.getMessage());
        }
    }

    /**
     * Starts passengers anew, so it must run before get_tt_tre_em and get_tt_em_be, which append.
     * Adults get type "0", an empty birth date and the luggage values from arr_hanh_ly_nl at the
     * same index.
     */
    public void get_tt_nguoi_lon() {
        try {
            passengers = new ArrayList<>();
            int size = adultContainer.getChildCount();
            for (int i = 0; i < size; i++) {
                View view = adultContainer.getChildAt(i);
                RadioGroup gender = view.findViewById(R.id.item_nguoi_lon_radGroupGTinh);
                TextView nameView = view.findViewById(R.id.item_nguoi_lon_txtHoTen);
                RadioButton button = view.findViewById(gender.getCheckedRadioButtonId());

                String ten = Tool.XoaDauTiengViet(nameView.getText().toString());
                String gt = button.getText().toString().equals(getResources().getString(R.string.ong)) ? "0" : "1";

                passengers.add(new Model_NguoiDi(ten, gt, "", "0",
                        arr_hanh_ly_nl.get(i).getCan_nang_di(),
                        arr_hanh_ly_nl.get(i).getCan_nang_ve(),
                        arr_hanh_ly_nl.get(i).getGia_ban_di(),
                        arr_hanh_ly_nl.get(i).getGia_ban_ve(),
                        arr_hanh_ly_nl.get(i).getGia_mua_di(),
                        arr_hanh_ly_nl.get(i).getGia_mua_ve()));
            }
        } catch (Exception e) {
            Log.v("loi nl", "" + e.getMessage());
        }
    }

    /**
     * Appends children as type "1" with converted birth dates and the luggage values from
     * arr_hanh_ly_te at the same index; gender is "0" when the checked text equals R.string.nam.
     */
    public void get_tt_tre_em() {
        try {
            int size = childContainer.getChildCount();
            for (int i = 0; i < size; i++) {
                View view = childContainer.getChildAt(i);
                RadioGroup gender = view.findViewById(R.id.item_tre_em_radGroupGTinh);
                TextView nameView = view.findViewById(R.id.item_tre_em_txtHoTen);
                TextView birthdayView = view.findViewById(R.id.item_tre_em_txtNgaySinh);
                RadioButton button = view.findViewById(gender.getCheckedRadioButtonId());

                String ten = Tool.XoaDauTiengViet(nameView.getText().toString());
                String ngay_sinh = Tool.DMYtoYMD(birthdayView.getText().toString());
                String gt = button.getText().toString().equals(getResources().getString(R.string.nam)) ? "0" : "1";

                passengers.add(new Model_NguoiDi(ten, gt, ngay_sinh, "1",
                        arr_hanh_ly_te.get(i).getCan_nang_di(),
                        arr_hanh_ly_te.get(i).getCan_nang_ve(),
                        arr_hanh_ly_te.get(i).getGia_ban_di(),
                        arr_hanh_ly_te.get(i).getGia_ban_ve(),
                        arr_hanh_ly_te.get(i).getGia_mua_di(),
                        arr_hanh_ly_te.get(i).getGia_mua_ve()));
            }
        } catch (Exception e) {
            Log.v("loi te", "" + e.getMessage());
        }
    }

    /**
     * Cancelled results and null data are ignored. The adult branches and the others sit in two
     * separate chains, but the request codes are distinct, so at most one branch runs per result.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == adultLuggageRequestCode) {
                String stt = data.getStringExtra("STT");
                String can_nang = data.getStringExtra("CAN_NANG");
                String tien_ban = data.getStringExtra("TIEN_BAN");
                String tien_mua = data.getStringExtra("TIEN_MUA");
                // STT is the row index sent when the picker opened, so it selects both the luggage
                // entry and the row view.
                int position = Integer.parseInt(stt);
                // The label is built before the zero check, so TIEN_BAN must parse as an int even
                // when the weight is "0". CAN_NANG "20" with TIEN_BAN "200000" gives "20 kg / "
                // followed by the formatted amount and the currency string.
                String hanhLy = can_nang + " kg / " + Tool.formatNumber(Integer.parseInt(tien_ban)) + " " + getResources().getString(R.string.vnd);
                // Weight "0" means no luggage: both amounts are forced to "0" so they add nothing
                // to the total, and the row shows R.string.hanh_ly_ky_gui_a.
                if (can_nang.equals("0")) {
                    can_nang = "0";
                    tien_ban = "0";
                    tien_mua = "0";
                    hanhLy = getResources().getString(R.string.hanh_ly_ky_gui_a);
                }
                arr_hanh_ly_nl.get(position).setCan_nang_di(can_nang);
                arr_hanh_ly_nl.get(position).setGia_mua_di(tien_mua);
                arr_hanh_ly_nl.get(position).setGia_ban_di(tien_ban);
                // The total is refreshed before the row label changes.
                tinh_tien();
                View view = adultContainer.getChildAt(position);
                TextView hanhLyDiView = view.findViewById(R.id.item_nguoi_lon_txtHanhLyDi);
                hanhLyDiView.setText(hanhLy);
            } else if (requestCode == adultReturnLuggageRequestCode) {
                String stt = data.getStringExtra("STT");
                String can_nang = data.getStringExtra("CAN_NANG");
                String tien_ban = data.getStringExtra("TIEN_BAN");
                String tien_mua = data.getStringExtra("TIEN_MUA");
                int position = Integer.parseInt(stt);
                String hanhLy = can_nang + " kg / " + Tool.formatNumber(Integer.parseInt(tien_ban)) + " " + getResources().getString(R.string.vnd);
                if (can_nang.equals("0")) {
                    can_nang = "0";
                    tien_ban = "0";
                    tien_mua = "0";
                    hanhLy = getResources().getString(R.string.hanh_ly_ky_gui_a);
                }
                // Writes only the _ve fields of the same entry; the _di values set by the other
                // branch stay as they were.
                arr_hanh_ly_nl.get(position).setCan_nang_ve(can_nang);
                arr_hanh_ly_nl.get(position).setGia_mua_ve(tien_mua);
                arr_hanh_ly_nl.get(position).setGia_ban_ve(tien_ban);
                tinh_tien();
                View view = adultContainer.getChildAt(position);
                TextView hanhLyVeView = view.findViewById(R.id.item_nguoi_lon_txtHanhLyVe);
                hanhLyVeView.setText(hanhLy);
            }

            if (requestCode == childLuggageRequestCode) {
                String stt = data.getStringExtra("STT");
                String can_nang = data.getStringExtra("CAN_NANG");
                String tien_ban = data.getStringExtra("TIEN_BAN");
                String tien_mua = data.getStringExtra("TIEN_MUA");
                int position = Integer.parseInt(stt);
                String hanhLy = can_nang + " kg / " + Tool.formatNumber(Integer.parseInt(tien_ban)) + " " + getResources().getString(R.string.vnd);
                if (can_nang.equals("0")) {
                    can_nang = "0";
                    tien_ban = "0";
                    tien_mua = "0";
                    hanhLy = getResources().getString(R.string.hanh_ly_ky_gui_a);
                }
                // Child results write into arr_hanh_ly_te and the matching childContainer row,
                // with the same zero handling as the adult branches.
                arr_hanh_ly_te.get(position).setCan_nang_di(can_nang);
                arr_hanh_ly_te.get(position).setGia_mua_di(tien_mua);
                arr_hanh_ly_te.get(position).setGia_ban_di(tien_ban);
                tinh_tien();
                View view = childContainer.getChildAt(position);
                TextView hanhLyDiView = view.findViewById(R.id.item_tre_em_txtHanhLyDi);
                hanhLyDiView.setText(hanhLy);
            } else if (requestCode == childReturnLuggageRequestCode) {
                String stt = data.getStringExtra("STT");
                String can_nang = data.getStringExtra("CAN_NANG");
                String tien_ban = data.getStringExtra("TIEN_BAN");
                String tien_mua = data.getStringExtra("TIEN_MUA");
                int position = Integer.parseInt(stt);
                String hanhLy = can_nang + " kg / " + Tool.formatNumber(Integer.parseInt(tien_ban)) + " " + getResources().getString(R.string.vnd);
                if (can_nang.equals("0")) {
                    can_nang = "0";
                    tien_ban = "0";
                    tien_mua = "0";
                    hanhLy = getResources().getString(R.string.hanh_ly_ky_gui_a);
                }
                arr_hanh_ly_te.get(position).setCan_nang_ve(can_nang);
                arr_hanh_ly_te.get(position).setGia_mua_ve(tien_mua);
                arr_hanh_ly_te.get(position).setGia_ban_ve(tien_ban);
                tinh_tien();
                View view = childContainer.getChildAt(position);
                TextView hanhLyVeView = view.findViewById(R.id.item_tre_em_txtHanhLyVe);
                hanhLyVeView.setText(hanhLy);
            } else if (requestCode == childBirthdayRequestCode) {
                String stt = data.getStringExtra("STT");
                String ngay = data.getStringExtra("NGAY");
                int position = Integer.parseInt(stt);
                View view = childContainer.getChildAt(position);
                TextView birthdayView = view.findViewById(R.id.item_tre_em_txtNgaySinh);
                birthdayView.setText(ngay);
                birthdayView.setError(null);
            } else if (requestCode == infantBirthdayRequestCode) {
                String stt = data.getStringExtra("STT");
                String ngay = data.getStringExtra("NGAY");
                int position = Integer.parseInt(stt);
                View view = infantContainer.getChildAt(position);
                TextView birthdayView = view.findViewById(R.id.item_em_be_txtNgaySinh);
                birthdayView.setText(ngay);
                birthdayView.setError(null);
            } else if (requestCode == paymentRequestCode) {
                // The label starts as R.string.chuyen_khoan, which also stays for any value other
                // than 1 or 2. If "HINH_THUC" does not parse, paymentType keeps its earlier value.
                String hinhThuc = getResources().getString(R.string.chuyen_khoan);
                try {
                    paymentType = Integer.parseInt(data.getStringExtra("HINH_THUC"));
                } catch (Exception e) {
                    Log.v("loi hinh thuc tt", "loi hinh thuc tt" + e.getMessage());
                }
                if (paymentType == 3) hinhThuc = getResources().getString(R.string.chuyen_khoan);
                else if (paymentType == 2) hinhThuc = getResources().getString(R.string.den_van_phong_thanh_toan);
                if (paymentType == 1) hinhThuc = getResources().getString(R.string.thanh_toan_tai_nha);
                // Recomputed because payment type 1 adds Data.PHI_GIAO_VE to the total and any
                // other type removes it.
                tinh_tien();
                paymentMethodText.setText(getResources().getString(R.string.hinh_thuc_thanh_toan_c) + " " + hinhThuc);
            }
        }
    }

    /**
     * Builds a new non-cancelable dialog on each call and rebinds promoCodeInput and
     * promoErrorText to it; only the cancel button or an accepted code closes it.
     */
    public void show_dialog_khuyen_mai(Context context) {
        promoDialog = new Dialog(context, R.style.DialogTheme);
        promoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        promoDialog.setContentView(R.layout.dialog_promo_code);
        promoDialog.getWindow();
        promoDialog.setCancelable(false);
        promoCodeInput = promoDialog.findViewById(R.id.dialog_promo_txtMaGiamGia);
        promoErrorText = promoDialog.findViewById(R.id.dialog_promo_txtLoi);
        LinearLayout applyLayout = promoDialog.findViewById(R.id.dialog_promo_btnApDungMaGiamGia);
        LinearLayout cancelLayout = promoDialog.findViewById(R.id.dialog_promo_btnHuy);
        // Refills the last accepted code so it can be edited or sent again.
        if (!promoCode.equals("")) promoCodeInput.setText(promoCode);
        applyLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // A blank or whitespace-only input shows the prompt inside the dialog and sends
                // nothing.
                if (promoCodeInput.getText().toString().trim().equalsIgnoreCase("")) {
                    promoErrorText.setText(getResources().getString(R.string.nhap_ma_giam_gia));
                    promoErrorText.setVisibility(View.VISIBLE);
                } else {
                    if (Tool.checkInternetMobile(Activity_ThongTinLienHe.this)) {
                        requestPromo(Activity_ThongTinLienHe.this);
                    } else {
                        show_snackbar_internet();
                    }
                }
            }
        });
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { promoDialog.dismiss(); }
        });
        if (!promoDialog.isShowing()) promoDialog.show();
    }

    /**
     * Looks up the trimmed code with a GET, appending it to the decoded base URL. A reply with
     * "data" sets the discount and the code and closes the dialog; any other reply, a parse
     * failure or a network error keeps the dialog open with the wrong-code message.
     */
    private void GetMaGiamGia() {
        // A new progress dialog replaces the one from AnhXa, and later bookings show this one.
        progressDialog = new Tool.ProgressDialog(this);
        progressDialog.show();
        try {
            String requestURL = MaHoa.giai_ma(Config.GET_PROMO_CODE) + promoCodeInput.getText().toString().trim();
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
            StringRequest stringRequest = new StringRequest(Request.Method.GET, requestURL,
                    new Response.Listener<String>() {
                        @Override public void onResponse(String response) {
                            // The discount and its code are cleared before parsing, so a rejected
                            // or unreadable reply removes any discount accepted earlier, from the
                            // total shown too.
                            discountAmount = 0;
                            promoCode = "";
                            tinh_tien();
                            try {
                                JSONObject obj = new JSONObject(response);
                                Log.v("JSON", "" + obj);
                                if (obj.has("data")) {
                                    // The "data" value must parse as an int, otherwise the catch
                                    // shows the wrong-code message and the discount stays 0. A
                                    // value of "50000" lowers the shown total by 50,000.
                                    discountAmount = Integer.parseInt(obj.getString("data"));
                                    promoCode = promoCodeInput.getText().toString().trim();
                                    tinh_tien();
                                    promoDialog.dismiss();
                                    promoErrorText.setVisibility(View.GONE);
                                } else {
                                    promoErrorText.setText(getResources().getString(R.string.ma_giam_gia_khong_dung));
                                    promoErrorText.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                                Log.e("loiiii json", "" + e.getMessage());
                                promoErrorText.setText(getResources().getString(R.string.ma_giam_gia_khong_dung));
                                promoErrorText.setVisibility(View.VISIBLE);
                            }
                            progressDialog.dismiss();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override public void onErrorResponse(VolleyError error) {
                            progressDialog.dismiss();
                            Log.v("loiiii", "Error :" + error.toString());
                            promoErrorText.setText(getResources().getString(R.string.ma_giam_gia_khong_dung));
                            promoErrorText.setVisibility(View.VISIBLE);
                        }
                    }) {
                // The second header's name is decoded from Config and carries the same stored
                // preference key that SEND_BOOKING sends.
                @Override public Map getHeaders() {
                    Map headers = new HashMap();
                    headers.put("Content-Type", "application/x-www-form-urlencoded");
                    try {
                        headers.put(MaHoa.giai_ma(Config.NAME_HEADER), Tool.GET_PREFERENCES_KEY(getApplicationContext()));
                    } catch (Exception e) {
                        Log.v("loiiiii", "" + e.getMessage());
                    }
                    return headers;
                }
            };
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            Log.v("loiiiii2", "" + e.getMessage());
        }
    }

    /**
     * Indefinite snackbar anchored on the payment row. Its action retries the promo lookup when a
     * connection is back, or shows a fresh snackbar if not, so it keeps returning until the device
     * is online or the screen closes.
     */
    public void show_snackbar_internet() {
        Snackbar snackbar = Snackbar
                .make(paymentMethodLayout, R.string.loi_internet, Snackbar.LENGTH_INDEFINITE)
                .setAction("THỬ LẠI", new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        if (Tool.checkInternetMobile(getApplicationContext())) {
                            requestPromo(Activity_ThongTinLienHe.this);
                        } else {
                            show_snackbar_internet();
                        }
                    }
                });
        snackbar.setActionTextColor(Color.RED);
        View sbView = snackbar.getView();
        // Styles the snackbar's own text view, found through the support library's snackbar_text
        // id: white text at size 13, with the action in red.
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(13);
        snackbar.show();
    }

    /**
     * Recomputes the shown total from Data.TONG_TIEN_THUE_PHI, plus both sell amounts of every
     * adult and child entry, plus Data.PHI_GIAO_VE for payment type 1, minus the discount, and
     * stores it in totalAmountValue. Every luggage amount must parse as an int.
     */
    public void tinh_tien() {
        int phiHanhLy = 0;
        int tong = Data.TONG_TIEN_THUE_PHI;
        for (int i = 0; i < arr_hanh_ly_nl.size(); i++) {
            // phiHanhLy holds one row's sum and is overwritten each pass while tong accumulates.
            // Base 1,500,000, one adult at 200,000 and 0, type 1 with a fee of 30,000 and discount
            // 50,000: 1,500,000 + 200,000 + 30,000 - 50,000 = 1,680,000.
            phiHanhLy = Integer.parseInt(arr_hanh_ly_nl.get(i).getGia_ban_di()) + Integer.parseInt(arr_hanh_ly_nl.get(i).getGia_ban_ve());
            tong += phiHanhLy;
        }
        for (int i = 0; i < arr_hanh_ly_te.size(); i++) {
            phiHanhLy = Integer.parseInt(arr_hanh_ly_te.get(i).getGia_ban_di()) + Integer.parseInt(arr_hanh_ly_te.get(i).getGia_ban_ve());
            tong += phiHanhLy;
        }
        if (paymentType == 1) tong += Data.PHI_GIAO_VE;
        if (discountAmount != 0) tong -= discountAmount;
        totalAmountValue = tong;
        totalPriceText.setText(getResources().getString(R.string.tong_tien) + " " + Tool.formatNumber(tong) + " " + getResources().getString(R.string.vnd));
    }

    /**
     * Sum of every adult and child sell amount on both legs, without base, fee or discount;
     * getDataSend sends it as bag_fee. Two adults at 200,000 and 0, and 150,000 and 150,000, give
     * 500,000.
     */
    public int tong_tien_hanh_ly() {
        int phiHanhLy = 0;
        for (int i = 0; i < arr_hanh_ly_nl.size(); i++) {
            phiHanhLy += Integer.parseInt(arr_hanh_ly_nl.get(i).getGia_ban_di()) + Integer.parseInt(arr_hanh_ly_nl.get(i).getGia_ban_ve());
        }
        for (int i = 0; i < arr_hanh_ly_te.size(); i++) {
            phiHanhLy += Integer.parseInt(arr_hanh_ly_te.get(i).getGia_ban_di()) + Integer.parseInt(arr_hanh_ly_te.get(i).getGia_ban_ve());
        }
        return phiHanhLy;
    }
}
