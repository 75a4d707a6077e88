package com.evnenor.Data;

/** Turns Vietnamese text into its unaccented form, e.g. "Hà Nội" into "Ha Noi". */
public class ConvertUnsigned {
    public String ConvertString(String s) {
        return Tool.XoaDauTiengViet(s);
    }
}
