/*
 * Lets the user narrow the international flight list by price, departure hour, airline and number
 * of stops. onCreate sets up the action bar, then set_filter builds two range sliders from the
 * current filter values and two check lists: airlines from Activity_ShowCB_Inter.arr_airline, and
 * stop counts from the fixed arr_stop. Slider moves and checkbox taps only change this screen
 * until a button is pressed. Apply turns the sliders and checked rows into filter values through
 * get_value_search. Reset writes fixed defaults instead. In each list, row 0 means "all" and
 * excludes the other rows.
 */
package com.evnenor.Vemaybay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evnenor.Adapter.Adapter_Spin;
import com.evnenor.Data.RangeSeekBar;
import com.evnenor.Data.Tool;
import com.evnenor.Model.Model_Spin;
import com.evnenor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter screen for international flights. It reads its starting state from
 * Activity_ShowCB_Inter's static filter fields and, on Apply, writes the user's choices back to
 * them, so it returns only a "KQ" = "1" flag and no filter data.
 */
public class Activity_Filter_Inter extends AppCompatActivity {

    //Giá
    public TextView txtMinPrice, txtMaxPrice;
    public RangeSeekBar<Integer> priceRangeSeekBar;
    //Giờ khởi hành
    public TextView txtMinTime, txtMaxTime;
    public RangeSeekBar<Integer> timeRangeSeekBar;
    // the ranges chosen on the sliders, written to the shared fields only by Apply
    public int selectedMinPrice, selectedMaxPrice, selectedMinTime, selectedMaxTime;

    /**
     * In both lists, row state lives only in each row view's item_spin_checkBox. The click
     * listeners in set_filter keep row 0 and the other rows mutually exclusive.
     */
    public ListView s_listview, s_listviewDiemDung;
    /**
     * Filled in set_filter. Row 0 holds a query text that get_value_search copies whole; rows 1 to
     * 5 hold the stop counts "0" to "4" as strings.
     */
    public List<Model_Spin> arr_stop;
    public Adapter_Spin adapter_spin, adapter_stop;
    public LinearLayout btnApply;
    public LinearLayout btnReset; // Nút thiết lập lại

    /**
     * Puts the shared actionbar layout in place with a filter title and a close icon. The close
     * button finishes without calling setResult, so the caller gets RESULT_CANCELED and none of
     * the slider or checkbox changes are written back.
     */
    public void Custom_Actionbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(R.layout.actionbar);
            actionBar.setBackgroundDrawable(null);
            // The custom view's parent is cast to Toolbar so its content insets can be zeroed and
            // its background colored.
            Toolbar parent = (Toolbar) actionBar.getCustomView().getParent();
            parent.setContentInsetsAbsolute(0, 0);
            parent.setBackgroundColor(getResources()
                    .getColor(R.color.colorPrimary));

            TextView actionbar_txtTitle = parent.findViewById(R.id.actionbar_txtTitle);
            actionbar_txtTitle.setText("Lọc dữ liệu");
            actionbar_txtTitle.setSelected(true);

            LinearLayout actionbar_btnBack = parent.findViewById(R.id.actionbar_btnBack);
            ImageView actionbar_imgBack = parent.findViewById(R.id.actionbar_imgBack);
            actionbar_imgBack.setImageDrawable(getResources()
                    .getDrawable(R.mipmap.ic_close));

