/*
 * Holds one itinerary row made of two parallel groups of String details, prefixed cd_ and cv_,
 * each with its own hinh field, plus eight int fields. It is filled either by the 26-argument
 * constructor or field by field through the setters. Nothing here relates the two groups, checks
 * that the cv_ group is present, or derives one value from another. Unlike CheapFlight,
 * Model_NguoiDi and Model_ThongTinTimKiem, it is not Serializable.
 */
package com.evnenor.Model;

public class Model_ThongTinChuyenBayQT {
    /**
     * The cd_ group runs from here to cd_MaChuyenBay and mirrors the cv_ group field for field;
     * every one is a String stored exactly as passed.
     */
    public String cd_NoiDi;
    public String cd_NoiDen;
    public String cd_GioDi;
    public String cd_GioDen;
    public String cd_ThoiGian;
    public String cd_QuaCanh;
    /**
     * hinh1 sits inside the cd_ group and hinh2 inside the cv_ group, and the constructor takes
     * each of them seventh in its group.
     */
    public String hinh1;
    public String cd_HangMayBay;
    public String cd_MaChuyenBay;

    /**
     * When only the cd_ group is filled, these stay null from the no-argument constructor; nothing
     * here substitutes empty text.
     */
    public String cv_NoiDi;
    public String cv_NoiDen;
    public String cv_GioDi;
    public String cv_GioDen;
    public String cv_ThoiGian;
    public String cv_QuaCanh;
    public String hinh2;
    public String cv_HangMayBay;
    public String cv_MaChuyenBay;
    /**
     * chieuDi is an int here, while Model_ThongTinTimKiem keeps its chieuDi as a String, so
     * passing a value from one to the other needs Integer.parseInt or String.valueOf.
     */
    public int chieuDi;
    /**
     * gia and gia_thue_phi are ints, so each holds at most 2,147,483,647. Adding them in int
     * arithmetic wraps instead of failing: for example, 2,000,000,000 + 200,000,000 gives
     * -2,094,967,296.
     */
    public int gia;
    public int gia_thue_phi;
    /**
     * The DiemDung and QuaNgay values are plain ints with no range check, so negative numbers are
     * accepted as given.
     */
    public int cd_DiemDung;
    public int cv_DiemDung;
    public int cd_QuaNgay;
    public int cv_QuaNgay;
    /**
     * position is only stored; nothing in this class keeps it in step with any list index.
     */
    public int position;

    /**
     * Leaves the eighteen String fields null and the eight int fields at 0.
     */
    public Model_ThongTinChuyenBayQT() {
    }

    public int getCd_DiemDung() {
        return cd_DiemDung;
    }

    public String getCd_GioDen() {
        return cd_GioDen;
    }

    public String getCd_GioDi() {
        return cd_GioDi;
    }

    public String getCd_HangMayBay() {
        return cd_HangMayBay;
    }

    public String getCd_MaChuyenBay() {
        return cd_MaChuyenBay;
    }

    public String getCd_NoiDen() {
        return cd_NoiDen;
    }

    public String getCd_NoiDi() {
        return cd_NoiDi;
    }

    public String getCd_QuaCanh() {
        return cd_QuaCanh;
    }

    public int getCd_QuaNgay() {
        return cd_QuaNgay;
    }

    public String getCd_ThoiGian() {
        return cd_ThoiGian;
    }

    public int getChieuDi() {
        return chieuDi;
    }

    public int getCv_DiemDung() {
        return cv_DiemDung;
    }

    public String getCv_GioDen() {
        return cv_GioDen;
    }

    public String getCv_GioDi() {
        return cv_GioDi;
    }

    public String getCv_HangMayBay() {
        return cv_HangMayBay;
    }

    public String getCv_MaChuyenBay() {
        return cv_MaChuyenBay;
    }

    public String getCv_NoiDen() {
        return cv_NoiDen;
    }

    public String getCv_NoiDi() {
        return cv_NoiDi;
    }

    public String getCv_QuaCanh() {
        return cv_QuaCanh;
    }

    public int getCv_QuaNgay() {
        return cv_QuaNgay;
    }

    public String getCv_ThoiGian() {
        return cv_ThoiGian;
    }

    public int getGia() {
        return gia;
    }

    public int getGia_thue_phi() {
        return gia_thue_phi;
    }

    public String getHinh1() {
        return hinh1;
    }

    public String getHinh2() {
        return hinh2;
    }

    public int getPosition() {
        return position;
    }

    public void setCd_DiemDung(int cd_DiemDung) {
        this.cd_DiemDung = cd_DiemDung;
    }

    public void setCd_GioDen(String cd_GioDen) {
        this.cd_GioDen = cd_GioDen;
    }

    public void setCd_GioDi(String cd_GioDi) {
        this.cd_GioDi = cd_GioDi;
    }

    public void setCd_HangMayBay(String cd_HangMayBay) {
        this.cd_HangMayBay = cd_HangMayBay;
    }

