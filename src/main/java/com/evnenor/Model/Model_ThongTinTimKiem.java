/*
 * Holds eleven String values describing one search, filled by the constructor or the setters. It
 * is Serializable, so the whole object can be passed wherever a Serializable value is required.
 * Every value, including the last three, stays as text until a caller parses it, and nothing here
 * checks that any of them is set.
 */
package com.evnenor.Model;

import java.io.Serializable;

public class Model_ThongTinTimKiem implements Serializable {
    public String loai;
    public String chieuDi;
    /**
     * noiDi and tenNoiDi, and likewise noiDen and tenNoiDen, are separate fields; nothing keeps a
     * pair in step, so setting one leaves the other unchanged.
     */
    public String noiDi;
    public String tenNoiDi;
    public String noiDen;
    public String tenNoiDen;
    public String ngayDi;
    /**
     * ngayVe is independent of ngayDi: no ordering between them is checked, and it may stay null.
     */
    public String ngayVe;
    /**
     * nguoiLon, treEm and soSinh are Strings, so arithmetic needs Integer.parseInt, which throws
     * NumberFormatException on null or non-numeric text.
     */
    public String nguoiLon;
    public String treEm;
    public String soSinh;

    public Model_ThongTinTimKiem() {
    }

    public String getChieuDi() {
        return chieuDi;
    }

    public String getLoai() {
        return loai;
    }

    public String getNgayDi() {
        return ngayDi;
    }

    public String getNgayVe() {
        return ngayVe;
    }

    public String getNguoiLon() {
        return nguoiLon;
    }

    public String getNoiDen() {
        return noiDen;
    }

    public String getNoiDi() {
        return noiDi;
    }

    public String getSoSinh() {
        return soSinh;
    }

    public String getTenNoiDen() {
        return tenNoiDen;
    }

    public String getTenNoiDi() {
        return tenNoiDi;
    }

    public String getTreEm() {
        return treEm;
    }

    public void setChieuDi(String chieuDi) {
        this.chieuDi = chieuDi;
    }

    public void setLoai(String loai) {
        this.loai = loai;
    }

    public void setNgayDi(String ngayDi) {
        this.ngayDi = ngayDi;
    }

    public void setNgayVe(String ngayVe) {
        this.ngayVe = ngayVe;
    }

    public void setNguoiLon(String nguoiLon) {
        this.nguoiLon = nguoiLon;
    }

    public void setNoiDen(String noiDen) {
        this.noiDen = noiDen;
    }

    public void setNoiDi(String noiDi) {
        this.noiDi = noiDi;
    }

    public void setSoSinh(String soSinh) {
        this.soSinh = soSinh;
    }

    public void setTenNoiDen(String tenNoiDen) {
        this.tenNoiDen = tenNoiDen;
    }

    public void setTenNoiDi(String tenNoiDi) {
        this.tenNoiDi = tenNoiDi;
    }

    public void setTreEm(String treEm) {
        this.treEm = treEm;
    }

    /**
     * Parameter order matches field order, with each ten- field right after its noi- field; all
     * eleven are Strings, so a swap compiles silently.
     */
    public Model_ThongTinTimKiem(String loai, String chieuDi, String noiDi, String tenNoiDi, String noiDen, String tenNoiDen, String ngayDi, String ngayVe, String nguoiLon, String treEm, String soSinh) {
        this.loai = loai;
        this.chieuDi = chieuDi;
        this.noiDi = noiDi;
        this.tenNoiDi = tenNoiDi;
        this.noiDen = noiDen;
        this.tenNoiDen = tenNoiDen;
        this.ngayDi = ngayDi;
        this.ngayVe = ngayVe;
        this.nguoiLon = nguoiLon;
        this.treEm = treEm;
        this.soSinh = soSinh;
    }
}
