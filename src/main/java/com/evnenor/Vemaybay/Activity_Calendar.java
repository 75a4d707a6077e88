/*
 * Date picker screen for flight dates, built on MaterialCalendarView, that hands its choice back
 * to the caller through setResult. The static flg decides at creation time whether the title,
 * starting date and earliest selectable day follow the departure leg or the return leg. For the
 * departure leg the start is today plus three days and the range opens today; for the return leg
 * both come from Fragment_Flights.ngay_di. The static flg_chieu then decides what a tap does:
 * either return one date at once, or record a departure, narrow the range and wait for a second
 * tap that returns both dates. Dates travel as text, split by Tool.part_int into parts 0, 1 and 2
 * that feed CalendarDay.from as day, month and year.
 */
package com.evnenor.Vemaybay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.evnenor.Data.Tool;
import com.evnenor.R;

public class Activity_Calendar extends AppCompatActivity {

    public TextView titleView;
    public MaterialCalendarView calendarView;
    /**
     * Because this is static, the value outlives this activity instance. The picker itself moves
     * it from 2 to 3 after the first tap, and both 1 and 4 mean a single tap finishes.
     */
    public static int flg_chieu = 1; // 1, 4: chọn một ngày, 2: chọn ngày đi rồi ngày về, 3: đang chọn ngày về
    /**
     * Read only while the screen is created, in Custom_Actionbar and onCreate. Changing it later
     * has no effect on an open picker.
     */
    public static int flg = 0; // 0: ngay di, 1: ngày về
    /**
     * departDate starts as a Tool date string. After a departure tap it holds the calendar's raw
     * text instead, which is why the return path converts it with YMDtoDMY1 before parsing or
     * returning it.
     */
    public String departDate = "", returnDate = "", selectedDate = "", todayDate = "";

