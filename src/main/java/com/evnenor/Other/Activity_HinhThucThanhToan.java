/*
 * Shows three payment options as radio buttons, checks the one named by the incoming HINH_THUC
 * extra, and on a tap returns that option's code in the same extra and closes. onCreate fixes the
 * order of setup. The custom action bar comes first, then AnhXa finds the buttons. get_data runs
 * next, because it checks one of those buttons and so needs them found. Event attaches the tap
 * handlers last.
 */
package com.evnenor.Other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evnenor.R;

/**
 * Payment method picker. It receives HINH_THUC ("1" pay at home, "2" pay at the office, "3" bank
 * transfer), checks that option, and returns the one tapped under the same extra.
 */
public class Activity_HinhThucThanhToan extends AppCompatActivity {
    public RadioButton radTaiNha, radVanPhong, radChuyenKhoan;
    /**
     * Fallback when the caller sends no HINH_THUC extra, so bank transfer is checked by default.
     */
    public String hinhThuc = "3";

    public void Custom_Actionbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(R.layout.actionbar);
            actionBar.setBackgroundDrawable(null);
            Toolbar parent = (Toolbar) actionBar.getCustomView().getParent();
            parent.setContentInsetsAbsolute(0, 0);
            parent.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

            TextView title = parent.findViewById(R.id.actionbar_txtTitle);
            title.setText(getResources().getString(R.string.hinh_thuc_thanh_toan_cap));
            title.setSelected(true);

            LinearLayout btnBack = parent.findViewById(R.id.actionbar_btnBack);
            ImageView imgBack = parent.findViewById(R.id.actionbar_imgBack);
            imgBack.setImageDrawable(getResources().getDrawable(R.mipmap.ic_close));
            // Closing here never calls setResult, so the caller receives RESULT_CANCELED and no
            // HINH_THUC.
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
                }
            });
        }
    }

    public void AnhXa() {
        radTaiNha = findViewById(R.id.hinh_thuc_radTaiNha);
        radVanPhong = findViewById(R.id.hinh_thuc_radVanPhong);
        radChuyenKhoan = findViewById(R.id.hinh_thuc_radChuyenKhoan);
    }

    public void get_data() {
        Intent intent = getIntent();
        // A missing intent or a missing extra keeps the "3" default.
        if (intent != null && intent.getStringExtra("HINH_THUC") != null) {
            hinhThuc = intent.getStringExtra("HINH_THUC");
        }
        // Any code besides "1" and "2" checks bank transfer; e.g. "7" checks radChuyenKhoan while
        // hinhThuc itself stays "7".
        if (hinhThuc.equals("1")) radTaiNha.setChecked(true);
        else if (hinhThuc.equals("2")) radVanPhong.setChecked(true);
        else radChuyenKhoan.setChecked(true);
    }

    public void Event() {
        // These are click listeners rather than check-change listeners, so the setChecked call in
        // get_data returns nothing, and tapping the already-checked option still returns it.
        radTaiNha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chon_hinh_thuc("1");
            }
        });
        radVanPhong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chon_hinh_thuc("2");
            }
        });
        radChuyenKhoan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chon_hinh_thuc("3");
            }
        });
    }

    /** Returns the chosen method on the calling intent, as Activity_HanhLyKyGui does. */
    public void chon_hinh_thuc(String hinh_thuc) {
        // Reuses the launching intent, so the extras it came with go back in the result, with
        // HINH_THUC replaced by the tapped code.
        Intent intent = getIntent();
        intent.putExtra("HINH_THUC", hinh_thuc);
        setResult(Activity.RESULT_OK, intent);
        finish();
        // The bottom_in/bottom_out pair is the same one the close button uses.
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hinh_thuc_thanh_toan);
        Custom_Actionbar();
        AnhXa();
        get_data();
        Event();
    }
}
