/*
 * Holds two String values with only the implicit no-argument constructor, so both stay null until
 * a setter or a direct field write fills them.
 */
package com.evnenor.Model;

public class Model_Ma_Vung {
    public String maNuoc;
    public String tenNuoc;

    public String getMaNuoc() {
        return maNuoc;
    }

    public String getTenNuoc() {
        return tenNuoc;
    }

    public void setMaNuoc(String maNuoc) {
        this.maNuoc = maNuoc;
    }

    public void setTenNuoc(String tenNuoc) {
        this.tenNuoc = tenNuoc;
    }
}
