/*
 * Runs the flight search form: it picks origin, destination and dates, then opens a results
 * screen. onCreateView binds the views, attaches click handlers, fills defaults and creates the
 * Database. The pickers are launched for a result, with their mode passed through static flags set
 * just before the launch; onActivityResult writes the choices back into the static fields and
 * labels. Search clears stored flights and copies the form into Data's static fields. It marks the
 * route domestic only if both codes appear in Data.ARR_NOI_DIA, which load_jsNoiDia fills from a
 * JSON text file, then validates and opens one of three result activities.
 */
package com.evnenor.Vemaybay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.evnenor.Data.Data;
import com.evnenor.Data.Tool;
import com.evnenor.Database.Database;
import com.evnenor.Model.Model_Ma_Vung;
import com.evnenor.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Flights extends Fragment {
    /**
     * Form state is public static, so it outlives a recreated fragment and other classes can read
     * it; dates are strings split by Tool.part_int at indexes 0, 1 and 2, and passenger counts are
     * strings parsed to int when copied into Data.
     */
    public static String ngay_di = "", ngay_ve = "", ma_noi_di = "", ma_noi_den = "",
            ten_noi_di = "", ten_noi_den = "", nguoi_lon = "1", tre_em = "0", em_be = "0";
    /**
     * Each request code selects a branch in onActivityResult, so all four must stay distinct.
     */
    public int Request_Code_NoiDi = 1231, Request_Code_NoiDen = 1232, Request_Code_NgayDi = 1234, Request_Code_NgayVe = 1235;

    public LinearLayout Btn_MotChieu, Btn_KhuHoi, Btn_NoiDi, Btn_NoiDen, Btn_NgayDi, Btn_NgayVe, Btn_Search;
    public TextView txtMotChieu, txtKhuHoi, txtMaNoiDi, txtMaNoiDen, txtTenNoiDi, txtTenNoiDen, txtNgayDi, txtNgayVe;
    public CheckBox chkSanVeRe;
    public Spinner spinSoNguoiLon, spinSoTreEm, spinSoEmBe;
    public Database db;

    /**
     * Reads a root object whose "data" array holds rows with int "region", "name" and "code". It
     * does nothing if the file is absent or "data" is missing. Rows are bucketed by region 0, 1 or
     * 2, and any other region value is dropped. Lists are filled only after the loop, so a row
     * missing a key throws JSONException and nothing is added at all. Each successful call appends
     * to Data.ARR_NOI_DIA, which is why isDomesticRoute calls it only when that list is empty.
     */
    public static void load_jsNoiDia(Context c) {
        if (Tool.is_file_txt_present(c, Tool.noiDiaName)) {
            ArrayList<Model_Ma_Vung> bac = new ArrayList<Model_Ma_Vung>();
            ArrayList<Model_Ma_Vung> trung = new ArrayList<Model_Ma_Vung>();
            ArrayList<Model_Ma_Vung> nam = new ArrayList<Model_Ma_Vung>();
            try {
                JSONObject jsonroot = new JSONObject(Tool.load_file_txt(c, Tool.noiDiaName));
                if (jsonroot.has("data")) {
                    JSONArray jsonarray = jsonroot.getJSONArray("data");
                    Log.v("lenght", "lenght:" + jsonarray.length());
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonRow = jsonarray.getJSONObject(i);
                        int region = jsonRow.getInt("region");
                        String name = jsonRow.getString("name");
                        String code = jsonRow.getString("code");
                        if (region == 0) {
                            Model_Ma_Vung mavung = new Model_Ma_Vung();
                            mavung.setTenNuoc(name);
                            mavung.setMaNuoc(code);
                            bac.add(mavung);
                        }
                        if (region == 1) {
                            Model_Ma_Vung mavung = new Model_Ma_Vung();
                            mavung.setTenNuoc(name);
                            mavung.setMaNuoc(code);
                            trung.add(mavung);
                        }
                        if (region == 2) {
                            Model_Ma_Vung mavung = new Model_Ma_Vung();
                            mavung.setTenNuoc(name);
                            mavung.setMaNuoc(code);
                            nam.add(mavung);
                        }
                    }

                    // Appending bucket by bucket puts all region 0 rows first, then 1, then 2,
                    // whatever their order in the file; the three per-region lists replace any
                    // earlier ones instead of being appended.
                    Data.ARR_NOI_DIA.addAll(bac);
                    Data.ARR_NOI_DIA.addAll(trung);
                    Data.ARR_NOI_DIA.addAll(nam);
                    Data.ARR_NOI_DI_BAC = bac;
                    Data.ARR_NOI_DI_TRUNG = trung;
                    Data.ARR_NOI_DI_NAM = nam;
                }
            } catch (JSONException e) {
                Log.v("loiiiii", e.getMessage() + "");
            }

        }
    }

    /**
     * Must run before setClickListeners and setDefaultValues, which dereference these fields.
     */
    public void initViews(View v) {
        Btn_MotChieu = v.findViewById(R.id.flights_btnMotChieu);
        Btn_KhuHoi = v.findViewById(R.id.flights_btnKhuHoi);
        Btn_NoiDi = v.findViewById(R.id.flights_btnNoiDi);
        Btn_NoiDen = v.findViewById(R.id.flights_btnNoiDen);
        Btn_NgayDi = v.findViewById(R.id.flights_btnNgayDi);
        Btn_NgayVe = v.findViewById(R.id.flights_btnNgayVe);
        Btn_Search = v.findViewById(R.id.flights_btnSearchFlights);
        txtMotChieu = v.findViewById(R.id.flights_txtMotChieu);
        txtKhuHoi = v.findViewById(R.id.flights_txtKhuHoi);
        txtMaNoiDi = v.findViewById(R.id.flights_txtMaNoiDi);
        txtMaNoiDen = v.findViewById(R.id.flights_txtMaNoiDen);
        txtTenNoiDi = v.findViewById(R.id.flights_txtTenNoiDi);
        txtTenNoiDen = v.findViewById(R.id.flights_txtTenNoiDen);
        txtNgayDi = v.findViewById(R.id.flights_txtNgayDi);
        txtNgayVe = v.findViewById(R.id.flights_txtNgayVe);
        chkSanVeRe = v.findViewById(R.id.flights_chkSanVeRe);
        spinSoNguoiLon = v.findViewById(R.id.flights_spinSoNguoiLon);
        spinSoTreEm = v.findViewById(R.id.flights_spinSoTreEm);
        spinSoEmBe = v.findViewById(R.id.flights_spinSoEmBe);
    }

    public void setClickListeners() {
        Btn_MotChieu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One-way: highlights this tab, clears the other and hides the return-date button;
                // INVISIBLE keeps its layout space. Data.CHIEU = 1 is what the departure-date
                // handler and onActivityResult read to skip the return date.
                txtMotChieu.setTextColor(getResources().getColor(R.color.colorPrimary));
                txtMotChieu.setBackgroundDrawable(getResources().getDrawable(R.mipmap.ic_bg_btnarrow));
                txtKhuHoi.setTextColor(getResources().getColor(R.color.colorWhite));
                txtKhuHoi.setBackgroundColor(Color.TRANSPARENT);
                Btn_NgayVe.setVisibility(View.INVISIBLE);
                Data.CHIEU = 1;
            }
        });

        Btn_KhuHoi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Round-trip mirrors the one-way handler: the return-date button becomes usable
                // and Data.CHIEU = 2 makes the calendar also return NGAY_CHON_VE.
                txtKhuHoi.setTextColor(getResources().getColor(R.color.colorPrimary));
                txtKhuHoi.setBackgroundDrawable(getResources().getDrawable(R.mipmap.ic_bg_btnarrow));
                txtMotChieu.setTextColor(getResources().getColor(R.color.colorWhite));
                txtMotChieu.setBackgroundColor(Color.TRANSPARENT);
                Btn_NgayVe.setVisibility(View.VISIBLE);
                Data.CHIEU = 2;
            }
        });

        Btn_NoiDi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens only when Tool.checkInternetMobile passes; flg = 0 marks it as
                // choosing the origin and must be set before the start, since Activity_NoiDi reads
                // it as a static.
                if (Tool.checkInternetMobile(getActivity())) {
                    Intent i = new Intent(getActivity(), Activity_NoiDi.class);
                    Activity_NoiDi.flg = 0;
                    startActivityForResult(i, Request_Code_NoiDi);
                    getActivity().overridePendingTransition(R.anim.top_in, R.anim.top_out);
                } else {
                    Tool.show_snackbar(view, getResources().getString(R.string.loi_internet), Snackbar.LENGTH_SHORT);
                }
            }
        });

        Btn_NoiDen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same picker as the origin, but flg = 1 and Request_Code_NoiDen route the result
                // into the destination branch of onActivityResult.
                if (Tool.checkInternetMobile(getActivity())) {
                    Intent i = new Intent(getActivity(), Activity_NoiDi.class);
                    Activity_NoiDi.flg = 1;
                    startActivityForResult(i, Request_Code_NoiDen);
                    getActivity().overridePendingTransition(R.anim.top_in, R.anim.top_out);
                } else {
                    Tool.show_snackbar(view, getResources().getString(R.string.loi_internet), Snackbar.LENGTH_SHORT);
                }
            }
        });

        Btn_NgayDi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // flg_chieu copies the trip mode; if Data.CHIEU is neither 1 nor 2, the previous
                // flg_chieu is left as it was.
                if (Data.CHIEU == 2) {
                    Activity_Calendar.flg_chieu = 2;
                } else if (Data.CHIEU == 1) {
                    Activity_Calendar.flg_chieu = 1;
                }
                Intent i = new Intent(getActivity(), Activity_Calendar.class);
                Activity_Calendar.flg = 0;
                startActivityForResult(i, Request_Code_NgayDi);
                getActivity().overridePendingTransition(R.anim.top_in, R.anim.top_out);
            }
        });

        Btn_NgayVe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The return-date picker uses flg = 1 and flg_chieu = 4, unlike the departure
                // picker, whose flg_chieu follows the trip mode.
                Intent i = new Intent(getActivity(), Activity_Calendar.class);
                Activity_Calendar.flg = 1;
                Activity_Calendar.flg_chieu = 4;
                startActivityForResult(i, Request_Code_NgayVe);
                getActivity().overridePendingTransition(R.anim.top_in, R.anim.top_out);
            }
        });

        Btn_Search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //xoa du lieu co san
                db.open();
                // Stored domestic and international flights are deleted on every tap, before
                // validation, so they are cleared even when the checks below stop the search.
                db.delete_all_chuyenbay_nd();
                db.delete_all_chuyenbay_qt();
                db.close();

                // Must run before the checks: it refreshes ma_noi_di and ma_noi_den from the
                // labels, and it sets Data.IS_QUOC_TE, which picks the result screen below.
                saveSearchParams(); // luu lai thong tin lua chon hien tai

                // Checks run in order and the first failure shows its error and stops; e.g. origin
                // SGN and destination SGN stop here, before the dates are looked at.
                if (ma_noi_di.equals(ma_noi_den)) {// neu noi di noi den trung nhau
                    txtMaNoiDen.requestFocus();
                    txtMaNoiDen.setError(getResources().getString(R.string.noi_di_khac_noi_den));
                    Tool.show_snackbar(view, getResources().getString(R.string.noi_di_khac_noi_den), Snackbar.LENGTH_SHORT);
                } else if (Tool.soSanhNgay_str(ngay_di, ngay_ve) == 1) { // neu ngay di lon hon ngaye ve
                    txtNgayVe.requestFocus();
                    txtNgayVe.setError(getResources().getString(R.string.ngay_ve_phai_sau_ngay_di));
                    Tool.show_snackbar(view, getResources().getString(R.string.ngay_ve_phai_sau_ngay_di), Snackbar.LENGTH_SHORT);
                } else if (Tool.checkInternetMobile(getActivity())) { // neu co ket noi internet => thuc hien tim kiem
                    // Domestic routes go to the cheap-fare screen when the box is ticked and to
                    // Activity_ShowCB otherwise; international routes always go to
                    // Activity_ShowCB_Inter.
                    if (Data.IS_QUOC_TE == 0) {
                        if (chkSanVeRe.isChecked() == true) {
                            Intent i = new Intent(getActivity(), Activity_ShowVeRe.class);
                            getActivity().startActivity(i);
                        } else {
                            Intent i = new Intent(getActivity(), Activity_ShowCB.class);
                            getActivity().startActivity(i);
                        }
                    } else {
                        Intent i = new Intent(getActivity(), Activity_ShowCB_Inter.class);
                        getActivity().startActivity(i);
                    }
                    getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                } else {
                    Tool.show_snackbar(view, getResources().getString(R.string.loi_internet), Snackbar.LENGTH_SHORT);
                }
            }
        });
    }

    // kiem tra noi di va noi den co deu nam trong danh sach noi dia khong
    public boolean isDomesticRoute() {
        // Each flag starts true and turns false when a trimmed list code equals the trimmed chosen
        // code; the route is domestic only if both turned false. E.g. SGN and HAN both listed
        // gives true; one unlisted code gives false.
        if (Data.ARR_NOI_DIA.size() > 0) {
            boolean di_thuocbac = true, den_thuocbac = true;
            Log.v("", "");
            for (int i = 0; i < Data.ARR_NOI_DIA.size(); i++) {
                if (Data.ARR_NOI_DIA.get(i).getMaNuoc().trim().equals(ma_noi_di.trim())) {
                    di_thuocbac = false;
                }
                if (Data.ARR_NOI_DIA.get(i).getMaNuoc().trim().equals(ma_noi_den.trim())) {
                    den_thuocbac = false;
                }
            }
            return di_thuocbac == false && den_thuocbac == false;
        } else {
            // With an empty list the file is loaded first and the same scan repeated; if the file
            // is absent or fails to parse, the list stays empty and the route counts as
            // international.
            load_jsNoiDia(getActivity());
            boolean di_thuocbac = true, den_thuocbac = true;
            for (int i = 0; i < Data.ARR_NOI_DIA.size(); i++) {
                if (Data.ARR_NOI_DIA.get(i).getMaNuoc().trim().equals(ma_noi_di.trim())) {
                    di_thuocbac = false;
                }
                if (Data.ARR_NOI_DIA.get(i).getMaNuoc().trim().equals(ma_noi_den.trim())) {
                    den_thuocbac = false;
                }
            }
            return di_thuocbac == false && den_thuocbac == false;
        }
    }

    public void saveSearchParams() {
        // Codes come from the labels, but names and dates come from the static fields set by
        // setDefaultValues or onActivityResult. Integer.parseInt throws NumberFormatException if a
        // spinner item is not a plain integer.
        ma_noi_di = txtMaNoiDi.getText().toString();
        ma_noi_den = txtMaNoiDen.getText().toString();
        nguoi_lon = spinSoNguoiLon.getSelectedItem().toString();
        tre_em = spinSoTreEm.getSelectedItem().toString();
        em_be = spinSoEmBe.getSelectedItem().toString();

        // luu lai thong tin lua chon cua nguoi dung
        Data.MA_NOI_DI = ma_noi_di;
        Data.TEN_NOI_DI = ten_noi_di;

        Data.MA_NOI_DEN = ma_noi_den;
        Data.TEN_NOI_DEN = ten_noi_den;

        Data.NGAY_DI = ngay_di;
        Data.NGAY_VE = ngay_ve;

        Data.NGUOI_LON = Integer.parseInt(nguoi_lon);
        Data.TRE_EM = Integer.parseInt(tre_em);
        Data.EM_BE = Integer.parseInt(em_be);
        // kiem tra noi di - noi den co phai noi dia khong
        // neu ca noi di va noi den deu noi dia => IS_QUOC_TE = 0, nguoc lai = 1
        if (isDomesticRoute() == true) {
            Data.IS_QUOC_TE = 0;
        } else {
            Data.IS_QUOC_TE = 1;
        }
        Log.v("IS QUOC TE", "IS QUOC TE: " + Data.IS_QUOC_TE);

    }

    /**
     * Departure is three days after Tool.getToday(), and return is three days after departure. The
     * codes and names are set only in fields; saveSearchParams later rereads the codes from the
     * labels, so whatever text the layout shows there is what gets searched.
     */
    public void setDefaultValues() {
        // Matches the one-way tab so the date handlers skip the return date until round-trip is
        // chosen.
        Data.CHIEU = 1;
        Data.NGAY_DI = ngay_di = Tool.congSoNgay(Tool.getToday(), 3);
        Data.NGAY_VE = ngay_ve = Tool.congSoNgay(ngay_di, 3);
        Tool.ThuTuongUng(Tool.part_int(ngay_di, 0), Tool.part_int(ngay_di, 1), Tool.part_int(ngay_di, 2), txtNgayDi);
        Tool.ThuTuongUng(Tool.part_int(ngay_ve, 0), Tool.part_int(ngay_ve, 1), Tool.part_int(ngay_ve, 2), txtNgayVe);
        // ngay di = 3 + ngay hien tai
        // ngay ve = 3 + ngay di
        // Noi Den: HAN
        ma_noi_den = "HAN";
        Data.MA_NOI_DEN = "HAN";
        // Noi Di: SGN
        ma_noi_di = "SGN";
        Data.MA_NOI_DI = "SGN";
        ten_noi_di = "Hồ Chí Minh";
        Data.TEN_NOI_DI = "Hồ Chí Minh";
        ten_noi_den = "Hà Nội";
        Data.TEN_NOI_DEN = "Hà Nội";
        nguoi_lon = "1";
        tre_em = "0";
        em_be = "0";
        Data.NGUOI_LON = Integer.parseInt(nguoi_lon);
        Data.TRE_EM = Integer.parseInt(tre_em);
        Data.EM_BE = Integer.parseInt(em_be);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with non-null data changes anything; a cancelled picker keeps the
        // previous values.
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (data != null) {
                    String ma = "";
                    String ten = "";
                    if (requestCode == Request_Code_NoiDi) {
                        ma = data.getStringExtra("ma");
                        ten = data.getStringExtra("vung");
                        ma_noi_di = ma;
                        // Strips parentheses and the code from the display name: a value like "Hà
                        // Nội (HAN)" with code "HAN" becomes "Hà Nội " with a trailing space.
                        ten_noi_di = ten.replace("(", "").replace(")", "").replace(ma, "");
                        txtMaNoiDi.setText(ma);
                        txtTenNoiDi.setText(ten_noi_di);
                        // The same-code error is set on the destination label, so a new origin
                        // clears it there.
                        txtMaNoiDen.setError(null);

                        // The cheap-fare box is shown only for domestic routes; it is unticked
                        // when hidden, so a hidden tick cannot send the search to
                        // Activity_ShowVeRe.
                        if (isDomesticRoute() == true) {
                            chkSanVeRe.setVisibility(View.VISIBLE);
                        } else {
                            chkSanVeRe.setChecked(false);
                            chkSanVeRe.setVisibility(View.GONE);
                        }
                    } else if (requestCode == Request_Code_NoiDen) {
                        ma = data.getStringExtra("ma");
                        ten = data.getStringExtra("vung");
                        ma_noi_den = ma;
                        ten_noi_den = ten.replace("(", "").replace(")", "").replace(ma, "");
                        txtMaNoiDen.setText(ma);
                        txtTenNoiDen.setText(ten_noi_den);
                        txtMaNoiDen.setError(null);

                        if (isDomesticRoute() == true) {
                            chkSanVeRe.setVisibility(View.VISIBLE);
                        } else {
                            chkSanVeRe.setChecked(false);
                            chkSanVeRe.setVisibility(View.GONE);
                        }
                    } else if (requestCode == Request_Code_NgayDi) {
                        // A round-trip calendar returns both dates at once, while one-way keeps
                        // the old return date.
                        ngay_di = data.getStringExtra("NGAY_CHON");
                        Tool.ThuTuongUng(Tool.part_int(ngay_di, 0), Tool.part_int(ngay_di, 1), Tool.part_int(ngay_di, 2), txtNgayDi);
                        if (Data.CHIEU == 2) {
                            ngay_ve = data.getStringExtra("NGAY_CHON_VE");
                            Tool.ThuTuongUng(Tool.part_int(ngay_ve, 0), Tool.part_int(ngay_ve, 1), Tool.part_int(ngay_ve, 2), txtNgayVe);
                        }

                        // If departure now falls after return, return is reset to departure plus
                        // three days.
                        if (Tool.soSanhNgay_str(ngay_di, ngay_ve) == 1) {
                            ngay_ve = Tool.congSoNgay(ngay_di, 3);
                            Tool.ThuTuongUng(Tool.part_int(ngay_ve, 0), Tool.part_int(ngay_ve, 1), Tool.part_int(ngay_ve, 2), txtNgayVe);
                        }

                        txtNgayVe.setError(null);

                    } else if (requestCode == Request_Code_NgayVe) {
                        // A return date chosen before departure is overridden the same way, to
                        // departure plus three days.
                        ngay_ve = data.getStringExtra("NGAY_CHON");
                        Tool.ThuTuongUng(Tool.part_int(ngay_ve, 0), Tool.part_int(ngay_ve, 1), Tool.part_int(ngay_ve, 2), txtNgayVe);

                        if (Tool.soSanhNgay_str(ngay_di, ngay_ve) == 1) {
                            ngay_ve = Tool.congSoNgay(ngay_di, 3);
                            Tool.ThuTuongUng(Tool.part_int(ngay_ve, 0), Tool.part_int(ngay_ve, 1), Tool.part_int(ngay_ve, 2), txtNgayVe);
                        }

                        txtNgayVe.setError(null);
                    }

                }
                break;
            case Activity.RESULT_CANCELED:

                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before listeners and defaults because both dereference them.
        View v = inflater.inflate(R.layout.fragment_flights, container, false);
        initViews(v);
        setClickListeners();
        setDefaultValues();
        // db is created last; only the search click uses it, and that cannot happen before
        // onCreateView returns.
        db = new Database(getActivity());
        return v;
    }
}
