/*
 * Shows the booking code held in the static maBooking and the contact details held in Data, and
 * quietly sends the saved user's name, phone and address to the server. onCreate builds the action
 * bar, binds views in AnhXa, fills them in showBookingInfo, and then starts UPDATE_USER if a
 * stored user exists. One area opens Activity_NganHang when Tool reports a mobile connection. The
 * close button and the other-booking area both replace the whole task with a fresh MainActivity.
 */
package com.evnenor.Vemaybay;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnenor.Data.Config;
import com.evnenor.Data.Data;
import com.evnenor.Data.JSONfunctions;
import com.evnenor.Data.Tool;
import com.evnenor.MainActivity;
import com.evnenor.Model.Model_User;
import com.evnenor.Other.Activity_NganHang;
import com.evnenor.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Activity_DatVeThanhCong extends AppCompatActivity {

    /**
     * maBooking is static and read by showBookingInfo in onCreate, so it must be assigned before
     * this activity is created.
     */
    public static String maBooking = "", tongCong = "0";
    /**
     * Loaded from preferences in onCreate only when a stored user exists. UPDATE_USER reads it on
     * a background thread.
     */
    public Model_User user;
    public LinearLayout bankLayout, otherBookingLayout;
    public TextView bookingCodeView, phone2View, fullNameView, emailView, noteView, phoneView;

    /**
     * Binds the views that later methods use through the fields and sets up the dialer shortcut on
     * the second phone line. It must run after setContentView, since it looks views up in that
     * layout.
     */
    public void AnhXa(){
        LinearLayout returnLayout = findViewById(R.id.dve_thanh_cong_linChieuVe);
        LinearLayout outboundLayout = findViewById(R.id.linChieuDiAll);
        bankLayout = findViewById(R.id.dve_thanh_cong_linNganHang);
        otherBookingLayout = findViewById(R.id.dve_thanh_cong_linDatVeKhac);

        bookingCodeView = findViewById(R.id.dve_thanh_cong_txtMaBooking);
        TextView phone1View = findViewById(R.id.dve_thanh_cong_txtsdt1);
        phone2View = findViewById(R.id.dve_thanh_cong_txtsdt2);
        fullNameView = findViewById(R.id.dve_thanh_cong_txtHoTen);
        emailView = findViewById(R.id.dve_thanh_cong_txtEmail);
        noteView = findViewById(R.id.dve_thanh_cong_txtGhiChu);
        phoneView = findViewById(R.id.dve_thanh_cong_txtDienThoai);

        TextView outboundTimeDepart = findViewById(R.id.dve_thanh_cong_txtGioDi_d);
        TextView outboundTimeArrive = findViewById(R.id.dve_thanh_cong_txtGioDen_d);
        TextView outboundDateDepart = findViewById(R.id.dve_thanh_cong_txtNgayDi_d);
        TextView outboundDateArrive = findViewById(R.id.dve_thanh_cong_txtNgayDen_d);
        TextView outboundAircraftCode = findViewById(R.id.dve_thanh_cong_txtMaCB_HangVe_d);
        TextView outboundFlyCode= findViewById(R.id.dve_thanh_cong_txtHangHK_d);
        TextView outboundDepartCode = findViewById(R.id.dve_thanh_cong_txtMaNoiDi_d);
        TextView outboundArriveCode = findViewById(R.id.dve_thanh_cong_txtMaNoiDen_d);

        TextView returnTimeDepart = findViewById(R.id.dve_thanh_cong_txtGioDi_v);
        TextView returnTimeArrive = findViewById(R.id.dve_thanh_cong_txtGioDen_v);
        TextView returnDateDepart = findViewById(R.id.dve_thanh_cong_txtNgayDi_v);
        TextView returnDateArrive = findViewById(R.id.dve_thanh_cong_txtNgayDen_v);
        TextView returnAircraftCode = findViewById(R.id.dve_thanh_cong_txtMaCB_HangVe_v);
        TextView returnFlyCode= findViewById(R.id.dve_thanh_cong_txtHangHK_v);
        TextView returnDepartCode = findViewById(R.id.dve_thanh_cong_txtMaNoiDi_v);
        TextView returnArriveCode = findViewById(R.id.dve_thanh_cong_txtMaNoiDen_v);


        TextView totalPriceView = findViewById(R.id.dve_thanh_cong_txtTongCong);

        phone2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL opens the dialer prefilled with the number from the sdt1_ string
                // resource without placing the call, so no call permission is needed.
                callIntent.setData(Uri.parse("tel:" + getResources().getString(R.string.sdt1_)));
                startActivity(callIntent);
            }
        });

    }

    /**
     * Builds the same custom bar as the calendar screens, titled from giu_cho_thanh_cong. Its
     * close button leaves the whole flow for MainActivity instead of returning to the previous
     * screen.
     */
    public void Custom_Actionbar() {
        ActionBar action_bar = getSupportActionBar();
        if (action_bar != null) {
            action_bar.setDisplayHomeAsUpEnabled(false); // hiển trị nút quay lại
            action_bar.setDisplayShowHomeEnabled(false);
            action_bar.setDisplayShowTitleEnabled(false);  // hiển thị tiêu đề
            action_bar.setDisplayShowCustomEnabled(true); // hiển thị view theo ý mình ban đầu là false
            action_bar.setCustomView(R.layout.actionbar); // Khai báo id của layout dùng làm custom view theo ý mình
            action_bar.setBackgroundDrawable(null);
            Toolbar parent = (Toolbar) action_bar.getCustomView().getParent();
            parent.setContentInsetsAbsolute(0, 0);
            parent.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

            TextView titleView = parent.findViewById(R.id.actionbar_txtTitle);
            titleView.setText(getResources().getString(R.string.giu_cho_thanh_cong));

            titleView.setSelected(true);
            LinearLayout btnBack = parent.findViewById(R.id.actionbar_btnBack);
            ImageView imgBack = parent.findViewById(R.id.actionbar_imgBack);
            imgBack.setImageDrawable(this.getResources().getDrawable(R.mipmap.ic_close));
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity_DatVeThanhCong.this.finish();

                    Intent mIntent = new Intent(Activity_DatVeThanhCong.this,MainActivity.class);
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // setFlags replaces every flag, including the CLEAR_TOP added just above. The
                    // intent therefore carries only NEW_TASK and CLEAR_TASK, which together start
                    // MainActivity in a fresh task.
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // finishAffinity also closes the other activities below this one in the task.
                    // It exists only from API 16, hence the version check.
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) finishAffinity();

                    startActivity(mIntent);
                }
            });

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dat_ve_thanh_cong);

        Custom_Actionbar();

        // Must precede showBookingInfo and the listeners below, which use the fields it assigns;
        // before it runs, those fields are null.
        AnhXa();

        showBookingInfo();

        // The booking form saved the contact's name and phone on the user; they go to the server too.
        if (Tool.IS_EXIST_PREFERENCES(getApplicationContext(), "User")) {
            user = Tool.GET_USER_FROM_PREFERENCES(getApplicationContext());
            new UPDATE_USER().execute();
        }

        bankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a mobile connection, as reported by Tool.checkInternetMobile, a long
                // snackbar shows the connection error instead of opening Activity_NganHang.
                if (Tool.checkInternetMobile(getApplicationContext()) == false) {
                    Tool.show_snackbar(v, getResources().getString(R.string.loi_internet), Snackbar.LENGTH_LONG);
                } else {
                    Intent mIntent = new Intent(Activity_DatVeThanhCong.this,Activity_NganHang.class);
                    startActivity(mIntent);
                    overridePendingTransition(R.anim.top_in,R.anim.top_out);
                }

            }
        });
        // Same exit as the close button in Custom_Actionbar, plus the right-in, left-out
        // transition.
        otherBookingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity_DatVeThanhCong.this.finish();

                Intent mIntent = new Intent(Activity_DatVeThanhCong.this,MainActivity.class);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) finishAffinity();

                startActivity(mIntent);
                overridePendingTransition(R.anim.right_in,R.anim.left_out);


            }

        });

    }

    /**
     * Copies the static booking code and the contact fields from Data into the bound views.
     * maBooking defaults to an empty string, so an unset code shows as blank.
     */
    public void showBookingInfo(){
        bookingCodeView.setText(maBooking);
        fullNameView.setText(Data.LH_HO_TEN);
        emailView.setText(Data.LH_EMAIL);
        phoneView.setText(Data.LH_DIEN_THOAI);
        noteView.setText(Data.LH_GHI_CHU);
    }


    /**
     * Posts the stored user's id, name, mobile phone and address to Config.UPDATE_USER off the UI
     * thread, sending the key from Tool.GET_PREFERENCES_KEY along with the request. The private
     * constructor lets only this activity create it, and nothing about the result is shown to the
     * user.
     */
    public class UPDATE_USER extends AsyncTask<Void, Void, JSONObject> {

        private UPDATE_USER() {}

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public JSONObject doInBackground(Void... params) {
            // Stays null if the request throws, and is returned as is.
            JSONObject json = null;

            try {
                List<NameValuePair> list = new ArrayList<NameValuePair>();
                Log.v("log","log" + user.getId() +"," + user.getLogin_src() +"," + user.getEmail() +"," + user.getHoVaTen() +"," + user.getSdt() +"," + user.getDiaChi());

                list.add(new BasicNameValuePair("user_id", user.getId()));
                list.add(new BasicNameValuePair("name", user.getHoVaTen()));
                list.add(new BasicNameValuePair("phone_mobile", user.getSdt()));
                list.add(new BasicNameValuePair("address", user.getDiaChi()));

                // A blocking network call, which is why it runs in doInBackground rather than on
                // the UI thread.
                json = JSONfunctions.JSON_POST(Config.UPDATE_USER, list, Tool.GET_PREFERENCES_KEY(getApplicationContext()), 1);

                Log.v("json", "json" + json);
                if (json.has("error")) {
                    if (json.getString("error").equals("false")) {
                        if (json.has("message")) {
                            String msg = json.getString("message");
                            if (msg.trim().equals("Update successfully")) {

                            }
                        }
                    }
                }

            } catch (Exception e) {
                // Any exception from the request or from reading the JSON is caught and only
                // logged, so a failed update does not affect the screen.
                Log.v("loi", "" + e.getMessage());
            }

            return json;
        }

        @Override
        public void onPostExecute(JSONObject jsonObject) {

        }

    }

}
