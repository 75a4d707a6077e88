/*
 * Shows a month calendar for choosing the return day of a trip, and feeds its adapter a list of
 * the lowest return fares per day. On creation it opens on the stored return month and sends two
 * fare requests, one per provider code "VJ" and "BL". Each reply is parsed on an OkHttp worker
 * thread and passed to the UI thread. There, its inbound prices are merged into arr_giare by
 * keeping the smaller value per day. Paging resets that list, moves the shared month calendar and
 * repeats both requests; a reply for a month no longer shown is dropped. Picking an allowed day
 * stores both travel dates in Data and opens Activity_ShowCB.
 */
package com.evnenor.Vemaybay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnenor.Data.Config;
import com.evnenor.Data.Data;
import com.evnenor.Data.MaHoa;
import com.evnenor.Data.Tool;
import com.evnenor.Model.CheapFlight;
import com.evnenor.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its instance fields are written by click handlers and by Runnables that reply callbacks post to
 * the UI thread. Its static date fields carry values from one request to the next.
 */
public class Activity_ShowVeRe_Ve extends AppCompatActivity {

    // Calendar
    public GregorianCalendar month, itemmonth; // calendar instances.
    public CalendarAdapter2 adapter;// adapter instance
    public TextView actionbarDateText, titleText; // action bar, title
    public GridView calendarGrid; // calendar gridview
    public ArrayList<String> items; // container to store calendar items
    /**
     * Has 42 slots, each starting at the no-fare sentinel 100000000. Slot i holds the lowest
     * return fare found for day i+1, so any real fare replaces the sentinel. The list is only ever
     * changed with set and never reassigned, so the instance handed to the adapter is the one the
     * merge writes into.
     */
    public ArrayList<Integer> arr_giare = new ArrayList(Arrays.asList(100000000, 100000000, 100000000, 100000000, 100000000, 100000000, 100000000,
        100000000, 100000000, 100000000, 100000000, 100000000, 100000000, 100000000,
        100000000, 100000000, 100000000, 100000000, 100000000, 100000000, 100000000,
        100000000, 100000000, 100000000, 100000000, 100000000, 100000000, 100000000,
        100000000, 100000000, 100000000, 100000000, 100000000, 100000000, 100000000,
        100000000, 100000000, 100000000, 100000000, 100000000, 100000000, 100000000));
    public LinearLayout noResultLayout, loadingLayout, nextButton, previousButton;
    /**
     * loadCheapFlights rewrites ngay_di and ngay_ve on every request, as dd/MM/yyyy strings for
     * the outbound and inbound dates it sends.
     */
    public static String ngay_di = "", ngay_ve = "";
    public static String ngay_chon_di = "";
    public static String ngay_chon_ve = "";
    public static int ngayDi1, thangDi1, namDi1;
    /**
     * Parts of the inbound date sent to the server; as static ints they start at 0.
     * loadCheapFlights moves them to the requested outbound date whenever the two dates differ.
     */
    public static int ngayDi2, thangDi2, namDi2;

    /**
     * Applied to each request's connect, write and read timeouts alike.
     */
    public int timeoutSeconds = 30;

    /**
     * Binds the layout views to fields, so it must run after setContentView and before any of them
     * is used. onCreate calls it before attaching the adapter. It also starts items as a fresh
     * empty list.
     */
    public void AnhXa() {
        LinearLayout action_bar_layout = findViewById(R.id.text);
        noResultLayout = findViewById(R.id.showcb_vr_lin_khong_tim_thay);
        items = new ArrayList<String>();
        calendarGrid = findViewById(R.id.gridview);
        titleText = findViewById(R.id.title);
        previousButton = findViewById(R.id.previous);
        nextButton = findViewById(R.id.next);
        loadingLayout = findViewById(R.id.show_vr_linLoading);
    }