    public void setCd_MaChuyenBay(String cd_MaChuyenBay) {
        this.cd_MaChuyenBay = cd_MaChuyenBay;
    }

    public void setCd_NoiDen(String cd_NoiDen) {
        this.cd_NoiDen = cd_NoiDen;
    }

    public void setCd_NoiDi(String cd_NoiDi) {
        this.cd_NoiDi = cd_NoiDi;
    }

    public void setCd_QuaCanh(String cd_QuaCanh) {
        this.cd_QuaCanh = cd_QuaCanh;
    }

    public void setCd_QuaNgay(int cd_QuaNgay) {
        this.cd_QuaNgay = cd_QuaNgay;
    }

    public void setCd_ThoiGian(String cd_ThoiGian) {
        this.cd_ThoiGian = cd_ThoiGian;
    }

    public void setChieuDi(int chieuDi) {
        this.chieuDi = chieuDi;
    }

    public void setCv_DiemDung(int cv_DiemDung) {
        this.cv_DiemDung = cv_DiemDung;
    }

    public void setCv_GioDen(String cv_GioDen) {
        this.cv_GioDen = cv_GioDen;
    }

    public void setCv_GioDi(String cv_GioDi) {
        this.cv_GioDi = cv_GioDi;
    }

    public void setCv_HangMayBay(String cv_HangMayBay) {
        this.cv_HangMayBay = cv_HangMayBay;
    }

    public void setCv_MaChuyenBay(String cv_MaChuyenBay) {
        this.cv_MaChuyenBay = cv_MaChuyenBay;
    }

    public void setCv_NoiDen(String cv_NoiDen) {
        this.cv_NoiDen = cv_NoiDen;
    }

    public void setCv_NoiDi(String cv_NoiDi) {
        this.cv_NoiDi = cv_NoiDi;
    }

    public void setCv_QuaCanh(String cv_QuaCanh) {
        this.cv_QuaCanh = cv_QuaCanh;
    }

    public void setCv_QuaNgay(int cv_QuaNgay) {
        this.cv_QuaNgay = cv_QuaNgay;
    }

    public void setCv_ThoiGian(String cv_ThoiGian) {
        this.cv_ThoiGian = cv_ThoiGian;
    }

    public void setGia(int gia) {
        this.gia = gia;
    }

    public void setGia_thue_phi(int gia_thue_phi) {
        this.gia_thue_phi = gia_thue_phi;
    }

    public void setHinh1(String hinh1) {
        this.hinh1 = hinh1;
    }

    public void setHinh2(String hinh2) {
        this.hinh2 = hinh2;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * The 26 parameters follow field order: nine cd_ Strings, nine cv_ Strings, then the eight
     * ints. A swap within the String block or within the int block compiles silently, so keep call
     * sites in this order.
     */
    public Model_ThongTinChuyenBayQT(String cd_NoiDi, String cd_NoiDen, String cd_GioDi, String cd_GioDen, String cd_ThoiGian, String cd_QuaCanh, String hinh1, String cd_HangMayBay, String cd_MaChuyenBay, String cv_NoiDi, String cv_NoiDen, String cv_GioDi, String cv_GioDen, String cv_ThoiGian, String cv_QuaCanh, String hinh2, String cv_HangMayBay, String cv_MaChuyenBay, int chieuDi, int gia, int gia_thue_phi, int cd_DiemDung, int cv_DiemDung, int cd_QuaNgay, int cv_QuaNgay, int position) {
        this.cd_NoiDi = cd_NoiDi;
        this.cd_NoiDen = cd_NoiDen;
        this.cd_GioDi = cd_GioDi;
        this.cd_GioDen = cd_GioDen;
        this.cd_ThoiGian = cd_ThoiGian;
        this.cd_QuaCanh = cd_QuaCanh;
        this.hinh1 = hinh1;
        this.cd_HangMayBay = cd_HangMayBay;
        this.cd_MaChuyenBay = cd_MaChuyenBay;
        this.cv_NoiDi = cv_NoiDi;
        this.cv_NoiDen = cv_NoiDen;
        this.cv_GioDi = cv_GioDi;
        this.cv_GioDen = cv_GioDen;
        this.cv_ThoiGian = cv_ThoiGian;
        this.cv_QuaCanh = cv_QuaCanh;
        this.hinh2 = hinh2;
        this.cv_HangMayBay = cv_HangMayBay;
        this.cv_MaChuyenBay = cv_MaChuyenBay;
        this.chieuDi = chieuDi;
        this.gia = gia;
        this.gia_thue_phi = gia_thue_phi;
        this.cd_DiemDung = cd_DiemDung;
        this.cv_DiemDung = cv_DiemDung;
        this.cd_QuaNgay = cd_QuaNgay;
        this.cv_QuaNgay = cv_QuaNgay;
        this.position = position;
    }
}
