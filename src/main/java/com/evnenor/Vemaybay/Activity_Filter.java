/*
 * Shows a filter screen for flight results. It has two range bars, one for price from 0 to
 * 10000000 vnđ and one for departure hour from 0 to 24, and two checkbox lists, one for airline
 * and one for stops, each with an "all" row first. Static fields of Activity_ShowCB serve as the
 * filter state shared with that screen, and this screen both reads and writes them. onCreate
 * builds the action bar, then set_filter seeds the bars from that state and fills the lists. Apply
 * copies the selections back through get_value_search, while Reset restores the defaults, and both
 * finish with RESULT_OK and extra KQ set to "1".
 */
package com.evnenor.Vemaybay;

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

public class Activity_Filter extends AppCompatActivity {

    /**
     * The child rows of these list views are read directly for their checkbox state by the click
     * handlers, by get_value_search and by Reset.
     */
    public ListView s_listview, s_listviewDiemDung;
    public Adapter_Spin adapter_spin, adapter_stop;
    /**
     * These lists are static, so each new instance of this screen replaces the lists built before.
     * A row position indexes straight into them, and index 0 is always the "all" entry.
     */
    public static List<Model_Spin> arr_airline, arr_stop;

    /**
     * These labels are rewritten by the bar listeners and by Reset; they are created inside the
     * two RangeSeekBar methods.
     */
    public TextView minPriceText, maxPriceText, minHourText, maxHourText;

    public LinearLayout applyButton, resetButton;

    public RangeSeekBar<Integer> priceRangeBar, hourRangeBar;
    // the ranges chosen on the bars, written to the shared fields only by Apply
    public int selectedMinPrice, selectedMaxPrice, selectedMinHour, selectedMaxHour;