    /**
     * Replaces the default bar with a custom layout, filled from Data's route codes, passenger
     * counts and trip type. Nothing happens if the activity has no support action bar. Any
     * exception during setup is logged and closes the activity with the same slide-back animation
     * as the back button.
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
                // The custom view's parent is cast to Toolbar to clear its content insets, so the
                // custom layout spans the full width, and to colour it. A failed cast ends in the
                // catch, which closes the screen.
                Toolbar parent = (Toolbar) actionBar.getCustomView().getParent();
                parent.setContentInsetsAbsolute(0, 0);
                parent.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                TextView actionbar_txtMaNoiDi = parent.findViewById(R.id.actionbar_showcb_txtMaNoiDi);
                TextView actionbar_txtMaNoiDen = parent.findViewById(R.id.actionbar_showcb_txtMaNoiDen);
                TextView actionbar_txtNguoiLon = parent.findViewById(R.id.actionbar_showcb_txtNguoiLon);
                TextView actionbar_txtTreEm = parent.findViewById(R.id.actionbar_showcb_txtTreEm);
                TextView actionbar_txtTreSS = parent.findViewById(R.id.actionbar_showcb_txtTreSS);
                actionbarDateText = parent.findViewById(R.id.actionbar_showcb_txtNgayDi);
                ImageView actionbar_imgArrow = parent.findViewById(R.id.actionbar_showcb_imgArrow);

                LinearLayout actionbar_lin_tre_em = parent.findViewById(R.id.actionbar_khuhoi_lintreem);
                LinearLayout actionbar_lin_tress = parent.findViewById(R.id.actionbar_khuhoi_lintress);
                actionbar_txtMaNoiDi.setText(Data.MA_NOI_DI);
                actionbar_txtMaNoiDen.setText(Data.MA_NOI_DEN);
                actionbar_txtNguoiLon.setText(Data.NGUOI_LON + "");
                actionbar_txtTreEm.setText(Data.TRE_EM + "");
                actionbar_txtTreSS.setText(Data.EM_BE + "");
                // A CHIEU of 1 shows the one-way arrow; any other value shows the round-trip
                // arrow.
                if (Data.CHIEU == 1) {
                    actionbar_imgArrow.setImageDrawable(getResources().getDrawable(R.mipmap.ic_1chieu_w));
                } else {
                    actionbar_imgArrow.setImageDrawable(getResources().getDrawable(R.mipmap.ic_2chieu_w));
                }
                actionbarDateText.setText(getResources().getText(R.string.chon_ngay_ve));
                // The child and infant rows are shown only when their counts are non-zero.
                if (Data.TRE_EM != 0) {
                    actionbar_lin_tre_em.setVisibility(View.VISIBLE);
                } else {
                    actionbar_lin_tre_em.setVisibility(View.GONE);
                }

                if (Data.EM_BE != 0) {
                    actionbar_lin_tress.setVisibility(View.VISIBLE);
                } else {
                    actionbar_lin_tress.setVisibility(View.GONE);
                }

                LinearLayout actionbar_btnback = parent.findViewById(R.id.actionbar_showcb_btnback);
                actionbar_btnback.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // finish comes before overridePendingTransition so the slide animation
                        // applies to leaving this screen.
                        finish();
                        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                    }
                });

                LinearLayout actionbar_btnFilter = parent.findViewById(R.id.actionbar_showcb_btnFilter);
                actionbar_btnFilter.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.v("loiii", e.getMessage());
            finish();
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        }


    }

    /**
     * Pads a one-character string with a leading zero: "7" becomes "07". Longer strings and the
     * empty string are returned unchanged, and a null argument throws a NullPointerException on
     * length().
     */
    public String padTwoDigits(String digit) {
        if (digit.length() == 1) {
            return "0" + digit;
        } else {
            return digit;
        }
    }

    /**
     * Advances the calendar one month and reloads fares, but only with a mobile connection. The
     * nine-month limit is tested against the month currently shown, before it advances, so a shown
     * month up to nine months ahead can still move forward once more.
     */
    public void nextMonth() {
        if (Tool.checkInternetMobile(getApplicationContext())) {
            items = new ArrayList<String>();
            GregorianCalendar maxDate = (GregorianCalendar) GregorianCalendar.getInstance();
            maxDate.add(Calendar.MONTH, +9);
            if (month.getTime().after(maxDate.getTime())) {
                Tool.show_snackbar(calendarGrid, getResources().getString(R.string.loi_next), Snackbar.LENGTH_LONG);
            } else {

                // Fares are reset to the sentinel before the new month loads. The merge only keeps
                // smaller values, so without this reset the previous month's cheaper fares would
                // survive into the new month.
                for (int i = 0; i < 42; i++) {
                    arr_giare.set(i, 100000000);
                }
                // In December, the actual maximum of MONTH is 11 for a Gregorian calendar, so the
                // date rolls to January 1 of the next year. Otherwise only MONTH is incremented
                // and the day of month is kept.
                if (month.get(GregorianCalendar.MONTH) == month.getActualMaximum(GregorianCalendar.MONTH)) {
                    month.set((month.get(GregorianCalendar.YEAR) + 1), month.getActualMinimum(GregorianCalendar.MONTH), 1);
                } else {
                    month.set(GregorianCalendar.MONTH,
                        month.get(GregorianCalendar.MONTH) + 1);
                }
                // Stays visible until the first reply for this month reaches loadJsonChieuVe.
                loadingLayout.setVisibility(View.VISIBLE);

                loadCheapFlights("VJ");
                loadCheapFlights("BL");
            }
        } else {
            Tool.show_snackbar(calendarGrid, getResources().getString(R.string.loi_internet), Snackbar.LENGTH_LONG);
        }

    }


