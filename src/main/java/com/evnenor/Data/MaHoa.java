package com.evnenor.Data;

/**
 * Every Config value is read through giai_ma. This project's own Config holds its values as they
 * are, so they pass through unchanged.
 */
public class MaHoa {
    public static String giai_ma(String s) throws Exception {
        return s;
    }
}