    /**
     * Swaps the action bar content for the shared actionbar layout on the primary colour and picks
     * the departure or return title from flg. The back area becomes a close button that finishes
     * without calling setResult, so the caller receives RESULT_CANCELED.
     */
    public void Custom_Actionbar() {
        ActionBar action_bar = getSupportActionBar();
        if (action_bar != null) {
            action_bar.setDisplayHomeAsUpEnabled(false); // hiển trị nút quay lại
            action_bar.setDisplayShowHomeEnabled(false);
            action_bar.setDisplayShowTitleEnabled(false);  // hiển thị tiêu đề
            action_bar.setDisplayShowCustomEnabled(true); // hiển thị view theo ý mình ban đầu là false
            action_bar.setCustomView(R.layout.actionbar); // Khai báo id của layout dùng làm custom view theo ý mình
            action_bar.setBackgroundDrawable(null);
            // The custom view's parent is the support Toolbar. Zeroing its content insets lets the
            // custom layout span the full bar width.
            Toolbar parent = (Toolbar) action_bar.getCustomView().getParent();
            parent.setContentInsetsAbsolute(0, 0);
            parent.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

            titleView = parent.findViewById(R.id.actionbar_txtTitle);
            if(flg == 0){
                titleView.setText(getResources().getString(R.string.chon_ngay_di));
            }else {
                titleView.setText(getResources().getString(R.string.chon_ngay_ve));
            }

            // TextView marquee scrolling runs only while the view is selected, so this lets a long
            // title scroll if the layout enables it.
            titleView.setSelected(true);
            LinearLayout btnBack = parent.findViewById(R.id.actionbar_btnBack);
            ImageView imgBack = parent.findViewById(R.id.actionbar_imgBack);
            imgBack.setImageDrawable(this.getResources().getDrawable(R.mipmap.ic_close));
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity_Calendar.this.finish();
                    // Called right after finish so that closing uses the bottom slide animations.
                    overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
                }
            });

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);

        Custom_Actionbar();

        calendarView = findViewById(R.id.calendarView);

        if(flg == 0){
            // This is only the initial suggestion: three days after today, in the same string form
            // that part_int splits.
            departDate = Tool.congSoNgay(Tool.getToday(),3);// khởi tạo 3 ngày sau ngày hiện tại
        }
        else if(flg == 1){ // nếu là ngày về thì bắt đầu từ ngày đi
            departDate = Fragment_Flights.ngay_di;
        }

        // giới hạn ngày có thể chọn: tối đa một năm kể từ hôm nay
        if(flg == 0){
            todayDate = Tool.getToday();
            // CalendarDay.from takes year, month and day with a zero-based month, hence the -1
            // (month part 8 becomes 7). The maximum adds one to today's year and keeps the same
            // month and day, so one year is selectable.
            calendarView.state().edit()
                    .setMinimumDate(CalendarDay.from(Tool.part_int(todayDate,2), Tool.part_int(todayDate,1)-1, Tool.part_int(todayDate,0)))
                    .setMaximumDate(CalendarDay.from(Tool.part_int(Tool.getToday(),2)+1, Tool.part_int(Tool.getToday(),1)-1, Tool.part_int(Tool.getToday(),0)))
                    .commit();
        }else if(flg == 1){
            // For the return leg the earliest day is the chosen departure, so a return may fall on
            // the same day but never before it.
            calendarView.state().edit()
                    .setMinimumDate(CalendarDay.from(Tool.part_int(departDate,2), Tool.part_int(departDate,1)-1, Tool.part_int(departDate,0)))
                    .setMaximumDate(CalendarDay.from(Tool.part_int(Tool.getToday(),2)+1, Tool.part_int(Tool.getToday(),1)-1, Tool.part_int(Tool.getToday(),0)))
                    .commit();
        }

        // Highlights the starting date and scrolls the calendar to its month. Both calls use
        // departDate, so a return-leg picker opens on the departure day.
        calendarView.setDateSelected(CalendarDay.from(Tool.part_int(departDate,2), Tool.part_int(departDate,1)-1, Tool.part_int(departDate,0)), true);
        calendarView.setCurrentDate(CalendarDay.from(Tool.part_int(departDate,2), Tool.part_int(departDate,1)-1, Tool.part_int(departDate,0)), true);


        // lựa ngày trong lịch
        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                // The date text is taken from CalendarDay.toString() with the wrapper removed, so
                // the rest depends on that format staying the same and being what YMDtoDMY1
                // expects.
                selectedDate = date.toString();
                selectedDate = selectedDate.replace("CalendarDay{","");
                selectedDate = selectedDate.replace("}","");
                // Single-date mode: the converted date goes back under NGAY_CHON and the screen
                // closes on the first tap.
                if(flg_chieu == 1 || flg_chieu == 4){
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("NGAY_CHON",Tool.YMDtoDMY1(selectedDate));
                    setResult(Activity.RESULT_OK,returnIntent);
                    finish();
                     overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
                }
                else if(flg_chieu == 2){
                    // Stored unconverted; it is converted only when parsed for the new minimum or
                    // when returned.
                    departDate = selectedDate;
                    Toast.makeText(Activity_Calendar.this,getResources().getString(R.string.chon_tiep_ngay_ve),Toast.LENGTH_SHORT).show();
                    titleView.setText(getResources().getString(R.string.chon_ngay_ve));
                    // YMDtoDMY1 turns the raw text into the form part_int indexes, so the new
                    // range runs from the chosen departure to one year after today.
                    calendarView.state().edit()
                            // ngày về sớm nhất là ngày đi vừa chọn
                            .setMinimumDate(CalendarDay.from(Tool.part_int(Tool.YMDtoDMY1(departDate),2), Tool.part_int(Tool.YMDtoDMY1(departDate),1)-1, Tool.part_int(Tool.YMDtoDMY1(departDate),0)))
                            .setMaximumDate(CalendarDay.from(Tool.part_int(Tool.getToday(),2)+1, Tool.part_int(Tool.getToday(),1)-1, Tool.part_int(Tool.getToday(),0)))
                            .commit();
                    // Switching to 3 makes the next tap finish the picker instead of repeating
                    // this branch.
                    flg_chieu = 3;
                    Log.v("vào chon chieu ve","vào chon chieu ve");
                }else if(flg_chieu == 3){
                    // Second tap: both dates go back in converted form, the departure under
                    // NGAY_CHON and the return under NGAY_CHON_VE.
                    returnDate = selectedDate;
                    Intent returnIntent1 = new Intent();
                    returnIntent1.putExtra("NGAY_CHON",Tool.YMDtoDMY1(departDate));// ngay di
                    returnIntent1.putExtra("NGAY_CHON_VE",Tool.YMDtoDMY1(returnDate));// ngay về
                    setResult(Activity.RESULT_OK,returnIntent1);
                    finish();
                     overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
                }
            }
        });

    }

}