    /**
     * Moves back one month, but refuses to go earlier than the departure month. The departure date
     * is parsed from Activity_ShowVeRe.ngay_chon_di as day/month/year parts: index 0 is the day,
     * index 1 the one-based month (hence the minus 1) and index 2 the year. The adapter is
     * notified before the check, whatever its outcome.
     */
    public void previousMonth() {
        if (Tool.checkInternetMobile(getApplicationContext())) {
            adapter.notifyDataSetChanged();

            GregorianCalendar ngayDiDate = (GregorianCalendar) GregorianCalendar.getInstance();
            ngayDiDate.set(Integer.parseInt(Tool.SplitString(Activity_ShowVeRe.ngay_chon_di, "/")[2]),
                Integer.parseInt(Tool.SplitString(Activity_ShowVeRe.ngay_chon_di, "/")[1]) - 1, Integer.parseInt(Tool.SplitString(Activity_ShowVeRe.ngay_chon_di, "/")[0]));
            // When the shown year and month equal the departure ones, only a snackbar is shown: no
            // reset and no fetch.
            if (month.get(Calendar.YEAR) == ngayDiDate.get(Calendar.YEAR) && month.get(Calendar.MONTH) == ngayDiDate.get(Calendar.MONTH)) {
                Tool.show_snackbar(calendarGrid, getResources().getString(R.string.loi_prev), Snackbar.LENGTH_LONG);
            } else {
                for (int i = 0; i < 42; i++) {
                    arr_giare.set(i, 100000000);
                }

                // In January, the actual minimum of MONTH is 0, so the date rolls to December 1 of
                // the previous year. Otherwise MONTH is decremented and the day of month is kept.
                if (month.get(GregorianCalendar.MONTH) == month.getActualMinimum(GregorianCalendar.MONTH)) {
                    month.set((month.get(GregorianCalendar.YEAR) - 1), month.getActualMaximum(GregorianCalendar.MONTH), 1);
                } else {
                    month.set(GregorianCalendar.MONTH, month.get(GregorianCalendar.MONTH) - 1);
                }
                loadingLayout.setVisibility(View.VISIBLE);
                loadCheapFlights("VJ");
                loadCheapFlights("BL");
            }
        } else {

            Tool.show_snackbar(calendarGrid, getResources().getString(R.string.loi_internet), Snackbar.LENGTH_LONG);
        }

    }

