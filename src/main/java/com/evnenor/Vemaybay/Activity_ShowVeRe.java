/*
 * Shows a month grid of the cheapest fares for the route and passenger counts held in static
 * `Data` fields, and lets the user pick an outbound day. `onCreate` first parses the saved dates,
 * then builds the action bar and views, then sets `month` to the departure month. It binds
 * `CalendarAdapter` to the shared `arr_giare` list and sends two asynchronous fare requests, one
 * with provider code "VJ" and one with "BL". Each successful reply passes through `Data.JS_VE_RE`
 * into `loadJsonChieuDi`, which on the UI thread keeps the lower fare per cell across both
 * providers. The previous and next buttons reset the fares, move `month` and request again, and
 * tapping a valid day opens the next screen for a one-way or round trip.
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
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_ShowVeRe extends AppCompatActivity {
    /**
     * Static, so these values are shared by every instance and outlive the activity. `ngay_di` and
     * `ngay_ve` are rebuilt in `loadCheapFlights` as dd/MM/yyyy, and `ngay_chon_di` is set when a
     * day is tapped.
     */
    public static String ngay_di = "", ngay_ve = "",ngay_chon_di="",ngay_chon_ve="";
    /**
     * Day, month and year of the saved departure (suffix 1) and return (suffix 2) from `get_data`.
     * `loadCheapFlights` may overwrite the return fields, and that change carries into later
     * requests.
     */
    public static int namDi1=0,thangDi1=0,ngayDi1=0,namDi2=0,thangDi2=0,ngayDi2=0;
    public LinearLayout previousButton, nextButton,loadingLayout,notFoundLayout;
    public GridView gridView;
    public TextView titleText,actionbarDepartDate;

    /**
     * One entry per calendar cell: 42 cells are 6 weeks of 7 days. The value 100000000 means no
     * fare. The adapter receives this same list object, so prices are updated in place with
     * `set()`; assigning a new list would leave the adapter showing the old one.
     */
    public ArrayList<Integer> arr_giare = new ArrayList<Integer>(
            Arrays.asList( 100000000, 100000000, 100000000, 100000000, 100000000, 100000000,
                    100000000, 100000000, 100000000, 100000000, 100000000, 100000000,
                    100000000, 100000000, 100000000, 100000000, 100000000, 100000000,
                    100000000, 100000000, 100000000, 100000000, 100000000, 100000000,
                    100000000, 100000000, 100000000, 100000000, 100000000, 100000000,
                    100000000, 100000000, 100000000, 100000000, 100000000, 100000000,
                    100000000, 100000000, 100000000, 100000000, 100000000, 100000000
            ));
    /**
     * `month` is the month being shown and requested, and it is shared with the adapter.
     * `itemmonth` is only a copy taken in `onCreate`.
     */
    public GregorianCalendar month, itemmonth;
    public CalendarAdapter adapter;
    public ArrayList<String> items;
    /**
     * Used for the connect, write and read timeouts of every fare request.
     */
    public int timeoutSeconds = 30;



    /**
     * Binds the layout views and must run after `setContentView`. Everything that touches
     * `gridView`, `loadingLayout` or the buttons depends on it.
     */
    public void AnhXa() {
        LinearLayout lin_google = findViewById(R.id.text);
        notFoundLayout = findViewById(R.id.showcb_vr_lin_khong_tim_thay);
        loadingLayout = findViewById(R.id.show_vr_linLoading);

        items = new ArrayList<String>();
        gridView = findViewById(R.id.gridview);
        titleText = findViewById(R.id.title);
        previousButton = findViewById(R.id.previous);
        nextButton = findViewById(R.id.next);
    }
    /**
     * Replaces the plain title with a custom layout filled from `Data`: airport codes, passenger
     * counts and a one-way or round-trip arrow. Any exception here is logged and the activity
     * closes with the back animation.
     */
    public void Custom_Actionbar(){
        try{
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(false);
                actionBar.setDisplayShowHomeEnabled(false);
                actionBar.setDisplayShowTitleEnabled(false);
                actionBar.setDisplayShowCustomEnabled(true);
                actionBar.setCustomView(R.layout.actionbar_showcb);
                actionBar.setBackgroundDrawable(null);
                // Assumes the custom view's parent is a `Toolbar`. If the cast fails, control
                // jumps to the catch block and the screen closes.
                Toolbar parent = (Toolbar) actionBar.getCustomView().getParent();
                parent.setContentInsetsAbsolute(0, 0);

                parent.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                //--------Config view------------
                TextView actionbarTxtMaNoiDi = parent.findViewById(R.id.actionbar_showcb_txtMaNoiDi);
                TextView actionbarTxtMaNoiDen = parent.findViewById(R.id.actionbar_showcb_txtMaNoiDen);
                TextView actionbarkNguoiLon = parent.findViewById(R.id.actionbar_showcb_txtNguoiLon);
                TextView actionbarTreEm = parent.findViewById(R.id.actionbar_showcb_txtTreEm);
                TextView actionbarTreSS = parent.findViewById(R.id.actionbar_showcb_txtTreSS);
                actionbarDepartDate = parent.findViewById(R.id.actionbar_showcb_txtNgayDi);
                ImageView actionbarImgArrow = parent.findViewById(R.id.actionbar_showcb_imgArrow);
                LinearLayout actionbarLinTreEm = parent.findViewById(R.id.actionbar_khuhoi_lintreem);
                LinearLayout actionbarLinTreSS = parent.findViewById(R.id.actionbar_khuhoi_lintress);

                //-----End Config view----------

                actionbarTxtMaNoiDi.setText(Data.MA_NOI_DI);
                actionbarTxtMaNoiDen.setText(Data.MA_NOI_DEN);
                actionbarkNguoiLon.setText(Data.NGUOI_LON+"");
                actionbarTreEm.setText(Data.TRE_EM+"");
                actionbarTreSS.setText(Data.EM_BE+"");

                // `CHIEU` 1 selects the one-way arrow; any other value gets the round-trip arrow.
                if (Data.CHIEU == 1) {
                    actionbarImgArrow.setImageDrawable(getResources().getDrawable(R.mipmap.ic_1chieu_w));
                } else {
                    actionbarImgArrow.setImageDrawable(getResources().getDrawable(R.mipmap.ic_2chieu_w));
                }
                actionbarDepartDate.setText(getResources().getString(R.string.chon_ngay_di));


                // The child and infant rows are hidden when their counts are zero, so only
                // non-empty categories appear.
                if (Data.TRE_EM != 0) {
                    actionbarLinTreEm.setVisibility(View.VISIBLE);
                } else {
                    actionbarLinTreEm.setVisibility(View.GONE);
                }

                if (Data.EM_BE != 0) {
                    actionbarLinTreSS.setVisibility(View.VISIBLE);
                } else {
                    actionbarLinTreSS.setVisibility(View.GONE);
                }
                LinearLayout actionbarLinBack = parent.findViewById(R.id.actionbar_showcb_btnback);

                // The back area closes the screen with the same slide animation as the error path.
                actionbarLinBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                        overridePendingTransition(R.anim.left_to_right,R.anim.right_to_left);
                    }
                });
                LinearLayout actionbarLinFilter = parent.findViewById(R.id.actionbar_showcb_btnFilter);
                // This screen offers no filter, so the button is hidden.
                actionbarLinFilter.setVisibility(View.GONE);

            }
        }catch (Exception e){
            // On a failure the user leaves the screen rather than seeing a half-filled header.
            Log.v("loiii",""+e.getMessage());
            finish();
            overridePendingTransition(R.anim.left_to_right,R.anim.right_to_left);
        }
    }

    /**
     * Pads only one-character strings: "7" becomes "07", while "12" and "" are returned unchanged.
     * Callers pass day and month numbers to build yyyy-MM-dd and dd/MM/yyyy strings.
     */
    public String addLeadingZero(String digit) {
        if (digit.length() == 1) {
            digit = "0" + digit;
        }
        return digit;
    }

    /**
     * With no connection it shows a snackbar and returns before `month` changes.
     */
    public void nextMonth() {

        if(!Tool.checkInternetMobile(getApplicationContext())){
            Tool.show_snackbar(gridView,getResources().getString(R.string.loi_internet),Snackbar.LENGTH_LONG);
            return;
        }
        // The limit is today plus 9 months. The check runs before the increment and compares full
        // dates, so the last allowed step can land one month past the limit.
        GregorianCalendar mMax = (GregorianCalendar) GregorianCalendar.getInstance();
        mMax.add(GregorianCalendar.MONTH, 9); // Next 9 month

        if (this.month.getTime().after(mMax.getTime()))
        {
            Tool.show_snackbar(gridView,getResources().getString(R.string.loi_next),Snackbar.LENGTH_LONG);
        }
        else
        {
            // Every cell goes back to the no-fare value so the new month's minimum merge does not
            // keep fares from the month just left.
            for (int i = 0; i < 42; i++) {
                arr_giare.set(i, 100000000);
            }
            // For a Gregorian calendar `getActualMaximum(MONTH)` is December. From December the
            // code moves to January of the next year, day 1; otherwise it adds one month and keeps
            // the year and day.
            if (this.month.get(GregorianCalendar.MONTH) == this.month.getActualMaximum(GregorianCalendar.MONTH))
            {
                this.month.set((this.month.get(GregorianCalendar.YEAR) + 1), this.month.getActualMinimum(
                        GregorianCalendar.MONTH), 1);
            }
            else
            {
                this.month.set(GregorianCalendar.MONTH, this.month.get(GregorianCalendar.MONTH) + 1);
            }
            // The loading view stays up until `loadJsonChieuDi` accepts a reply for this month.
            loadingLayout.setVisibility(View.VISIBLE);
            // Call api cheapflight require request thoi gian
            loadCheapFlights("VJ");
            // One request per provider. Both replies are merged by minimum, so their order of
            // arrival does not change the result.
            loadCheapFlights("BL");

        }
    }

    /**
     * Mirrors `nextMonth` but refuses to go earlier than the current calendar month, matched by
     * both year and month.
     */
    public void previousMonth() {
        if(!Tool.checkInternetMobile(getApplicationContext())){
            Tool.show_snackbar(gridView,getResources().getString(R.string.loi_internet),Snackbar.LENGTH_LONG);
            return;
        }
        if ((this.month.get(GregorianCalendar.YEAR) == Calendar.getInstance().get(GregorianCalendar.YEAR))
                && (this.month.get(GregorianCalendar.MONTH) == Calendar.getInstance().get(GregorianCalendar.MONTH)))
        {
            Tool.show_snackbar(gridView,getResources().getString(R.string.loi_prev),Snackbar.LENGTH_LONG);
        }
        else
        {
            // Resets fares for the same reason as in `nextMonth`.
            for (int i = 0; i < 42; i++) {
                arr_giare.set(i, 100000000);
            }

            // From January the code moves to December of the previous year, day 1; otherwise it
            // subtracts one month in the same year.
            if (this.month.get(GregorianCalendar.MONTH) == this.month.getActualMinimum(GregorianCalendar.MONTH))
            {
                this.month.set((this.month.get(GregorianCalendar.YEAR) - 1), this.month.getActualMaximum(
                        GregorianCalendar.MONTH), 1);
            }
            else
            {
                this.month.set(GregorianCalendar.MONTH, this.month.get(GregorianCalendar.MONTH) - 1);
            }
            // Same loading and two-provider request sequence as `nextMonth`.
            loadingLayout.setVisibility(View.VISIBLE);
            // Call api cheapflight require request thoi gian
            loadCheapFlights("VJ");
            loadCheapFlights("BL");
        }
    }
    /**
     * Splits `Data.NGAY_DI` (and `Data.NGAY_VE` for a round trip) into day, month and year by
     * index 0, 1 and 2. A parse failure is only logged, so the static fields keep whatever they
     * held before.
     */
    public void get_data(){
        try{
            ngayDi1 = part_int(Data.NGAY_DI,0);
            thangDi1 = part_int(Data.NGAY_DI,1);
            namDi1 = part_int(Data.NGAY_DI,2);
            if(Data.CHIEU == 2){
                ngayDi2 = part_int(Data.NGAY_VE,0);
                thangDi2 = part_int(Data.NGAY_VE,1);
                namDi2 = part_int(Data.NGAY_VE,2);
            }
        }catch (Exception e){
            Log.v("loiii",""+e.getMessage());
        }
    }
    /**
     * Sends one asynchronous form POST asking one provider for the shown month's fares. Shared
     * state is read from `Data` and `month`. The reply is handled on an OkHttp thread and handed
     * to `loadJsonChieuDi`.
     */
    public void loadCheapFlights(String nha_bay) {

        try{
            int chieu = 0;
            String noiDi = "", noiDen = "", ngayDi = "", thangDi = "", namDi = "", nguoiLon = "", treEm = "", emBe = "";
            // Get all info require
            chieu = Data.CHIEU;
            noiDi = Data.MA_NOI_DI;
            noiDen = Data.MA_NOI_DEN;
            nguoiLon = Data.NGUOI_LON+"";
            treEm = Data.TRE_EM+"";
            emBe = Data.EM_BE+"";

            // `GregorianCalendar.MONTH` is zero-based, so index 2 becomes "3" (March).
            thangDi = this.month.get(GregorianCalendar.MONTH) + 1 + "";
            // The month asked for: a reply that comes back after the user has paged to another
            // month is dropped, not merged into that month's cells.
            final GregorianCalendar thangHoi = (GregorianCalendar) this.month.clone();

            // For any month other than the current one, the request uses day 10.
            ngayDi = "10"; // Default is 10

            // In the current month, today's day is used instead, so the request date is not
            // already past.
            if ((this.month.get(GregorianCalendar.YEAR) == Calendar.getInstance().get(GregorianCalendar.YEAR))
                    && (this.month.get(GregorianCalendar.MONTH) == Calendar.getInstance().get(GregorianCalendar.MONTH))) {
                //Tháng hiện tại: cần lấy ngày hôm nay
                ngayDi = Calendar.getInstance().get(GregorianCalendar.DATE) + "";
                Log.v("ngay", ngayDi);
            }
            namDi = this.month.get(GregorianCalendar.YEAR) + "";

            // The API takes yyyy-MM-dd, for example month 3 and day 10 give "YYYY-03-10". The
            // static `ngay_di` holds "10/03/YYYY" for comparison with the return date.
            String chuoi_ngay_di = namDi+"-"+addLeadingZero(thangDi)+"-"+addLeadingZero(ngayDi);
            ngay_di = addLeadingZero(ngayDi)+"/"+addLeadingZero(thangDi)+"/"+namDi;
            String chuoi_ngay_ve = "";
            // A round trip also sends the saved return date, built in the same two formats.
            if (Data.CHIEU == 2) {
                //  Ngay ve

                String thangVe = thangDi2+"";

                String ngayVe = ngayDi2+"";

                chuoi_ngay_ve = namDi2+"-"+addLeadingZero(thangVe)+"-"+addLeadingZero(ngayVe); // Requet_Ve
                ngay_ve = addLeadingZero(ngayVe)+"/"+addLeadingZero(thangVe)+"/"+namDi2;

                // When the return is before the requested departure, the return is set equal to
                // it. The static return fields are updated too, so every later request starts from
                // that date.
                if (Tool.soSanhNgay_str(ngay_di, ngay_ve)==1) // Neu nhu ngay ve nho hon ngay di
                {
                    ngay_ve = ngay_di; // thi ngay ve = ngay di
                    ngayDi2 = Integer.parseInt(ngayDi); // Cap nhat lai mang thang di
                    thangDi2 = Integer.parseInt(thangDi); // Cap nhat lai mang thang di
                    namDi2 = Integer.parseInt(namDi); // Cap nhat lai mang thang di
                    chuoi_ngay_ve = chuoi_ngay_di;

                }
                Log.v("ngayVe", chuoi_ngay_ve);

            }
            Log.v("ngayVengayVengayVe", chuoi_ngay_di + " - "+chuoi_ngay_ve);

// Create Request body - form builder
            MultipartBody body = null;
            // The form carries route codes, passenger counts and provider code. The domain, URL
            // and header name come from `Config` values passed through `MaHoa.giai_ma`, and the
            // header value is read from preferences by `Tool.GET_PREFERENCES_KEY`.
            MultipartBody.Builder requestFormBody =
                    new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("dep_code", noiDi)
                            .addFormDataPart("arv_code", noiDen)
                            .addFormDataPart("outbound_date", chuoi_ngay_di)
                            .addFormDataPart("adt_count", nguoiLon)
                            .addFormDataPart("chd_count", treEm)
                            .addFormDataPart("inf_count", emBe)
                            .addFormDataPart("provider_code", nha_bay)
                            .addFormDataPart("domain", MaHoa.giai_ma(Config.DOMAIN_NAME)) // Domain
                    ;
            // `inbound_date` is only added for a round trip (`CHIEU` 2).
            if (chieu == 2) {

                requestFormBody = requestFormBody.addFormDataPart("inbound_date",chuoi_ngay_ve);
            }
            body = requestFormBody.build();
            // create client
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .writeTimeout(timeoutSeconds,TimeUnit.SECONDS)
                    .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .build();

            // The request is built fresh for each provider call, together with a new client.
            Request request = new Request.Builder()
                    .url(MaHoa.giai_ma(Config.SEARCH_CHEAP))
                    .post(body)
                    .addHeader(MaHoa.giai_ma(Config.NAME_HEADER),Tool.GET_PREFERENCES_KEY(getApplicationContext()))//api key
                    .build();

            // The call is asynchronous. Errors are only logged, and the loading layout stays
            // visible until a successful response for the month shown reaches loadJsonChieuDi.
            client.newCall(request).enqueue(new Callback() {
                // A network failure is only logged, so the loading view remains visible for this
                // month.
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.v("loiii",e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    // Runs on an OkHttp worker thread, so views must not be touched here;
                    // `loadJsonChieuDi` posts the UI work.
                    try {
                        ArrayList<CheapFlight> cf_lowest_chieudi = new ArrayList<>(),
                                cf_lowest_chieuve = new ArrayList<>();

                        // The body can be read only once, so the text is kept and reused both for
                        // parsing and for `Data.JS_VE_RE`.
                        String myResponse = response.body().string();
                        Log.v("resspone-cheap","RES: "+myResponse);

                        JSONObject jsonObject = new JSONObject(myResponse);


                        //  Thuc hien load data ra arrayList
                        if ( jsonObject.has("error") && jsonObject.getString("error").equals("false")){
                            // The reply is used only when `error` is the string "false" and
                            // `message`, `provider_code` and `data` are all present; anything else
                            // is dropped silently.
                            if( jsonObject.has("message") && jsonObject.has("provider_code") && jsonObject.has("data")){

                                /*
                                Process Json here
                                 */
                                JSONObject jsonData = jsonObject.getJSONObject("data");
                                // outbound
                                if( jsonData.has("outbound")){

                                    JSONObject outbound = jsonData.getJSONObject("outbound");
                                    CheapFlight cf;
                                    // The day keys run from "1" to "31". A missing key or an empty
                                    // string becomes the no-fare value, and each day becomes a
                                    // `CheapFlight` of type 1 (outbound).
                                    for(int i = 1;i<= 31;i++){
                                        String value = "100000000";
                                        if( outbound.has(i+"") ) value = outbound.getString(i+"");

                                        if(value.equals("")) value = "100000000";
                                        Log.v("1234567890000",i+" - "+value);
                                        cf = new CheapFlight(i+"",value,1);
                                        cf_lowest_chieudi.add(cf);
                                    }

                                } // End outbound

                                // Same per-day pass for the return leg, with `CheapFlight` type 2.
                                if( jsonData.has("inbound")){
                                    CheapFlight cf_ve;
                                    JSONObject inbound = jsonData.getJSONObject("inbound");
                                    for(int i = 1;i<= 31;i++){
                                        String value = "100000000";
                                        if( inbound.has(i+"") ) value = inbound.getString(i+"");

                                        if(value.equals("")) value = "100000000";
                                        Log.v("1234567890111",i+" - "+value);
                                        //  Tao doi tuong gia thap nhat ve
                                        cf_ve = new CheapFlight(i+"",value,2);
                                        cf_lowest_chieuve.add(cf_ve);
                                    }
                                }

                                // Both provider calls write this shared field; the merge takes
                                // the body this callback just stored before the other can replace it.
                                synchronized (Data.class) {
                                    // Storing the reply and calling the merge under one lock keeps
                                    // the two provider threads from interleaving these two steps.
                                    Data.JS_VE_RE = myResponse;
                                    loadJsonChieuDi(Activity_ShowVeRe.this, thangHoi);
                                }

                            }
                        }

                    } catch( JSONException e){

                    }

                }
            });

        }catch (Exception e){
            Log.v("loiii",e.getMessage());
        }
    }

    // Load danh sach cho lich
    public void loadJsonChieuDi(Context con, final GregorianCalendar thangHoi){

        // The shared field is read here, still under the caller's lock, so the posted runnable
        // parses this reply even if the other provider's reply replaces `Data.JS_VE_RE` first.
        final String json = Data.JS_VE_RE;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stale replies are dropped: a reply requested for another year or month is
                // ignored and leaves the current grid and loading view unchanged.
                if (thangHoi.get(GregorianCalendar.YEAR) != month.get(GregorianCalendar.YEAR)
                        || thangHoi.get(GregorianCalendar.MONTH) != month.get(GregorianCalendar.MONTH)) return;

                try{
                    // The first accepted reply hides the loading view; the second provider's reply
                    // only lowers fares further.
                    loadingLayout.setVisibility(View.GONE);
                    ArrayList<Integer> showJson = new ArrayList<Integer>();

                    // An empty stored reply hides the grid and shows the not-found view.
                    if( json.equals("") ){
                        gridView.setVisibility(View.GONE);
                        notFoundLayout.setVisibility(View.VISIBLE);
                    }
                    else{
                        JSONObject obj = new JSONObject(json);

                        if ( obj.has("data") ){
                            JSONObject data = obj.getJSONObject("data");
                            if( data.has("outbound") ){

                                JSONObject outbound = data.getJSONObject("outbound");
                                // Builds 42 values: positions 0 to 30 hold days "1" to "31", and
                                // positions 31 to 41 are always no-fare.
                                for(int j = 0;j<42;j++){
                                    int gia = 100000000;
                                    if( j <= 30){
                                        // A missing day or an empty string from the server means no
                                        // fare that day and becomes the sentinel. Any other
                                        // non-numeric text throws, and the catch below then shows
                                        // the not-found layout.
                                        if( outbound.optString((j+1)+"").equals("") ) gia = 100000000;
                                        else gia = Integer.parseInt( outbound.optString((j+1)+"") );
                                    }
                                    // `j < 31` here is the same range as `j <= 30` above.
                                    if(j < 31 ) showJson.add(gia);
                                    else showJson.add(100000000);
                                }

                                // Takes the per-cell minimum across providers. If VJ left 1200000
                                // in a cell and BL now brings 950000, the cell becomes 950000; a
                                // no-fare value never replaces a real fare.
                                for(int jl = 0;jl<42;jl++){
                                    //  Day cac gia vao arr_giare
                                    if( showJson.get(jl) < arr_giare.get(jl) ) arr_giare.set(jl,showJson.get(jl) );

                                }

                                // The adapter reads the same `arr_giare` list, so this redraws the
                                // grid with the merged prices.
                                adapter.notifyDataSetChanged();




                                notFoundLayout.setVisibility(View.GONE);
                            }
                            else{
                                // A `data` object without `outbound` shows the not-found view.
                                notFoundLayout.setVisibility(View.VISIBLE);
                            }

                        }
                    }

                }catch (JSONException je){
                    // Malformed JSON shows the not-found view.
                    notFoundLayout.setVisibility(View.VISIBLE);
                }catch (Exception e){
                    // Other errors, such as a `NumberFormatException` from a non-numeric price,
                    // are logged and also show the not-found view.
                    Log.v("loi ",e.getMessage());
                    notFoundLayout.setVisibility(View.VISIBLE);
                }
            }
        });


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The order matters: `get_data` fills the date fields used below, `Custom_Actionbar`
        // builds the header, and `AnhXa` binds the views that the adapter and listeners need.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_ve_re);


        Locale.setDefault(Locale.getDefault());
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        //  Get data first
        get_data();

        Custom_Actionbar();
        AnhXa();



        // Starts from now and then sets year, month and day from the saved departure. `thangDi1 -
        // 1` converts to the zero-based month: "15/08/YYYY" gives `MONTH` 7 (August), date 15. The
        // pad-then-parse round trip leaves the number unchanged.
        month = (GregorianCalendar) GregorianCalendar.getInstance();


        month.set(GregorianCalendar.YEAR, namDi1);
        month.set(GregorianCalendar.MONTH, Integer.parseInt(addLeadingZero((thangDi1-1)+"")) );
        month.set(GregorianCalendar.DATE, Integer.parseInt(addLeadingZero(ngayDi1+"")));
        itemmonth = (GregorianCalendar) month.clone();





        // The adapter shares both `month` and `arr_giare`, so later changes to either show after a
        // refresh.
        adapter = new CalendarAdapter(this, month,arr_giare);

        gridView.setAdapter(adapter);

        // Without a connection only a snackbar appears. No listeners are attached, so the buttons
        // and the grid do nothing.
        if(Tool.checkInternetMobile(getApplicationContext())){
            loadingLayout.setVisibility(View.VISIBLE);
            // Call api cheapflight require request thoi gian
            loadCheapFlights("VJ");
            loadCheapFlights("BL");
            // "MMMM yyyy" shows the full month name and the year.
            titleText.setText(android.text.format.DateFormat.format("MMMM yyyy", month));

            previousButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    // `refreshCalendar` runs even when `previousMonth` refused to move; it simply
                    // redraws the same month.
                    previousMonth();
                    refreshCalendar();
                }
            });

            nextButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Same pattern: the days are redrawn at once, and fares fill in when the
                    // replies arrive.
                    nextMonth();
                    refreshCalendar();

                }
            });


            // Taps go through three checks: the day must belong to the shown month, it must not be
            // before today, and a connection must be available.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View v,
                                        int position, long id) {



                    //  Neu nhu chon các ngày ở tháng cũ khi ko thể bấm
                    String date = CalendarAdapter.dayString.get(position);
                    // Cell strings split on "-" into year, month and day, read as indexes 0, 1 and
                    // 2.
                    String[] validate = date.split("-");
                    // Leading zeros are removed before parsing, so "07" becomes 7.
                    int ngay_kiem_tra = Integer.parseInt(validate[2].replaceFirst("^0*", ""));

                    // Cells from neighbouring months are ignored: a day above 10 in the first 8
                    // positions belongs to the previous month, and a day below 7 past position 28
                    // belongs to the next. For example, 29 at position 2 does nothing.
                    if (( ngay_kiem_tra > 10 && position < 8 ) || ( ngay_kiem_tra < 7 && position > 28)) {

                    } else {
                        //  Ngay cung thang va ngay be hon ngay hien tai -> khong di duoc
                        if ((month.get(GregorianCalendar.MONTH) == Calendar.getInstance().get(GregorianCalendar.MONTH))
                                && (ngay_kiem_tra < Calendar.getInstance().get(GregorianCalendar.DATE))) {
                            // Only the month field is compared with today's month. A day before
                            // today in that month shows a snackbar naming today's date.
                            Tool.show_snackbar(gridView,getResources().getString(R.string.chon_ngay_di_sau_ngay)+" "+Tool.getToday(),Snackbar.LENGTH_LONG);
                        } else {
                            //  Check internet in here before do

                            if (!Tool.checkInternetMobile(getApplicationContext())) {
                                // The check happens here because the tap leads to screens that
                                // load more data.
                                Tool.show_snackbar(gridView,getResources().getString(R.string.loi_internet),Snackbar.LENGTH_LONG);
                                return;
                            }


                            // Reassembles the tapped cell as dd/MM/yyyy, the format used by
                            // `Data.NGAY_DI`.
                            ngay_chon_di = validate[2]+"/"+validate[1]+"/"+validate[0];



                            ((CalendarAdapter) parent.getAdapter()).setSelected(v); // Select

                            // For a one-way trip the date is saved to `Data.NGAY_DI` and the
                            // flight list opens. A round trip keeps the date only in the static
                            // `ngay_chon_di` and opens the return-date screen.
                            if (Data.CHIEU == 1) {

                                Data.NGAY_DI = ngay_chon_di;

                                Intent intent = new Intent(getApplicationContext(), Activity_ShowCB.class);
                                startActivity(intent);
                            }// Chọn vé
                            else {
                                Intent intent = new Intent(getApplicationContext(), Activity_ShowVeRe_Ve.class);
                                startActivity(intent);
                            }
                            // Forward slide, the mirror of the back animation.
                            overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        }

                    }
                }

            });
        }else{
            // Runs only when there was no connection at creation; no fares are requested.
            Tool.show_snackbar(gridView,getResources().getString(R.string.loi_internet),Snackbar.LENGTH_LONG);
        }

    }
    /**
     * Splits on "/" and parses one part: "05/11/YYYY" with index 1 gives 11. It throws on a
     * missing index or non-numeric text, and `get_data` catches that.
     */
    public int part_int(String full,int index){
        return Integer.parseInt(Tool.SplitString(full,"/")[index]);
    }

    /**
     * Makes the adapter recompute its cells for the shared `month`, then updates the title. It
     * runs synchronously after a button click, before any fare reply arrives.
     */
    public void refreshCalendar() {
        adapter.refreshDays();
        adapter.notifyDataSetChanged();
        titleText.setText(android.text.format.DateFormat.format("MMMM yyyy", month));

    }
}
