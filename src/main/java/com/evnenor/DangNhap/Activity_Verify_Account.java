package com.evnenor.DangNhap;

/**
 * The register button's screen: the account's details are entered on Activity_NhapThongTin.
 */
public class Activity_Verify_Account extends Activity_NhapThongTin {
}