    /**
     * Builds and enqueues one multipart POST for one provider, from month and from Data's route
     * and passenger counts, and returns at once; the reply is handled on OkHttp's thread. An
     * exception while building the request is logged, and nothing is sent.
     */
    public void loadCheapFlights(final String provider_code) {

        try {
            int trip_type = Data.CHIEU;
            String dep_code = Data.MA_NOI_DI;
            String arv_code = Data.MA_NOI_DEN;
            String adt_count = Data.NGUOI_LON + "";
            String chd_count = Data.TRE_EM + "";
            String inf_count = Data.EM_BE + "";
            String thang = (month.get(Calendar.MONTH) + 1) + "";
            // The month asked for: a reply that comes back after the user has paged to another
            // month is dropped, not merged into that month's prices.
            final GregorianCalendar thangHoi = (GregorianCalendar) month.clone();
            // The outbound day is 10, unless the shown month is the current calendar month, in
            // which case it is today's day. For example, with month index 2 in year Y and another
            // month current, outbound_date becomes Y-03-10 and ngay_di becomes 10/03/Y; on day 25
            // of the current month, ngay is "25".
            String ngay = "10";
            if (month.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)
                && month.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH)) {
                ngay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "";
                Log.v("ngay", ngay);
            }
            String nam = month.get(Calendar.YEAR) + "";
            String ngayDi = nam + "-" + padTwoDigits(thang) + "-" + padTwoDigits(ngay);
            ngay_di = padTwoDigits(ngay) + "/" + padTwoDigits(thang) + "/" + nam;
            String ngayVe = "";
            if (Data.CHIEU == 2) {

                // The inbound date is built from the static fields. For example, ngayDi2 5 and
                // thangDi2 4 give Y-04-05 and 05/04/Y before the comparison below.
                String thang_di_2 = thangDi2 + "";
                String ngay_di_2 = ngayDi2 + "";
                String nam_di_2 = namDi2 + "";
                ngayVe = nam_di_2 + "-" + padTwoDigits(thang_di_2) + "-" + padTwoDigits(ngay_di_2);
                ngay_ve = padTwoDigits(ngay_di_2) + "/" + padTwoDigits(thang_di_2) + "/" + nam_di_2;
                // The server answers "inbound" for the month of inbound_date, and this calendar
                // shows the month on screen: whenever the stored return date differs from the
                // outbound date, it is replaced by it, and the static day, month and year fields
                // are moved with it.
                int soSanh = Tool.soSanhNgay_str(ngay_di, ngay_ve);
                if (soSanh != 0) {
                    ngay_ve = ngay_di;
                    ngayDi2 = Integer.parseInt(ngay);
                    thangDi2 = Integer.parseInt(thang);
                    namDi2 = Integer.parseInt(nam);
                    ngayVe = ngayDi;
                }
                Log.v("ngayVe", ngayVe);
            }


