package com.evnenor.Vemaybay;

import android.support.v7.app.AppCompatActivity;

import com.evnenor.Model.Model_Spin;

import java.util.ArrayList;
import java.util.List;

public class Activity_ShowCB_Inter extends AppCompatActivity {
    public static int s_tuGia = 0, s_denGia = 500000000, s_tuGioKH = 0, s_denGioKH = 24;
    public static String s_hangHK = "select cd_HangMayBay from tbl_chuyen_bay_qt", s_diemDung = "select cd_DiemDung from tbl_chuyen_bay_qt", s_sapXep = "order by cast(gia as integer) asc";
    public static List<Model_Spin> arr_airline = new ArrayList<Model_Spin>();
}
