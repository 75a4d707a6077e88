/*
 * Stores eight String values for one user record, filled by the eight-argument constructor or
 * through the setters; no value is validated or transformed on the way in or out.
 */
package com.evnenor.Model;

public class Model_User {
    public String id;
    public String login_src;
    public String hoVaTen;
    public String email;
    /**
     * Four fields share this declaration; like the rest they are public, so direct writes skip the
     * setters with the same effect.
     */
    public String sdt,diaChi,hinhAnh,matKhau;

    /**
     * Parameter order is id, login_src, hoVaTen, email, then sdt, diaChi, hinhAnh, matKhau; all
     * are Strings, so a misordered call still compiles.
     */
    public Model_User(String id, String login_src, String hoVaTen, String email, String sdt, String diaChi, String hinhAnh, String matKhau) {
        this.id = id;
        this.login_src = login_src;
        this.hoVaTen = hoVaTen;
        this.email = email;
        this.sdt = sdt;
        this.diaChi = diaChi;
        this.hinhAnh = hinhAnh;
        this.matKhau = matKhau;
    }

    public String getDiaChi() {
        return diaChi;
    }

    public String getEmail() {
        return email;
    }

    public String getHinhAnh() {
        return hinhAnh;
    }

    public String getHoVaTen() {
        return hoVaTen;
    }

    public String getId() {
        return id;
    }

    public String getLogin_src() {
        return login_src;
    }

    public String getMatKhau() {
        return matKhau;
    }

    public String getSdt() {
        return sdt;
    }

    public void setDiaChi(String diaChi) {
        this.diaChi = diaChi;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setHinhAnh(String hinhAnh) {
        this.hinhAnh = hinhAnh;
    }

    public void setHoVaTen(String hoVaTen) {
        this.hoVaTen = hoVaTen;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLogin_src(String login_src) {
        this.login_src = login_src;
    }

    public void setMatKhau(String matKhau) {
        this.matKhau = matKhau;
    }

    public void setSdt(String sdt) {
        this.sdt = sdt;
    }

    /**
     * Leaves every field null.
     */
    public Model_User() {
    }
}
