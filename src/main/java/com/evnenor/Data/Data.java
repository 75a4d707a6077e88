package com.evnenor.Data;

import com.evnenor.Model.Model_GetChuyenBay;
import com.evnenor.Model.Model_Ma_Vung;
import com.evnenor.Model.Model_ThongTinChuyenBay;

import java.util.ArrayList;

/**
 * Values shared by the screens of one search and booking: the search choices, the chosen flights,
 * the airport lists and the contact, all static.
 */
public class Data {
    // lua chon tim kiem: CHIEU 1 mot chieu, 2 khu hoi; IS_QUOC_TE 0 noi dia, 1 quoc te
    public static int CHIEU = 1, IS_QUOC_TE = 0, NGUOI_LON = 1, TRE_EM = 0, EM_BE = 0;
    public static String MA_NOI_DI = "", TEN_NOI_DI = "", MA_NOI_DEN = "", TEN_NOI_DEN = "",
            NGAY_DI = "", NGAY_VE = "";

    // danh sach san bay da tai ve
    public static String JS_NOI_DI_ND = "", JS_NOI_DI_QT = "", JS_VE_RE = "";
    public static ArrayList<Model_Ma_Vung> ARR_NOI_DIA = new ArrayList<Model_Ma_Vung>();
    public static ArrayList<Model_Ma_Vung> ARR_NOI_DI_BAC = new ArrayList<Model_Ma_Vung>();
    public static ArrayList<Model_Ma_Vung> ARR_NOI_DI_TRUNG = new ArrayList<Model_Ma_Vung>();
    public static ArrayList<Model_Ma_Vung> ARR_NOI_DI_NAM = new ArrayList<Model_Ma_Vung>();

    // chuyen bay da chon va cac chang cua no
    public static Model_ThongTinChuyenBay CHUYEN_BAY_DI = new Model_ThongTinChuyenBay();
    public static Model_ThongTinChuyenBay CHUYEN_BAY_VE = new Model_ThongTinChuyenBay();
    public static ArrayList<Model_GetChuyenBay> ARR_GET_CB = new ArrayList<Model_GetChuyenBay>();

    // tien (VND) va thong tin lien he
    public static int TONG_TIEN_THUE_PHI = 0, PHI_GIAO_VE = 0;
    public static String LH_HO_TEN = "", LH_EMAIL = "", LH_DIEN_THOAI = "", LH_GHI_CHU = "";
}
