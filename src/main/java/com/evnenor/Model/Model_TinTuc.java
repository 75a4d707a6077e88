/*
 * Holds four String values, set together through its only constructor or changed later through the
 * setters. With no no-argument constructor, every instance is created with all four arguments
 * supplied.
 */
package com.evnenor.Model;

public class Model_TinTuc {
    public Model_TinTuc(String tieuDe, String tomTat, String hinh, String link) {
        this.tieuDe = tieuDe;
        this.tomTat = tomTat;
        this.hinh = hinh;
        this.link = link;
    }

    public String getHinh() {
        return hinh;
    }

    public String getLink() {
        return link;
    }

    public String getTieuDe() {
        return tieuDe;
    }

    public String getTomTat() {
        return tomTat;
    }

    public void setHinh(String hinh) {
        this.hinh = hinh;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setTieuDe(String tieuDe) {
        this.tieuDe = tieuDe;
    }

    public void setTomTat(String tomTat) {
        this.tomTat = tomTat;
    }

    /**
     * These fields are declared after the methods, which Java allows anywhere in a class body, so
     * their placement does not change behaviour.
     */
    public String tieuDe,tomTat,hinh,link;

}