    /**
     * Replaces the default action bar with the actionbar layout: the title and home are hidden and
     * the custom view is shown, with the screen's title and a close icon on the back button.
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
            // The custom view's parent is cast to Toolbar so its content insets can be zeroed,
            // letting the custom layout span the full width.
            Toolbar parent = (Toolbar) actionBar.getCustomView().getParent();
            parent.setContentInsetsAbsolute(0, 0);
            parent.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            TextView mTitleTextView = parent.findViewById(R.id.actionbar_txtTitle);
            mTitleTextView.setText(getResources().getText(R.string.loc_du_lieu));
            mTitleTextView.setSelected(true);

            LinearLayout mBackButton = parent.findViewById(R.id.actionbar_btnBack);
            ImageView mImageBackButton = parent.findViewById(R.id.actionbar_imgBack);
            mImageBackButton.setImageDrawable(getResources().getDrawable(R.mipmap.ic_close));

            mBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity_Filter.this.finish();
                    // This exit sets no result and leaves the shared filter fields as they are.
                    overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
                }
            });
        }
    }

    /**
     * Builds the price bar in code and adds it to the rangeSeekBarGia layout, so it must run after
     * setContentView. The arguments seed the labels, the thumbs and
     * selectedMinPrice/selectedMaxPrice alike, so pressing Apply without dragging writes back the
     * same range that came in.
     */
    public void RangeSeekBarGia(int s_tuGia, int s_denGia) {
        minPriceText = findViewById(R.id.show_cb_S_txtMinGia);
        maxPriceText = findViewById(R.id.show_cb_S_txtMaxGia);

        minPriceText.setText(getResources().getString(R.string.tu) + " " + Tool.formatNumber(s_tuGia) + " vnđ");
        maxPriceText.setText(getResources().getString(R.string.den) + " " + Tool.formatNumber(s_denGia) + " vnđ");

        // The bar spans the full 0 to 10000000; its thumbs start at the current selection.
        priceRangeBar = new RangeSeekBar<Integer>(0, 10000000, this);
        priceRangeBar.setSelectedMinValue(s_tuGia);
        priceRangeBar.setSelectedMaxValue(s_denGia);
        selectedMinPrice = s_tuGia;
        selectedMaxPrice = s_denGia;
        priceRangeBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer min, Integer max) {
                minPriceText.setText(getResources().getString(R.string.tu) + " " + Tool.formatNumber(min) + " vnđ");
                maxPriceText.setText(getResources().getString(R.string.den) + " " + Tool.formatNumber(max) + " vnđ");

                // Dragging only records the range; Apply writes it to the shared price fields.
                selectedMinPrice = min;
                selectedMaxPrice = max;
            }
        });

        LinearLayout priceLayout = findViewById(R.id.rangeSeekBarGia);
        priceLayout.addView(priceRangeBar);
        priceRangeBar.setNotifyWhileDragging(true);
    }

    /**
     * Works like the price bar, but on the range 0 to 24, and shows the hour as a plain integer
     * followed by the gio string. For example, seeded with 6 and 18, the labels read the tu
     * string, then 6, then the gio string.
     */
    public void RangeSeekBarGioKH(int s_tuGioKH, int s_denGioKH) {
        minHourText = findViewById(R.id.show_cb_S_txtMinGioKH);
        maxHourText = findViewById(R.id.show_cb_S_txtMaxGioKH);

        minHourText.setText(getResources().getString(R.string.tu) + " " + s_tuGioKH + " " + getResources().getString(R.string.gio));
        maxHourText.setText(getResources().getString(R.string.den) + " " + s_denGioKH + " " + getResources().getString(R.string.gio));

        hourRangeBar = new RangeSeekBar<Integer>(0, 24, this);
        hourRangeBar.setSelectedMinValue(s_tuGioKH);
        hourRangeBar.setSelectedMaxValue(s_denGioKH);
        selectedMinHour = s_tuGioKH;
        selectedMaxHour = s_denGioKH;
        hourRangeBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer min, Integer max) {
                minHourText.setText(getResources().getString(R.string.tu) + " " + min + " " + getResources().getString(R.string.gio));
                maxHourText.setText(getResources().getString(R.string.den) + " " + max + " " + getResources().getString(R.string.gio));

                // As with price, Apply writes the departure hours to the shared fields.
                selectedMinHour = min;
                selectedMaxHour = max;
            }
        });

        LinearLayout hourLayout = findViewById(R.id.rangeSeekBarGioKH);
        hourLayout.addView(hourRangeBar);
        hourRangeBar.setNotifyWhileDragging(true);
    }

    /**
     * Writes the chosen price and hour ranges, and builds the airline and stop filters as quoted
     * value lists from the checked rows, straight into Activity_ShowCB's static fields. Both lists
     * start as '' so a row checked after it gives a list like '','VJ','VN'; with nothing checked
     * the field stays ''.
     */
    public void get_value_search() {
        // The fields are assigned one after another, so an exception at any point is logged under
        // "loiii" and the fields keep whatever was written before it.
        try {
            Activity_ShowCB.s_tuGia = selectedMinPrice;
            Activity_ShowCB.s_denGia = selectedMaxPrice;
            Activity_ShowCB.s_tuGioKH = selectedMinHour;
            Activity_ShowCB.s_denGioKH = selectedMaxHour;
            // Both lists are reset to '' first, so appending below never builds on a filter from
            // an earlier Apply.
            Activity_ShowCB.s_hangHK = "''";
            Activity_ShowCB.s_diemDung = "''";

            // Only rows that are present as child views of the list are read. The child index i is
            // also used as the index into arr_airline, so a row and its entry must line up.
            for (int i = 0; i < s_listview.getChildCount(); i++) {
                View row = s_listview.getChildAt(i);

                CheckBox cb_spin = row.findViewById(R.id.item_spin_checkBox);
                if (cb_spin.isChecked()) {
                    // Row 0 is checked first. If "all" is ticked, its subquery replaces the list
                    // and break ends the loop, so rows after it are appended only when "all" is
                    // unticked.
                    if (i != 0)
                        Activity_ShowCB.s_hangHK = Activity_ShowCB.s_hangHK + "," + "'" + arr_airline.get(i).getValue() + "'";
                    if (i == 0) {
                        Activity_ShowCB.s_hangHK = arr_airline.get(i).getValue();
                        break;
                    }
                }
            }

            // Stops use the same scheme. With rows 1 and 2 checked, the result is '','0','1'; with
            // row 0 checked, it is the stop subquery.
            for (int i = 0; i <= s_listviewDiemDung.getChildCount() - 1; i++) {
                View row = s_listviewDiemDung.getChildAt(i);

                CheckBox cb_stop = row.findViewById(R.id.item_spin_checkBox);
                if (cb_stop.isChecked()) {
                    if (i != 0)
                        Activity_ShowCB.s_diemDung = Activity_ShowCB.s_diemDung + "," + "'" + arr_stop.get(i).getValue() + "'";
                    if (i == 0) {
                        Activity_ShowCB.s_diemDung = arr_stop.get(i).getValue();
                        break;
                    }
                }
            }

            // Logs the full filter that was written, in the order airline, stops, price range,
            // hour range.
            Log.v("value", Activity_ShowCB.s_hangHK + "-" + Activity_ShowCB.s_diemDung + "-" + Activity_ShowCB.s_tuGia + "-" + Activity_ShowCB.s_denGia + "-" + Activity_ShowCB.s_tuGioKH + "-" + Activity_ShowCB.s_denGioKH);
        } catch (Exception e) {
            Log.v("loiii", "" + e.getMessage());
        }
    }

    /**
     * set_filter must run before either button can be tapped, because the Reset handler uses the
     * labels and bars that it creates.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);

        Custom_Actionbar();

        set_filter();

        applyButton = findViewById(R.id.showcb_btn_ApDung);
        resetButton = findViewById(R.id.showcb_btn_ThietLapLai);

        // Reset writes the default filter straight into the shared fields instead of going through
        // get_value_search, then mirrors those defaults on the bars, labels and checkboxes.
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int i, j;

                Activity_ShowCB.s_hangHK = "select airline_code from tbl_chuyen_bay_nd";
                Activity_ShowCB.s_diemDung = "select stop from tbl_chuyen_bay_nd";
                // Reset also restores the sort clause, which Apply never touches.
                Activity_ShowCB.s_sapXep = "order by base_price asc";
                Activity_ShowCB.s_tuGia = 0;
                Activity_ShowCB.s_denGia = 10000000;
                Activity_ShowCB.s_tuGioKH = 0;
                Activity_ShowCB.s_denGioKH = 24;

                // selectedMinPrice and the other selected fields are not reset here. The activity
                // finishes right after this handler, so they are not read again.
                minPriceText.setText(getResources().getString(R.string.tu) + " " + Tool.formatNumber(0) + " vnđ");
                maxPriceText.setText(getResources().getString(R.string.den) + " " + Tool.formatNumber(10000000) + " vnđ");
                priceRangeBar.setSelectedMinValue(Activity_ShowCB.s_tuGia);
                priceRangeBar.setSelectedMaxValue(Activity_ShowCB.s_denGia);

                // These fixed strings stand in for the labels that the hour listener would build
                // for 0 and 24.
                minHourText.setText(getResources().getString(R.string.tu0gio));
                maxHourText.setText(getResources().getString(R.string.den24gio));
                hourRangeBar.setSelectedMinValue(Activity_ShowCB.s_tuGioKH);
                hourRangeBar.setSelectedMaxValue(Activity_ShowCB.s_denGioKH);

                // On each present row, this ticks "all" and unticks the rest, matching the
                // subquery defaults written above.
                for (i = 0; i < s_listview.getChildCount(); i++) {
                    View row = s_listview.getChildAt(i);
                    CheckBox checkBox = row.findViewById(R.id.item_spin_checkBox);

                    if (i != 0)
                        checkBox.setChecked(false);
                    if (i == 0)
                        checkBox.setChecked(true);
                }

                for (j = 0; j < s_listviewDiemDung.getChildCount(); j++) {
                    View row = s_listviewDiemDung.getChildAt(j);
                    CheckBox checkBox = row.findViewById(R.id.item_spin_checkBox);

                    if (j != 0)
                        checkBox.setChecked(false);
                    if (j == 0)
                        checkBox.setChecked(true);
                }

                // Reset returns the same result as Apply, so the caller sees RESULT_OK with KQ "1"
                // in both cases.
                Intent data = new Intent();
                data.putExtra("KQ", "1");
                setResult(RESULT_OK, data);
                finish();
                overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
            }
        });

        // get_value_search runs before finish, so the shared fields already hold the new filter by
        // the time this screen closes.
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                get_value_search();

                Intent data = new Intent();
                data.putExtra("KQ", "1");
                setResult(RESULT_OK, data);
                finish();
                overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
            }
        });
    }

    /**
     * The range bars' thumbs are seeded from Activity_ShowCB's current values, so reopening this
     * screen shows the last applied ranges. The checkbox lists, though, are rebuilt fresh
     * every time.
     */
    public void set_filter() {
        // An exception in any step is logged and skips every step after it. For example, a failure
        // while building the airline list leaves the stop list without an adapter.
        try {
            RangeSeekBarGia(Activity_ShowCB.s_tuGia, Activity_ShowCB.s_denGia);

            RangeSeekBarGioKH(Activity_ShowCB.s_tuGioKH, Activity_ShowCB.s_denGioKH);

            s_listview = findViewById(R.id.s_listview);
            // Multiple choice mode lets several airlines be ticked at once, but the checked state
            // that is actually used lives in each row's CheckBox.
            s_listview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

            arr_airline = new ArrayList<Model_Spin>();
            // the "all" entry carries a subquery that matches every airline
            arr_airline.add(new Model_Spin(getResources().getString(R.string.tat_ca), "select airline_code from tbl_chuyen_bay_nd"));
            arr_airline.add(new Model_Spin(getResources().getString(R.string.vietjet), "VJ"));
            arr_airline.add(new Model_Spin(getResources().getString(R.string.jetstar), "BL"));
            arr_airline.add(new Model_Spin(getResources().getString(R.string.vietnam_air), "VN"));

            adapter_spin = new Adapter_Spin(this, arr_airline, R.layout.item_spin, 0);
            s_listview.setAdapter(adapter_spin);

            // Tapping a row flips its checkbox. Checking "all" at position 0 clears every other
            // present row. Tapping any other row unchecks "all", whether that row ends up checked
            // or not. Unchecking "all" leaves the others as they are, so every row can end up
            // unchecked, and get_value_search then writes ''.
            s_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    CheckBox cb_spin = view.findViewById(R.id.item_spin_checkBox);

                    if (cb_spin.isChecked()) {
                        cb_spin.setChecked(false);
                    }
                    else {
                        cb_spin.setChecked(true);
                    }

                    int i;

                    if (position == 0 && cb_spin.isChecked()) {
                        // The loop starts at 1 so that "all", which was just checked, stays
                        // checked.
                        for (i = 1; i < s_listview.getChildCount(); i++) {
                            View row = s_listview.getChildAt(i);
                            CheckBox checkBox = row.findViewById(R.id.item_spin_checkBox);

                            checkBox.setChecked(false);
                        }
                    }
                    else if(position != 0) {
                        View row = s_listview.getChildAt(0);
                        CheckBox checkBox = row.findViewById(R.id.item_spin_checkBox);
                        checkBox.setChecked(false);
                    }
                }
            });

            s_listviewDiemDung = findViewById(R.id.s_listviewDiemDung);

            // Values "0" and "1" end up quoted in the s_diemDung list. The "all" entry holds a
            // subquery, as in the airline list.
            arr_stop = new ArrayList<Model_Spin>();
            arr_stop.add(new Model_Spin(getResources().getString(R.string.tat_ca), "select stop from tbl_chuyen_bay_nd"));
            arr_stop.add(new Model_Spin(getResources().getString(R.string.bay_thang), "0"));
            arr_stop.add(new Model_Spin(getResources().getString(R.string.mot_diem_dung), "1"));

            adapter_stop = new Adapter_Spin(this, arr_stop, R.layout.item_spin, 0);
            s_listviewDiemDung.setAdapter(adapter_stop);

            // The toggle rules match the airline list. For example, with "all" checked, tapping
            // position 2 checks that row and unchecks "all".
            s_listviewDiemDung.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    CheckBox cb_stop = view.findViewById(R.id.item_spin_checkBox);

                    if (cb_stop.isChecked()) {
                        cb_stop.setChecked(false);
                    }
                    else {
                        cb_stop.setChecked(true);
                    }

                    int i;
                    if (position == 0 && cb_stop.isChecked()) {
                        for (i = 1; i < s_listviewDiemDung.getChildCount(); i++) {
                            View row = s_listviewDiemDung.getChildAt(i);
                            CheckBox checkBox = row.findViewById(R.id.item_spin_checkBox);

                            checkBox.setChecked(false);
                        }
                    }
                    else if (position != 0) {
                        View row = s_listviewDiemDung.getChildAt(0);
                        CheckBox checkBox = row.findViewById(R.id.item_spin_checkBox);

                        checkBox.setChecked(false);
                    }
                }
            });
        }
        catch(Exception e) {
            // Any setup exception is logged under the same "loiii" tag as get_value_search, and
            // the screen stays open with whatever was built.
            Log.v("loiii", "" + e.getMessage());
        }
    }
}