            Log.v("ngayVengayVengayVe", ngayDi + " - " + ngayVe);
            // The form always carries route, outbound date, the three passenger counts, the
            // provider and a domain value decoded from Config by MaHoa.giai_ma.
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("dep_code", dep_code).addFormDataPart("arv_code", arv_code).addFormDataPart("outbound_date", ngayDi).addFormDataPart("adt_count", adt_count).addFormDataPart("chd_count", chd_count).addFormDataPart("inf_count", inf_count).addFormDataPart("provider_code", provider_code).addFormDataPart("domain", MaHoa.giai_ma(Config.DOMAIN_NAME));
            // trip_type was read from Data.CHIEU when this call began, so inbound_date is sent
            // only for a two-way search.
            if (trip_type == 2) {
                builder.addFormDataPart("inbound_date", ngayVe);
            }
            MultipartBody requestBody = builder.build();
            // A new client is built for each call, using timeoutSeconds for connect, write and
            // read.
            OkHttpClient client = new OkHttpClient.Builder().connectTimeout(timeoutSeconds, TimeUnit.SECONDS).writeTimeout(timeoutSeconds, TimeUnit.SECONDS).readTimeout(timeoutSeconds, TimeUnit.SECONDS).build();
            // The URL and the header name are decoded by MaHoa.giai_ma; the header value comes
            // from Tool.GET_PREFERENCES_KEY.
            Request request = new Request.Builder().url(MaHoa.giai_ma(Config.SEARCH_CHEAP)).post(requestBody).addHeader(MaHoa.giai_ma(Config.NAME_HEADER), Tool.GET_PREFERENCES_KEY(getApplicationContext())).build();
            // The request runs asynchronously. A failure is only logged, so the loading layout
            // stays visible until a later response for the month shown hides it.
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.v("loiii", e.getMessage());
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Runs on an OkHttp worker thread. The reply is acted on only if "error" is
                    // the string "false" and "message", "provider_code" and "data" are all
                    // present; any other reply is ignored, and the loading layout stays as it was.
                    try {
                        final ArrayList<CheapFlight> cf_lowest_chieudi = new ArrayList<CheapFlight>();
                        final ArrayList<CheapFlight> cf_lowest_chieuve = new ArrayList<CheapFlight>();
                        // Reading the body can throw IOException, which propagates out of
                        // onResponse rather than reaching the JSONException catch.
                        String res = response.body().string();
                        Log.v("resspone-cheap", "RES: " + res);
                        JSONObject jsonObject = new JSONObject(res);
                        if (jsonObject.has("error")) {
                            if ((jsonObject.getString("error").equals("false"))) {
                                if (jsonObject.has("message")) {
                                    if (jsonObject.has("provider_code")) {
                                        if (jsonObject.has("data")) {
                                            JSONObject json_data = jsonObject.getJSONObject("data");
                                            if (json_data.has("outbound")) {
                                                JSONObject outbound = json_data.getJSONObject("outbound");

                                                // Keys "1" to "42" are read; a missing or empty
                                                // value becomes the sentinel string. Each entry is
                                                // tagged 1 here and 2 in the inbound loop.
                                                for (int i = 1; i <= 42; i++) {
                                                    String value = "100000000";
                                                    if (outbound.has(i + "")) {
                                                        value = outbound.getString(i + "");
                                                    }
                                                    if(value.equals("")){
                                                        value = "100000000";
                                                    }
                                                    Log.v("1234567890000", i + " - " + value);
                                                    CheapFlight cf = new CheapFlight(i + "", value, 1);
                                                    cf_lowest_chieudi.add(cf);
                                                }
                                            }
                                            if (json_data.has("inbound")) {
                                                JSONObject inbound = json_data.getJSONObject("inbound");
                                                for (int i = 1; i <= 42; i++) {
                                                    String value = "100000000";

                                                    if (inbound.has(i + "")) {

                                                        value = inbound.getString(i + "");
                                                    }

                                                    if(value.equals("")){
                                                        value = "100000000";
                                                    }
                                                    Log.v("1234567890111", i + " - " + value);
                                                    CheapFlight cf = new CheapFlight(i + "", value, 2);
                                                    cf_lowest_chieuve.add(cf);
                                                }
                                            }
                                            // Each provider's response overwrites the shared raw
                                            // JSON and is merged before the other can replace it.
                                            // The two calls finish in any order, and the minimum
                                            // merge makes that order irrelevant.
                                            synchronized (Data.class) {
                                                Data.JS_VE_RE = res;
                                                loadJsonChieuVe(Activity_ShowVeRe_Ve.this, thangHoi);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    } catch (JSONException e) {

                    }
                }
            });
        } catch (Exception e) {
            Log.v("loiii", e.getMessage());
        }


    }


    /**
     * Reads Data.JS_VE_RE on the calling thread, while the caller still holds the lock on
     * Data.class, into js_result. The UI-thread work therefore parses this reply even if the other
     * provider's reply later overwrites the shared field. The list work then runs on the UI
     * thread, so arr_giare and the views are touched from one thread only.
     */
    public void loadJsonChieuVe(final Context activity, final GregorianCalendar thangHoi) {
        final String js_result = Data.JS_VE_RE;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The stale check compares year and month only, matching how paging moves month.
                if (thangHoi.get(Calendar.YEAR) != month.get(Calendar.YEAR)
                    || thangHoi.get(Calendar.MONTH) != month.get(Calendar.MONTH)) return;
                try {
                    // Loading is hidden before parsing, so the first reply for the month hides it
                    // even if that reply then fails to parse.
                    loadingLayout.setVisibility(View.GONE);
                    ArrayList<Integer> arr_gia_thang = new ArrayList();
                    // An empty stored reply shows the no-result layout and leaves the fares
                    // unchanged.
                    if (js_result.equals("")) {
                        noResultLayout.setVisibility(View.VISIBLE);
                    } else {
                        JSONObject obj = new JSONObject(js_result);
                        if (obj.has("data")) {
                            JSONObject data = obj.getJSONObject("data");
                            if (data.has("inbound")) {
                                JSONObject inbound = data.getJSONObject("inbound");
                                for (int i = 0; i < 42; i++) {
                                    int price = 0;
                                    // Only keys "1" to "31" are read, for day numbers 1 to 31. A
                                    // missing key or an empty string becomes the no-fare sentinel.
                                    if (i <= 30) {
                                        // A non-numeric price string throws a
                                        // NumberFormatException, which the general catch below
                                        // turns into the no-result layout. Fares already merged
                                        // from the other provider stay in arr_giare.
                                        price = (inbound.optString((i + 1) + "").equals("")) ? 100000000 : Integer.parseInt(inbound.optString((i + 1) + ""));
                                    }
                                    price = (i < 31) ? price : 100000000;
                                    arr_gia_thang.add(price);
                                }
                                // The merge covers indexes 0 to 34. For example, if day 5 (index
                                // 4) is 1200000 from "VJ" and 990000 from "BL", index 4 ends at
                                // 990000 whichever reply arrives first.
                                for (int i = 0; i < 35; i++) {
                                    if (arr_gia_thang.get(i) < arr_giare.get(i)) {
                                        arr_giare.set(i, arr_gia_thang.get(i));
                                    }
                                }
                                // The adapter is told about the change only after the whole merge,
                                // on the UI thread.
                                adapter.notifyDataSetChanged();
                                noResultLayout.setVisibility(View.GONE);
                            } else {
                                noResultLayout.setVisibility(View.VISIBLE);
                            }
                        }


                    }


                } catch (JSONException jso) {
                    noResultLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    Log.v("loi ", e.getMessage());
                    noResultLayout.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_ve_re);
        Locale.setDefault(Locale.getDefault());
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        /*Custom ActionBar*/
        Custom_Actionbar();
        /*Anh xa*/
        AnhXa();
        month = (GregorianCalendar) GregorianCalendar.getInstance();
        // When Tool.soSanhNgay_str returns 1 for Activity_ShowVeRe's two date strings, the
        // return-date parts are replaced by the departure date's parts. Tool.part_int indexes 2, 1
        // and 0 give the year, month and day.
        if (Tool.soSanhNgay_str(Activity_ShowVeRe.ngay_di, Activity_ShowVeRe.ngay_ve) == 1) {
            Activity_ShowVeRe.namDi2 = Tool.part_int(Activity_ShowVeRe.ngay_di, 2);
            Activity_ShowVeRe.thangDi2 = Tool.part_int(Activity_ShowVeRe.ngay_di, 1);
            Activity_ShowVeRe.ngayDi2 = Tool.part_int(Activity_ShowVeRe.ngay_di, 0);

        }

        // The one-based month is shifted to the zero-based MONTH field. Padding and parsing again
        // leave the number unchanged: thangDi2 3 gives "2", then "02", then 2, which is March.
        month.set(Activity_ShowVeRe.namDi2, Integer.parseInt(padTwoDigits(String.valueOf(Activity_ShowVeRe.thangDi2 - 1))), Integer.parseInt(padTwoDigits(String.valueOf(Activity_ShowVeRe.ngayDi2))));
        itemmonth = (GregorianCalendar) month.clone();
        items = new ArrayList<String>();
        // The adapter receives the same month and arr_giare instances that paging and the merge
        // change in place.
        adapter = new CalendarAdapter2(this, month, arr_giare);
        calendarGrid.setAdapter(adapter);
        // Loads the return month's fares from both providers, as the departure calendar does.
        loadingLayout.setVisibility(View.VISIBLE);
        loadCheapFlights("VJ");
        loadCheapFlights("BL");
        // Prompts the user to pick the return day.
        Toast.makeText(Activity_ShowVeRe_Ve.this, getResources().getString(R.string.chon_tiep_ngay_ve), Toast.LENGTH_SHORT).show();

        titleText.setText(android.text.format.DateFormat.format("MMMM yyyy", month));
        // refreshCalendar runs even when paging was refused, and then simply redraws the unchanged
        // month.
        previousButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                previousMonth();
                refreshCalendar();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                nextMonth();
                refreshCalendar();

            }
        });
        calendarGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // Entries of CalendarAdapter2.dayString are split on "-" into year, month and day,
                // and leading zeros are stripped before parsing: "07" becomes 7.
                String selectesStr = CalendarAdapter2.dayString.get(position);
                String[] ngay = selectesStr.split("-");
                int cal_ngay = Integer.parseInt(ngay[2].replaceFirst("^0*", ""));

                // days of the neighbouring months shown in the grid are ignored
                if (cal_ngay <= 10 || position >= 8) {

                    // A first-row cell is kept only for day 10 or lower, so 29 at position 2 is
                    // skipped. A cell after position 28 with a day below 7, such as 3 at position
                    // 33, is skipped here.
                    if (cal_ngay < 7 && position > 28) {

                    } else {

                        if (Tool.checkInternetMobile(getApplicationContext())) {
                            // In the current month, days before today are refused first, with the
                            // same message as the departure-date error. The departure check then
                            // still applies.
                            if (month.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)
                                && month.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH)) {
                                if (cal_ngay < Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
                                    Tool.show_snackbar(calendarGrid, getResources().getString(R.string.loi_chon_ngay_ve_sau_ngay_di) + " " + Activity_ShowVeRe.ngay_chon_di, Snackbar.LENGTH_LONG);
                                } else {
                                    GregorianCalendar ngay_di_day = (GregorianCalendar) GregorianCalendar.getInstance();
                                    ngay_di_day.set(Integer.parseInt(Tool.SplitString(Activity_ShowVeRe.ngay_chon_di, "/")[2]),
                                        Integer.parseInt(Tool.SplitString(Activity_ShowVeRe.ngay_chon_di, "/")[1]) - 1, Integer.parseInt(Tool.SplitString(Activity_ShowVeRe.ngay_chon_di, "/")[0]));
                                    // A day is refused against the departure day only when the
                                    // shown year and month are the departure ones; in any later
                                    // month every day passes.
                                    if (month.get(Calendar.YEAR) == ngay_di_day.get(Calendar.YEAR) && month.get(Calendar.MONTH) == ngay_di_day.get(Calendar.MONTH) && cal_ngay < ngay_di_day.get(Calendar.DAY_OF_MONTH)) {
                                        Tool.show_snackbar(calendarGrid, getResources().getString(R.string.loi_chon_ngay_ve_sau_ngay_di) + " " + Activity_ShowVeRe.ngay_chon_di, Snackbar.LENGTH_LONG);
                                    } else {
                                        ((CalendarAdapter2) parent.getAdapter()).setSelected(v);
                                        // The day goes in unpadded, while the month keeps its
                                        // padding from dayString, giving for example 7/03/Y. Both
                                        // travel dates are copied into Data before Activity_ShowCB
                                        // starts, and this activity is not finished.
                                        Activity_ShowVeRe.ngay_chon_ve = cal_ngay + "/" + ngay[1] + "/" + ngay[0];
                                        Data.NGAY_VE = Activity_ShowVeRe.ngay_chon_ve;
                                        Data.NGAY_DI = Activity_ShowVeRe.ngay_chon_di;
                                        Intent intent = new Intent(getApplicationContext(), Activity_ShowCB.class);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                    }
                                }
                            } else {
                                // Outside the current month, only the departure-date check
                                // applies.
                                GregorianCalendar ngay_di_day = (GregorianCalendar) GregorianCalendar.getInstance();
                                ngay_di_day.set(Integer.parseInt(Tool.SplitString(Activity_ShowVeRe.ngay_chon_di, "/")[2]),
                                    Integer.parseInt(Tool.SplitString(Activity_ShowVeRe.ngay_chon_di, "/")[1]) - 1, Integer.parseInt(Tool.SplitString(Activity_ShowVeRe.ngay_chon_di, "/")[0]));
                                if (month.get(Calendar.YEAR) == ngay_di_day.get(Calendar.YEAR) && month.get(Calendar.MONTH) == ngay_di_day.get(Calendar.MONTH) && cal_ngay < ngay_di_day.get(Calendar.DAY_OF_MONTH)) {
                                    Tool.show_snackbar(calendarGrid, getResources().getString(R.string.loi_chon_ngay_ve_sau_ngay_di) + " " + Activity_ShowVeRe.ngay_chon_di, Snackbar.LENGTH_LONG);
                                } else {
                                    ((CalendarAdapter2) parent.getAdapter()).setSelected(v);
                                    Activity_ShowVeRe.ngay_chon_ve = cal_ngay + "/" + ngay[1] + "/" + ngay[0];
                                    Data.NGAY_VE = Activity_ShowVeRe.ngay_chon_ve;
                                    Data.NGAY_DI = Activity_ShowVeRe.ngay_chon_di;
                                    Intent intent = new Intent(getApplicationContext(), Activity_ShowCB.class);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                }

                            }

                        } else {

                            // Without a connection no day is selected and nothing is stored.
                            Tool.show_snackbar(calendarGrid, getResources().getString(R.string.loi_internet), Snackbar.LENGTH_LONG);
                        }

                    }
                }

            }

        });
    }


    /**
     * Rebuilds the adapter's days, then writes the full month name and year of month in the
     * default locale. R.id.title is the same view that AnhXa binds to titleText.
     */
    public void refreshCalendar() {
        TextView title = findViewById(R.id.title);
        adapter.refreshDays();
        adapter.notifyDataSetChanged();
        title.setText(android.text.format.DateFormat.format("MMMM yyyy", month));

    }

}
