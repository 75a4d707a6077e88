/*
 * Builds the day cells of a month grid with a price under each day, as CalendarAdapter does, but
 * also greys every day before a date read from Activity_ShowVeRe.ngay_chon_di. The constructor
 * moves the given calendar to day 1 and calls refreshDays. refreshDays fills the static dayString
 * list with yyyy-MM-dd strings for whole weeks, starting on the Sunday on or before day 1;
 * getCount, getItem and getView read that list. getView greys neighbouring-month cells and days
 * before that date, marks the lowest price in red, blanks past days of the current month and
 * labels prices in thousands, and setSelected shares previousView with it to move the highlight.
 */
package com.evnenor.Vemaybay;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnenor.Data.Tool;
import com.evnenor.R;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class CalendarAdapter2 extends BaseAdapter {
    private Context mContext;

    private Calendar month;
    private GregorianCalendar selectedDate;
    public GregorianCalendar pmonth; // calendar instance for previous month
    /**
     * calendar instance for previous month for getting complete view
     */
    public GregorianCalendar pmonthmaxset;
    private ArrayList<String> items; // container for calendar items

    public String selectedDateText;

    public String cellDateText;

    public DateFormat dateFormat;

    /**
     * Prices by day of month, where index 0 is day 1; getView reads the entry for each shown day,
     * so the list needs one entry per day of the month, and 100000000 marks a day without a price.
     */
    public ArrayList<Integer> ticketPrices = null;

    public int firstWeekday;
    public int maxWeeks;
    public int cellCount;
    public int prevMonthMaxDay;
    public int prevMonthStartDay;

    /**
     * Shared by every instance: each constructor call swaps in a new list and refreshDays clears
     * and refills it, so an earlier adapter of this class then shows the newer month.
     */
    public static List<String> dayString;

    public CalendarAdapter2(Context c, GregorianCalendar monthm,
                            ArrayList<Integer> tp) {
        CalendarAdapter2.dayString = new ArrayList<>();
        Locale.setDefault(Locale.getDefault());
        this.month = monthm;
        // Cloned before the move to day 1, so selectedDateText keeps the original day.
        this.selectedDate = (GregorianCalendar) monthm.clone();
        mContext = c;
        // month is the same object the caller passed, so the caller's calendar is moved to day 1
        // as well.
        this.month.set(GregorianCalendar.DAY_OF_MONTH, 1);
        this.items = new ArrayList<>();
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        this.selectedDateText = this.dateFormat.format(selectedDate.getTime());
        this.ticketPrices = tp;
        refreshDays();
    }

    /**
     * Moves pmonth back one month and returns that month's length; pmonth must be a clone of month
     * on day 1, as refreshDays sets it, so for March 2024 the result is 29.
     */
    private int getMaxP() {
        int maxP;
        if (month.get(GregorianCalendar.MONTH) == month
                .getActualMinimum(GregorianCalendar.MONTH)) {
            // January cannot step back within its year, so this uses December of the year before.
            pmonth.set((month.get(GregorianCalendar.YEAR) - 1),
                    month.getActualMaximum(GregorianCalendar.MONTH), 1);
        } else {
            pmonth.set(GregorianCalendar.MONTH,
                    month.get(GregorianCalendar.MONTH) - 1);
        }
        maxP = pmonth.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);

        return maxP;
    }

    public String formatNumber(int number) {
        String ret = "";
        try {
            ret = new DecimalFormat("###,###").format(number);
        } catch (Exception e) {
            return "";
        }
        return ret;
    }

    @Override
    public int getCount() {
        return dayString.size();
    }

    @Override
    public Object getItem(int position) {
        return dayString.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private View previousView;

    // create a new view for each item referenced by the Adapter
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.item_calendar, null);
        }

        // Rebuilt from Activity_ShowVeRe.ngay_chon_di on every call, taking its three
        // "/"-separated parts as day, month and year; the month part is 1-based, hence the - 1,
        // and the time of day stays as the current time.
        GregorianCalendar ngayDi = (GregorianCalendar) GregorianCalendar.getInstance();
        ngayDi.set(Integer.parseInt(Tool.SplitString(Activity_ShowVeRe.ngay_chon_di, "/")[2]), Integer.parseInt(Tool.SplitString(Activity_ShowVeRe.ngay_chon_di, "/")[1])-1,
                Integer.parseInt(Tool.SplitString(Activity_ShowVeRe.ngay_chon_di, "/")[0]));

        v.setBackgroundResource(R.drawable.list_item_background);

        TextView dayView = v.findViewById(R.id.date);
        TextView priceView = v.findViewById(R.id.price);

        // separates daystring into parts.

        String[] separatedTime = dayString.get(position).split("-");
        // taking last part of date. ie; 2 from 2012-12-02
        String gridvalue = separatedTime[2].replaceFirst("^0*", "");

        // The grid opens with firstWeekday - 1 cells of the previous month, so a low position with
        // a day above 1 is one of them, while day 1 sits at position firstWeekday - 1 and fails
        // the day test. In the next branch, a current-month day past position 28 is at least 24,
        // so a day below 7 there is from the next month. In both branches only the day text, not
        // the whole cell, stops taking clicks.
        if ((Integer.parseInt(gridvalue) > 1) && (position < firstWeekday)) {
            // shows days which belong to previous month
            dayView.setTextColor(mContext.getResources().getColor(
                    R.color.colorGray3));
            priceView.setTextColor(mContext.getResources().getColor(
                    R.color.colorGray3));
            v.setBackgroundColor(mContext.getResources().getColor(
                    R.color.colorGray3));
            dayView.setClickable(false);
            dayView.setFocusable(false);
        } else if ((Integer.parseInt(gridvalue) < 7) && (position > 28)) {
            // shows days which belongs to next month
            dayView.setTextColor(mContext.getResources().getColor(
                    R.color.colorGray3));
            priceView.setTextColor(mContext.getResources().getColor(
                    R.color.colorGray3));
            v.setBackgroundColor(mContext.getResources().getColor(
                    R.color.colorGray3));
            dayView.setClickable(false);
            dayView.setFocusable(false);
        } else {
            // Text starts grey and the background is reset for a recycled view; the price colour
            // is replaced just below.
            dayView.setTextColor(Color.GRAY);
            priceView.setTextColor(Color.GRAY);
            v.setBackgroundResource(R.drawable.list_item_background);
            // Remembers the cell of the initially selected date so the next setSelected call can
            // clear its highlight.
            if (dayString.get(position).equals(selectedDateText)) {
                previousView = v;
            } else {
                v.setBackgroundResource(R.drawable.list_item_background);
            }

            // gia re nhat
            if ((Collections.min(this.ticketPrices).equals(this.ticketPrices
                    .get(Integer.parseInt(gridvalue) - 1)))) {
                // Collections.min throws on an empty list, so ticketPrices must not be empty; all
                // days tied at the minimum turn red.
                priceView.setTextColor(Color.RED); // ve re nhat
            } else {
                priceView.setTextColor(Color.BLACK);
            }

            // In the current month and year, days before today get white text and background and
            // the whole cell stops taking clicks and focus.
            if ((month.get(GregorianCalendar.MONTH) == Calendar.getInstance()
                    .get(GregorianCalendar.MONTH))
                    && (month.get(GregorianCalendar.YEAR) == Calendar
                    .getInstance().get(GregorianCalendar.YEAR))) {
                if ((Integer.parseInt(gridvalue) < Calendar.getInstance().get(
                        GregorianCalendar.DAY_OF_MONTH))) {
                    dayView.setTextColor(Color.WHITE);
                    priceView.setTextColor(Color.WHITE);
                    v.setBackgroundColor(Color.WHITE);
                    v.setClickable(false);
                    v.setFocusable(false);
                }
            }

            // ngay di
            if (month.get(GregorianCalendar.YEAR) == ngayDi
                    .get(GregorianCalendar.YEAR)) {
                // Only in ngayDi's own month and year are days before ngayDi greyed; ngayDi's day
                // stays normal, and months after it are not touched here.
                if (month.get(GregorianCalendar.MONTH) == ngayDi
                        .get(GregorianCalendar.MONTH)) {

                    if ((Integer.parseInt(gridvalue) < ngayDi.get(GregorianCalendar.DAY_OF_MONTH))) {
                        dayView.setTextColor(mContext.getResources().getColor(
                                R.color.colorGray3));
                        priceView.setTextColor(mContext.getResources().getColor(
                                R.color.colorGray3));
                        v.setBackgroundColor(mContext.getResources().getColor(
                                R.color.colorGray3));
                        dayView.setClickable(false);
                        dayView.setFocusable(false);
                    }
                }
            }

            // price label for the day
            for (int i = 1; i <= 31; i++) {
                if (gridvalue.equals("" + i)) {
                    // The 100000000 marker leaves the label empty; other prices appear in
                    // thousands, so 1250000 becomes "1250", then "1,250k".
                    if (ticketPrices.get(i - 1) == 100000000) {
                        priceView.setText("");
                    } else {
                        priceView
                                .setText(""
                                        + formatNumber(Integer
                                        .parseInt(removeLastChar(this.ticketPrices
                                                .get(i - 1) + "")))
                                        + "k");
                    }
                }
            }

            dayView.setText(gridvalue);

            // create date string for comparison
            String date = dayString.get(position);

            if (date.length() == 1) {
                date = "0" + date;
            }
            String monthStr = "" + (month.get(GregorianCalendar.MONTH) + 1);
            if (monthStr.length() == 1) {
                monthStr = "0" + monthStr;
            }
        }

        return v;
    }

    public void refreshDays() {
        // clear items
        items.clear();
        dayString.clear();
        Locale.setDefault(Locale.getDefault());
        pmonth = (GregorianCalendar) month.clone();
        // month start day. ie; sun, mon, etc
        firstWeekday = month.get(GregorianCalendar.DAY_OF_WEEK);
        // finding number of weeks in current month.
        maxWeeks = month.getActualMaximum(GregorianCalendar.WEEK_OF_MONTH);
        // allocating maximum row number for the gridview.
        cellCount = maxWeeks * 7;
        // initializing calendar instance for finding number of days in previous
        // month
        prevMonthMaxDay = getMaxP();
        // For March 2024, day 1 is a Friday (firstWeekday 6) and February has 29 days, so this is
        // 24 and the grid starts on 25 February. When day 1 is a Sunday, the start day
        // prevMonthMaxDay + 1 rolls over in the lenient calendar to day 1 of this month.
        prevMonthStartDay = prevMonthMaxDay - (firstWeekday - 1);

        pmonthmaxset = (GregorianCalendar) pmonth.clone();
        /**
         * setting the start date as previous month's required date.
         */
        pmonthmaxset.set(GregorianCalendar.DAY_OF_MONTH,
                prevMonthStartDay + 1);

        /**
         * filling calendar gridview.
         */
        for (int n = 0; n < cellCount; n++) {
            // Formats first and then advances one day, so the strings run without gaps across
            // month ends.
            this.cellDateText = dateFormat
                    .format(pmonthmaxset.getTime());
            pmonthmaxset.add(GregorianCalendar.DATE, 1);
            dayString.add(cellDateText);
        }
    }

    /**
     * Cuts the last three digits, dividing by 1000 as a string, so "1250000" gives "1250"; "0" is
     * padded to "0000" and yields "0", while null or empty returns "0000" as it is.
     */
    public String removeLastChar(String s) {
        if ((s == null) || (s.length() == 0)) {
            return "0000";
        }
        if (s == "0" || s.equals("0")) {
            s = "0000";
        }
        return s.substring(0, s.length() - 3);

    }

    /**
     * Restores the normal background on the last highlighted cell, gives view the selected
     * drawable and keeps it for the next call.
     */
    public View setSelected(View view) {
        if (previousView != null) {
            previousView.setBackgroundResource(R.drawable.list_item_background);
        }
        previousView = view;
        view.setBackgroundResource(R.drawable.ic_calendar_cel_selectl);
        return view;

    }
}
