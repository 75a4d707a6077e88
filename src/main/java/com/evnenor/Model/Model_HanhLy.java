/*
 * Bundles seven String values for one row, set together by the constructor or one by one through
 * the setters; nothing is computed or checked, so every value stays as the text it was given.
 */
package com.evnenor.Model;

public class Model_HanhLy {
    /**
     * All seven are declared in one statement and all are public Strings, so direct field writes
     * and the setters reach the same storage.
     */
    public String stt,can_nang_di,can_nang_ve,gia_mua_di,gia_mua_ve,gia_ban_di,gia_ban_ve;

    /**
     * The parameters are positional and share one type, so passing a _di value and its _ve value
     * in swapped order compiles and stores them in the wrong fields.
     */
    public Model_HanhLy(String stt, String can_nang_di, String can_nang_ve, String gia_mua_di, String gia_mua_ve, String gia_ban_di, String gia_ban_ve) {
        this.stt = stt;
        this.can_nang_di = can_nang_di;
        this.can_nang_ve = can_nang_ve;
        this.gia_mua_di = gia_mua_di;
        this.gia_mua_ve = gia_mua_ve;
        this.gia_ban_di = gia_ban_di;
        this.gia_ban_ve = gia_ban_ve;
    }

    public String getCan_nang_di() {
        return can_nang_di;
    }

    public String getCan_nang_ve() {
        return can_nang_ve;
    }



    public String getGia_ban_di() {
        return gia_ban_di;
    }

    public String getGia_ban_ve() {
        return gia_ban_ve;
    }

    public String getGia_mua_di() {
        return gia_mua_di;
    }

    public String getGia_mua_ve() {
        return gia_mua_ve;
    }

    public String getStt() {
        return stt;
    }

    public void setCan_nang_di(String can_nang_di) {
        this.can_nang_di = can_nang_di;
    }

    public void setCan_nang_ve(String can_nang_ve) {
        this.can_nang_ve = can_nang_ve;
    }


    public void setGia_ban_di(String gia_ban_di) {
        this.gia_ban_di = gia_ban_di;
    }

    public void setGia_ban_ve(String gia_ban_ve) {
        this.gia_ban_ve = gia_ban_ve;
    }

    public void setGia_mua_di(String gia_mua_di) {
        this.gia_mua_di = gia_mua_di;
    }

    public void setGia_mua_ve(String gia_mua_ve) {
        this.gia_mua_ve = gia_mua_ve;
    }

    public void setStt(String stt) {
        this.stt = stt;
    }

    /**
     * Leaves all seven fields null.
     */
    public Model_HanhLy() {
    }
}