            actionbar_btnBack.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    finish();
                    overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
                }
            });
        }
    }

    /**
     * Builds the price slider over the full range with its thumbs at min and max. The selected
     * range is written back to s_tuGia/s_denGia only by Apply.
     */
    public void RangeSeekBarGia(int min, int max) {
        txtMinPrice = findViewById(R.id.show_cb_S_txtMinGia);
        txtMaxPrice = findViewById(R.id.show_cb_S_txtMaxGia);
        // The labels show the starting values before any drag, because the listener below only
        // fires on changes.
        txtMinPrice.setText(getResources().getString(R.string.tu) + " " + Tool.formatNumber(min) + " vnđ");
        txtMaxPrice.setText(getResources().getString(R.string.den) + " " + Tool.formatNumber(max) + " vnđ");

        // The slider bounds are the full 0 to 500000000, the thumbs the current s_tuGia/s_denGia.
        priceRangeSeekBar = new RangeSeekBar<>(0, 500000000, this);
        priceRangeSeekBar.setSelectedMinValue(min);
        priceRangeSeekBar.setSelectedMaxValue(max);
        selectedMinPrice = min;
        selectedMaxPrice = max;
        priceRangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                txtMinPrice.setText(getResources().getString(R.string.tu) + " " + Tool.formatNumber(minValue) + " vnđ");
                txtMaxPrice.setText(getResources().getString(R.string.den) + " " + Tool.formatNumber(maxValue) + " vnđ");
                // Kept here until Apply; leaving with the close button drops them.
                selectedMinPrice = minValue;
                selectedMaxPrice = maxValue;
            }
        });

        // The slider is created in code, so it has to be added to the placeholder layout to
        // appear.
        LinearLayout layout = findViewById(R.id.rangeSeekBarGia);
        layout.addView(priceRangeSeekBar);
        // Turned on after the listener is attached, so every drag step updates the labels and the
        // selected range.
        priceRangeSeekBar.setNotifyWhileDragging(true);
    }

    /**
     * Same pattern as RangeSeekBarGia for the departure hour on a 0 to 24 scale. With min 6 and
     * max 18, the thumbs and both labels start at 6 and 18, and selectedMinTime/selectedMaxTime
     * hold 6 and 18 until a drag changes them.
     */
    public void RangeSeekBarGioKH(int min, int max) {
        txtMinTime = findViewById(R.id.show_cb_S_txtMinGioKH);
        txtMaxTime = findViewById(R.id.show_cb_S_txtMaxGioKH);
        txtMinTime.setText(getResources().getString(R.string.tu) + " " + min + " " + getResources().getString(R.string.gio));
        txtMaxTime.setText(getResources().getString(R.string.den) + " " + max + " " + getResources().getString(R.string.gio));

        timeRangeSeekBar = new RangeSeekBar<>(0, 24, this);
        timeRangeSeekBar.setSelectedMinValue(min);
        timeRangeSeekBar.setSelectedMaxValue(max);
        selectedMinTime = min;
        selectedMaxTime = max;
        timeRangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                txtMinTime.setText(getResources().getString(R.string.tu) + " " + minValue + " " + getResources().getString(R.string.gio));
                txtMaxTime.setText(getResources().getString(R.string.den) + " " + maxValue + " " + getResources().getString(R.string.gio));
                // Like the price values, these reach the shared fields only through Apply.
                selectedMinTime = minValue;
                selectedMaxTime = maxValue;
            }
        });

        LinearLayout layout = findViewById(R.id.rangeSeekBarGioKH);
        layout.addView(timeRangeSeekBar);
        // Enabled after the listener is attached, as for the price slider, so the hour labels
        // follow the thumb during a drag.
        timeRangeSeekBar.setNotifyWhileDragging(true);
    }

    /**
     * Writes the selected price and hour ranges, and builds two quoted lists from the checked
     * rows. For example, checking rows 1 and 3 of the stop list gives "'','0','2'". The leading
     * "''" keeps the string valid when nothing follows it. If row 0 ("all") is checked, the
     * string becomes that row's value, which is a subquery.
     */
    public void get_value_search() {
        // Any exception is only logged. Fields written before the failing step keep their new
        // values.
        try {
            Activity_ShowCB_Inter.s_tuGia = selectedMinPrice;
            Activity_ShowCB_Inter.s_denGia = selectedMaxPrice;
            Activity_ShowCB_Inter.s_tuGioKH = selectedMinTime;
            Activity_ShowCB_Inter.s_denGioKH = selectedMaxTime;
            // Both strings restart from "''" so this Apply does not append to the rows chosen by
            // an earlier one.
            Activity_ShowCB_Inter.s_hangHK = "''";
            Activity_ShowCB_Inter.s_diemDung = "''";

            // Reads the checkbox of each row view and takes the value at the same index in
            // arr_airline.
            for (int i = 0; i < s_listview.getChildCount(); i++) {
                CheckBox cb = s_listview.getChildAt(i).findViewById(R.id.item_spin_checkBox);
                if (cb.isChecked()) {
                    if (i != 0) {
                        // Each checked row appends a comma and its quoted value. With one checked
                        // row whose value is X, the result is "'','X'".
                        Activity_ShowCB_Inter.s_hangHK = Activity_ShowCB_Inter.s_hangHK + "," + "'" + Activity_ShowCB_Inter.arr_airline.get(i).getValue() + "'";
                    }
                    // Mục đầu tiên ("tất cả") thay thế toàn bộ lựa chọn
                    if (i == 0) {
                        Activity_ShowCB_Inter.s_hangHK = Activity_ShowCB_Inter.arr_airline.get(i).getValue();
                        // The break also stops any later rows from being appended after row 0's
                        // value.
                        break;
                    }
                }
            }
            // Same rules for stops, with values from arr_stop. Checking the "1 stop" and "2 stops"
            // rows (indexes 2 and 3) gives "'','1','2'".
            for (int i = 0; i < s_listviewDiemDung.getChildCount(); i++) {
                CheckBox cb = s_listviewDiemDung.getChildAt(i).findViewById(R.id.item_spin_checkBox);
                if (cb.isChecked()) {
                    if (i != 0) {
                        Activity_ShowCB_Inter.s_diemDung = Activity_ShowCB_Inter.s_diemDung + "," + "'" + arr_stop.get(i).getValue() + "'";
                    }
                    // Mục đầu tiên ("tất cả") thay thế toàn bộ lựa chọn
                    if (i == 0) {
                        Activity_ShowCB_Inter.s_diemDung = arr_stop.get(i).getValue();
                        break;
                    }
                }
            }

        } catch (Exception ex) {
            Log.v("loiii", ex.getMessage());
        }
    }

    /**
     * set_filter must run before either button can be pressed, because Reset uses the labels and
     * sliders it creates and Apply reads the lists it fills.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        Custom_Actionbar(); // Tạo actionbar
        set_filter(); // Dropdown

        btnApply = findViewById(R.id.showcb_btn_ApDung);
        btnReset = findViewById(R.id.showcb_btn_ThietLapLai);

        // Cài đặt lại mặc định
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The defaults for airline and stop are query texts. The stop default is the same
                // text as arr_stop row 0, so a reset matches choosing "all" in both lists.
                Activity_ShowCB_Inter.s_hangHK = "select cd_HangMayBay from tbl_chuyen_bay_qt";
                Activity_ShowCB_Inter.s_diemDung = "select cd_DiemDung from tbl_chuyen_bay_qt";
                Activity_ShowCB_Inter.s_sapXep = "order by cast(gia as integer) asc";
                Activity_ShowCB_Inter.s_tuGia = 0;
                Activity_ShowCB_Inter.s_denGia = 500000000;
                Activity_ShowCB_Inter.s_tuGioKH = 0;
                Activity_ShowCB_Inter.s_denGioKH = 24;
                //Tạo lại
                txtMinPrice.setText(getResources().getString(R.string.tu) + " " + Tool.formatNumber(0) + " vnđ");
                txtMaxPrice.setText(getResources().getString(R.string.den) + " " + Tool.formatNumber(500000000) + " vnđ");
                // The thumbs are set from the values just written: 0 and 500000000 for price, and
                // 0 and 24 for hours.
                priceRangeSeekBar.setSelectedMinValue(Activity_ShowCB_Inter.s_tuGia);
                priceRangeSeekBar.setSelectedMaxValue(Activity_ShowCB_Inter.s_denGia);

                // Fixed string resources are used for the hour labels instead of building them
                // from 0 and 24.
                txtMinTime.setText(getResources().getString(R.string.tu0gio));
                txtMaxTime.setText(getResources().getString(R.string.den24gio));
                timeRangeSeekBar.setSelectedMinValue(Activity_ShowCB_Inter.s_tuGioKH);
                timeRangeSeekBar.setSelectedMaxValue(Activity_ShowCB_Inter.s_denGioKH);

                // Check box và dropdown hãng
                for (int i = 0; i < s_listview.getChildCount(); i++) {
                    CheckBox cb = s_listview.getChildAt(i).findViewById(R.id.item_spin_checkBox);
                    if (i != 0)
                        cb.setChecked(false);
                    if (i == 0)
                        cb.setChecked(true);
                }
                for (int i = 0; i < s_listviewDiemDung.getChildCount(); i++) {
                    CheckBox cb = s_listviewDiemDung.getChildAt(i).findViewById(R.id.item_spin_checkBox);
                    if (i != 0)
                        cb.setChecked(false);
                    if (i == 0)
                        cb.setChecked(true);
                }
                // The result is the same "KQ" = "1" that Apply sends, so the caller cannot tell
                // Reset from Apply by the result alone.
                Intent intent = new Intent();
                intent.putExtra("KQ", "1");
                setResult(Activity.RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
            }
        });

        // Cài đặt theo điều kiện lọc
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // get_value_search runs before finish, so the shared fields already hold the new
                // filter when this screen closes.
                get_value_search();
                Intent intent = new Intent();
                intent.putExtra("KQ", "1");
                setResult(Activity.RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
            }
        });
    }

    /**
     * Builds the sliders from the shared fields first, then both lists. If any step throws, the
     * exception is only logged and the remaining setup is skipped.
     */
    public void set_filter() {
        try {
            //Gía min, max
            RangeSeekBarGia(Activity_ShowCB_Inter.s_tuGia, Activity_ShowCB_Inter.s_denGia);
            //Giờ khởi hành
            RangeSeekBarGioKH(Activity_ShowCB_Inter.s_tuGioKH, Activity_ShowCB_Inter.s_denGioKH);

            //Dropdown hãng bay + Điểm dừng
            s_listview = findViewById(R.id.s_listview); // Hãng bay
            // Selection is read from each row's checkbox, not from ListView's own checked-item
            // state, because get_value_search and Reset both go through the row views.
            s_listview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            adapter_spin = new Adapter_Spin(this, Activity_ShowCB_Inter.arr_airline, R.layout.item_spin, 0); // Adapter cho Dropdown danh sách hãng bay
            s_listview.setAdapter(adapter_spin);
            Tool.setListViewHeightBasedOnChildren(s_listview);
            // click chọn để set máy bay mong muốn
            s_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    final CheckBox checkBox = view.findViewById(R.id.item_spin_checkBox);
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                    } else {
                        checkBox.setChecked(true);
                    }
                    if (position == 0 && checkBox.isChecked() == true) {
                        //Unchecked Toàn bộ
                        for (int i = 1; i < s_listview.getChildCount(); i++) {
                            CheckBox cb = s_listview.getChildAt(i).findViewById(R.id.item_spin_checkBox);
                            cb.setChecked(false);
                        }
                    } else if (position != 0) {
                        CheckBox cbUncheck = s_listview.getChildAt(0).findViewById(R.id.item_spin_checkBox);
                        cbUncheck.setChecked(false);
                    }
                }
            });
            // Dropdown điểm dừng
            s_listviewDiemDung = findViewById(R.id.s_listviewDiemDung);
            // Row 0 is "all" and carries the query text that Reset also writes. The other rows map
            // the labels to stop counts 0 to 4.
            arr_stop = new ArrayList<>();
            arr_stop.add(new Model_Spin(getResources().getString(R.string.tat_ca), "select cd_DiemDung from tbl_chuyen_bay_qt"));
            arr_stop.add(new Model_Spin(getResources().getString(R.string.bay_thang), "0"));
            arr_stop.add(new Model_Spin(getResources().getString(R.string.mot_diem_dung), "1"));
            arr_stop.add(new Model_Spin(getResources().getString(R.string.hai_diem_dung), "2"));
            arr_stop.add(new Model_Spin(getResources().getString(R.string.ba_diem_dung), "3"));
            arr_stop.add(new Model_Spin(getResources().getString(R.string.bon_diem_dung), "4"));
            adapter_stop = new Adapter_Spin(this, arr_stop, R.layout.item_spin, 0);
            s_listviewDiemDung.setAdapter(adapter_stop);
            Tool.setListViewHeightBasedOnChildren(s_listviewDiemDung);
            // Same exclusive "all" rule as the airline list, applied to the stop rows.
            s_listviewDiemDung.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    final CheckBox checkBox = view.findViewById(R.id.item_spin_checkBox);
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                    } else {
                        checkBox.setChecked(true);
                    }
                    if (position == 0 && checkBox.isChecked() == true) {
                        //Unchecked Toàn bộ
                        for (int i = 1; i < s_listviewDiemDung.getChildCount(); i++) {
                            CheckBox cb = s_listviewDiemDung.getChildAt(i).findViewById(R.id.item_spin_checkBox);
                            cb.setChecked(false);
                        }
                    } else if (position != 0) {
                        CheckBox cbUncheck = s_listviewDiemDung.getChildAt(0).findViewById(R.id.item_spin_checkBox);
                        cbUncheck.setChecked(false);
                    }
                }
            });

        } catch (Exception ex) {
            Log.v("loiii", ex.getMessage() + "");
        }
    }
}
