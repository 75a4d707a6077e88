/*
 * Screen that only inflates the activity_nhap_thong_tin layout on creation and wires no views,
 * listeners or data.
 */
package com.evnenor.DangNhap;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.evnenor.R;

public class Activity_NhapThongTin extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nhap_thong_tin);
    }
}
