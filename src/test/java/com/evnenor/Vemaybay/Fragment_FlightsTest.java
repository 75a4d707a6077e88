/*
 * Robolectric tests of the flight search form in MainActivity's fragment. Each test starts the
 * main screen, taps a form button and builds the screen it started with DomesticSearch.next. A
 * place or date screen's result is handed back with receiveResult on the request captured from
 * getNextStartedActivityForResult. The search button then either writes the trip into Data and
 * starts Activity_ShowCB, or refuses with a field error and starts nothing.
 */
package com.evnenor.Vemaybay;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evnenor.AppTestSupport;
import com.evnenor.Data.Data;
import com.evnenor.Data.Tool;
import com.evnenor.MainActivity;
import com.evnenor.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarTaps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;

import static com.evnenor.AppTestSupport.waitUntil;
import static com.evnenor.Vemaybay.DomesticSearch.form;
import static com.evnenor.Vemaybay.DomesticSearch.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search form: places through Activity_NoiDi, dates through Activity_Calendar, passengers. */
@RunWith(RobolectricTestRunner.class)
public class Fragment_FlightsTest {

    @Test
    public void roundTripFromDaNangWithTwoDatesAndPassengersOpensTheResults() throws Exception {
        MainActivity main = AppTestSupport.startMain();
        Fragment_Flights f = form(main);
        // Round trip is set first, so the one calendar below takes two taps, departure then
        // return.
        f.Btn_KhuHoi.performClick();

        f.Btn_NoiDi.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        Activity_NoiDi noiDi = next(main, Activity_NoiDi.class);
        noiDi.edtSearch.setText("ba");  // two letters search the list
        // Typing hides the central region's list and shows the search results instead.
        assertEquals(View.VISIBLE, noiDi.lvQuoTe.getVisibility());
        assertEquals(View.GONE, noiDi.linMienTrung.getVisibility());
        noiDi.edtSearch.setText("");
        // Finds DAD's index in the central list so the tap does not depend on the list's order.
        int dad = 0;
        while (!Data.ARR_NOI_DI_TRUNG.get(dad).getMaNuoc().equals("DAD")) dad++;
        noiDi.lvDia_trung.performItemClick(null, dad, dad);
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(noiDi).getResultIntent());
        assertEquals("DAD", f.txtMaNoiDi.getText().toString());

        // round trip: one calendar, a tap for the departure, then one for the return
        f.Btn_NgayDi.performClick();
        asked = shadowOf(main).getNextStartedActivityForResult();
        Activity_Calendar cal = next(main, Activity_Calendar.class);
        Calendar di = Calendar.getInstance();
        // Departure five days ahead keeps it in the future, and the return at seven days stays in
        // range too.
        di.add(Calendar.DAY_OF_MONTH, 5);
        CalendarTaps.day(cal.calendarView, CalendarDay.from(di)).performClick();
        // Lets the calendar redraw after the first tap, so the range check below sees the narrowed
        // days.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Calendar truoc = (Calendar) di.clone();
        truoc.add(Calendar.DAY_OF_MONTH, -1);
        // the return can't be before the departure: the day before is no longer offered
        assertNull(CalendarTaps.day(cal.calendarView, CalendarDay.from(truoc)));
        Calendar ve = (Calendar) di.clone();
        ve.add(Calendar.DAY_OF_MONTH, 2);
        CalendarTaps.day(cal.calendarView, CalendarDay.from(ve)).performClick();
        // The second tap alone finishes the calendar with both dates in its result.
        assertTrue(cal.isFinishing());
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(cal).getResultIntent());
        String ngayDi = Tool.congSoNgay(Tool.getToday(), 5), ngayVe = Tool.congSoNgay(ngayDi, 2);
        // endsWith because the date labels carry text before the date itself.
        assertTrue(f.txtNgayDi.getText().toString().endsWith(ngayDi));
        assertTrue(f.txtNgayVe.getText().toString().endsWith(ngayVe));

        // Spinner position 1 means 2 adults and 1 child, as the final check shows with "2/1/0".
        f.spinSoNguoiLon.setSelection(1);
        f.spinSoTreEm.setSelection(1);
        f.Btn_Search.performClick();
        Intent results = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_ShowCB.class.getName(), results.getComponent().getClassName());
        // The destination is never picked here, so HAN is the form's own default; CHIEU is 2 for a
        // round trip.
        assertEquals("DAD-HAN " + ngayDi + "-" + ngayVe + " 2/1/0 2",
                Data.MA_NOI_DI + "-" + Data.MA_NOI_DEN + " " + Data.NGAY_DI + "-" + Data.NGAY_VE + " "
                        + Data.NGUOI_LON + "/" + Data.TRE_EM + "/" + Data.EM_BE + " " + Data.CHIEU);
    }

    @Test
    public void placeSearchWaitsForTheInternationalListThenShowsItsMatches() throws Exception {
        MainActivity main = AppTestSupport.startMain();
        String quocTe = Tool.load_file_txt(main, Tool.quocTeName);
        // Deleting the saved international list makes the place screen open without it.
        main.deleteFile(Tool.quocTeName);  // not fetched
        form(main).Btn_NoiDi.performClick();
        Activity_NoiDi noiDi = next(main, Activity_NoiDi.class);
        noiDi.edtSearch.setText("ba");
        // With no international list yet, typing leaves the central list on screen.
        assertEquals(View.VISIBLE, noiDi.linMienTrung.getVisibility());

        // the list read after the screen shows, as a long one is
        Tool.save_file_txt(main, quocTe, Tool.quocTeName);
        // Restoring the file and reloading stands in for a long list that finishes reading after
        // the screen shows; the adapter appears only once it is read.
        noiDi.load_jsQuoTe();
        waitUntil(() -> noiDi.lvQuoTe.getAdapter() != null);
        noiDi.edtSearch.setText("bangkok");
        // Idling lets the filter publish its result before the rows are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, noiDi.lvQuoTe.getChildCount());
    }

    @Test
    public void sameOriginAndDestinationIsRefused() throws Exception {
        MainActivity main = AppTestSupport.startMain();
        Fragment_Flights f = form(main);
        // Only the destination is picked; the origin keeps its default, which this test shows is
        // also SGN.
        f.Btn_NoiDen.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        Activity_NoiDi noiDi = next(main, Activity_NoiDi.class);
        int sgn = 0;
        while (!Data.ARR_NOI_DI_NAM.get(sgn).getMaNuoc().equals("SGN")) sgn++;
        noiDi.lvDia_nam.performItemClick(null, sgn, sgn);
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(noiDi).getResultIntent());

        f.Btn_Search.performClick();
        assertEquals(main.getString(R.string.noi_di_khac_noi_den), f.txtMaNoiDen.getError().toString());
        // The refused search starts no screen at all.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
