/*
 * Birth date picker for one child or infant passenger. It is opened with the passenger's row
 * number, current birth date and type as string extras, and answers through setResult. onCreate
 * reads the departure date from Data.NGAY_DI, loads the extras in set_data, and only then builds
 * the action bar, because the title depends on the type. The selectable range is derived from the
 * departure date: two to twelve years before it for a child, or up to two years before it for an
 * infant. A single tap returns the row number and the converted date and closes the screen.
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

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.evnenor.Data.Data;
import com.evnenor.Data.Tool;
import com.evnenor.R;

public class Activity_Calendar_NS extends AppCompatActivity {

    public MaterialCalendarView calendarView;
    /**
     * sttIndex is never used for calculation here; it is echoed back as STT so the caller knows
     * which passenger row to update. Any passengerType other than 1 gets the infant title and
     * range.
     */
    public int sttIndex = 0, passengerType = 0; // passengerType = 1: trẻ em, còn lại: em bé
    /**
     * birthDate and departureDate are strings that Tool.part_int splits into day, month and year.
     * selectedDate holds the calendar's raw text.
     */
    public String selectedDate, birthDate, departureDate;

    /**
     * Builds the same custom action bar as the flight date picker, with child or infant wording
     * chosen from passengerType, so it must run after set_data. Closing finishes without a result,
     * which the caller receives as RESULT_CANCELED.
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
            Toolbar parent = (Toolbar) action_bar.getCustomView().getParent();
            parent.setContentInsetsAbsolute(0, 0);
            parent.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

            TextView title = parent.findViewById(R.id.actionbar_txtTitle);
            if(passengerType == 1){
                title.setText(getResources().getString(R.string.chon_ngay_sinh_tre_em));
            }else {
                title.setText(getResources().getString(R.string.chon_ngay_sinh_em_be));
            }
            title.setSelected(true);
            LinearLayout btnBack = parent.findViewById(R.id.actionbar_btnBack);
            ImageView imgBack = parent.findViewById(R.id.actionbar_imgBack);
            imgBack.setImageDrawable(this.getResources().getDrawable(R.mipmap.ic_close));
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity_Calendar_NS.this.finish();
                    overridePendingTransition( R.anim.bottom_in, R.anim.bottom_out);
                }
            });

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);

        calendarView = findViewById(R.id.calendarView);
        // lấy ngày đi
        departureDate = Data.NGAY_DI;
        // Must come before Custom_Actionbar and the range setup below, because both read
        // passengerType and the range also needs birthDate for the preselection.
        set_data(); // lấy data từ Activity khác truyền tới
        Custom_Actionbar();

        Log.v("stt ","stt: " + sttIndex);
        Log.v("ngay ","ngay: " + birthDate);
        Log.v("ngay di","ngay di: " + departureDate);

        // For a departure in year Y, a child's birth date may fall between the same day and month
        // in Y-12 and Y-2. The month part loses one because CalendarDay months are zero-based.
        if(passengerType == 1) { // trẻ em
            calendarView.state().edit()
                    // cấu hình thời gian có thể chọn ngày sinh cho TE
                    .setMinimumDate(CalendarDay.from(Tool.part_int(departureDate,2) - 12, Tool.part_int(departureDate,1)-1, Tool.part_int(departureDate,0)))
                    .setMaximumDate(CalendarDay.from(Tool.part_int(departureDate,2) - 2, Tool.part_int(departureDate,1)-1, Tool.part_int(departureDate,0)))
                    .commit();
        }
        else{
            // cấu hình thời gian có thể chọn ngày sinh cho EB
            calendarView.state().edit()
                    .setMinimumDate(CalendarDay.from(Tool.part_int(departureDate,2)-2, Tool.part_int(departureDate,1)-1, Tool.part_int(departureDate,0)))
                    .setMaximumDate(CalendarDay.from(Tool.part_int(departureDate,2), Tool.part_int(departureDate,1)-1, Tool.part_int(departureDate,0)))
                    .commit();
        }

        // set ngày sinh đang được chọn
        calendarView.setDateSelected(CalendarDay.from(Tool.part_int(birthDate,2), Tool.part_int(birthDate,1)-1, Tool.part_int(birthDate,0)), true);

        // set vị trí ngày trong lịch lên ngày đang chọn
        calendarView.setCurrentDate(CalendarDay.from(Tool.part_int(birthDate,2), Tool.part_int(birthDate,1)-1, Tool.part_int(birthDate,0)), true);
        // Any tap returns immediately; there is no separate confirm step.
        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                selectedDate = date.toString();
                selectedDate = selectedDate.replace("CalendarDay{","");
                selectedDate = selectedDate.replace("}","");

                Intent returnIntent = new Intent();
                // The row number goes back as text, the same way it arrived, so the caller can
                // parse it as it did before.
                returnIntent.putExtra("STT",""+sttIndex);
                // The raw CalendarDay text is converted with YMDtoDMY1 into the form part_int
                // reads, matching the birth date form this screen was given.
                returnIntent.putExtra("NGAY",Tool.YMDtoDMY1(selectedDate));
                setResult(Activity.RESULT_OK,returnIntent);
                finish();
                overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
            }
        });


    }

    /**
     * Reads the three extras the launcher must supply. Integer.parseInt throws on a missing or
     * non-numeric STT or TE, so both must be sent as numeric strings.
     */
    public void set_data(){
        Intent intent = getIntent();
        if(intent != null){
            sttIndex = Integer.parseInt(intent.getStringExtra("STT")); // stt của hàng khách
            birthDate = intent.getStringExtra("NGAY"); // ngay sinh hiện thời của khách
            passengerType = Integer.parseInt(intent.getStringExtra("TE")); // loại khách
        }


    }
}
