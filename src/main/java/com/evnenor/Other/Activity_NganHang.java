package com.evnenor.Other;

import android.support.v7.app.AppCompatActivity;

public class Activity_NganHang extends AppCompatActivity {
}
