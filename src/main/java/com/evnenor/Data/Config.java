package com.evnenor.Data;

/**
 * Addresses and names the app uses to reach the agency's server. Every value is read through
 * MaHoa.giai_ma. The server address is the setting "evnenor.server" (a system property), by default
 * the server stand-in on this machine.
 */
public class Config {
    public static final String SERVER = System.getProperty("evnenor.server", "http://127.0.0.1:8089");

    public static final String DOMAIN_NAME = "domain";
    public static final String DOMAIN = "evnenor.vn";
    public static final String NAME_HEADER = "NP-API-KEY";

    public static final String KEY = SERVER + "/api/key";
    public static final String DOMES_AIRPOST = SERVER + "/api/airports/domestic";
    public static final String INTER_AIRPOST = SERVER + "/api/airports/international";
    public static final String DM_VJA = SERVER + "/api/flights/VJ";
    public static final String DM_JET = SERVER + "/api/flights/BL";
    public static final String DM_VN = SERVER + "/api/flights/VN";
    public static final String DM_BAMBO = SERVER + "/api/flights/QH";
    public static final String SEARCH_INTER = SERVER + "/api/flights/inter";
    public static final String SEARCH_CHEAP = SERVER + "/api/cheap";
    public static final String TINH_TIEN_ND = SERVER + "/api/price";
    public static final String HANH_LY = SERVER + "/api/baggage";
    public static final String GET_PROMO_CODE = SERVER + "/api/promo/";
    public static final String INSERT_BK = SERVER + "/api/booking";
    public static final String NGAN_HANG = SERVER + "/api/banks";
    public static final String LOGIN = SERVER + "/api/login";
    public static final String UPDATE_USER = SERVER + "/api/user/update";

    // phi dich vu cong vao moi gia ve quoc te (VND)
    public static final int PHI_QUOC_TE = 200000;
}
