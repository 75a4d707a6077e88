/*
 * Tests the cheap-fare calendars with Robolectric. The flight form is submitted with the
 * cheap-fare box ticked, and Activity_ShowVeRe shows a month grid of departure fares. On a round
 * trip a picked day opens Activity_ShowVeRe_Ve for the return, and a picked return day opens
 * Activity_ShowCB. To know what each cell should read, the tests query the server's /api/cheap for
 * both provider codes and wait until every day shows the lower fare. They also push hand-made
 * replies into the activities' merge methods to check late replies, partial replies and the limits
 * on paging.
 */
package com.evnenor.Vemaybay;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnenor.AppTestSupport;
import com.evnenor.Data.Data;
import com.evnenor.Data.Tool;
import com.evnenor.MainActivity;
import com.evnenor.Model.Model_ThongTinChuyenBay;
import com.evnenor.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.GregorianCalendar;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.evnenor.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Cheap-fare calendars: search with flights_chkSanVeRe ticked, Activity_ShowVeRe, Activity_ShowVeRe_Ve, Activity_ShowCB. */
@RunWith(RobolectricTestRunner.class)
public class Activity_ShowVeReTest {
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    /**
     * month1 is the first day of next month; the departure and return days picked in the
     * round-trip tests are the 20th and 25th of that month.
     */
    private final LocalDate today = LocalDate.now(), month1 = today.plusMonths(1).withDayOfMonth(1);

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    /** Splash, MainActivity's search form (default SGN to HAN) with the cheap-fare box ticked, search. */
    private Activity_ShowVeRe searchCheap(boolean khuHoi) throws Exception {
        MainActivity main = AppTestSupport.startMain();
        // The trip type is chosen before the box is ticked, and with the box ticked Search must
        // open the cheap-fare calendar rather than the flight list.
        main.findViewById(khuHoi ? R.id.flights_btnKhuHoi : R.id.flights_btnMotChieu).performClick();
        ((CheckBox) main.findViewById(R.id.flights_chkSanVeRe)).setChecked(true);
        main.findViewById(R.id.flights_btnSearchFlights).performClick();
        Activity_ShowVeRe di = Robolectric.buildActivity(Activity_ShowVeRe.class, next(main, Activity_ShowVeRe.class)).setup().get();
        // it opens on the departure's month (today + 3)
        waitForLowestFares(di.findViewById(R.id.gridview), "SGN", "HAN", today.plusDays(3));
        return di;
    }

    /**
     * Fails unless the next started activity is the expected class, then returns its intent for
     * building that activity.
     */
    private static Intent next(Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Matches grid items against LocalDate.toString(), so the adapter's items are yyyy-MM-dd
     * strings; an AssertionError is thrown when the date is not in the grid.
     */
    private static int cell(GridView g, LocalDate d) {
        for (int p = 0; p < g.getAdapter().getCount(); p++) {
            if (g.getAdapter().getItem(p).equals(d.toString())) return p;
        }
        throw new AssertionError("no cell " + d);
    }

    private static View view(GridView g, LocalDate d) {
        return g.getAdapter().getView(cell(g, d), null, g);
    }

    private static void tap(GridView g, LocalDate d) {
        // Clicks the cell with a freshly bound view and its position; the id passed is 0.
        g.performItemClick(view(g, d), cell(g, d), 0);
    }

    /** Waits until every day of d's month shows the lower of VJ's and BL's fares from dep to arv. */
    private static void waitForLowestFares(GridView g, String dep, String arv, LocalDate d) throws Exception {
        LocalDate first = d.withDayOfMonth(1);
        // Both providers' fares are fetched once, before polling, and the waitUntil loop then
        // compares every day of the month with them.
        long[] vj = fares("VJ", dep, arv, first), bl = fares("BL", dep, arv, first);
        waitUntil(() -> {
            for (int day = 1; day <= first.lengthOfMonth(); day++) {
                // A day where both arrays hold Long.MAX_VALUE has no fare and must show empty
                // text. Otherwise the lower fare is shown in thousands using integer division:
                // 1250500 gives 1250, then "1,250k".
                long min = Math.min(vj[day], bl[day]);
                String want = min == Long.MAX_VALUE ? "" : new DecimalFormat("###,###").format(min / 1000) + "k";
                if (!((TextView) view(g, first.withDayOfMonth(day)).findViewById(R.id.price)).getText().toString().equals(want)) return false;
            }
            return true;
        });
    }

    /** The stand-in's cheapest fare of each day of the month, asked directly. */
    private static long[] fares(String p, String dep, String arv, LocalDate first) throws Exception {
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("dep_code", dep)
                .addFormDataPart("arv_code", arv).addFormDataPart("outbound_date", first.toString())
                .addFormDataPart("adt_count", "1").addFormDataPart("chd_count", "0").addFormDataPart("inf_count", "0")
                .addFormDataPart("provider_code", p).build();
        // The base URL comes from the evnenor.server system property, and the key saved in the
        // app's preferences is sent as a header.
        Request r = new Request.Builder().url(System.getProperty("evnenor.server") + "/api/cheap").post(body)
                .addHeader("NP-API-KEY", Tool.GET_PREFERENCES_KEY(RuntimeEnvironment.getApplication())).build();
        // Only data.outbound is read, even when asking for the return route, with days keyed by
        // the strings "1" to "31".
        JSONObject out = new JSONObject(new OkHttpClient().newCall(r).execute().body().string())
                .getJSONObject("data").getJSONObject("outbound");
        // Index 0 stays unused so that the day number is the index. An empty value becomes
        // Long.MAX_VALUE, so Math.min picks the other provider's fare.
        long[] f = new long[32];
        // JSONObject.getString throws when a key is absent, so every reply must list all 31 days,
        // even for shorter months.
        for (int day = 1; day <= 31; day++) f[day] = out.getString("" + day).isEmpty() ? Long.MAX_VALUE : Long.parseLong(out.getString("" + day));
        return f;
    }

    /** What a provider's callback does with a reply whose only fare is 1,000 VND on day 15 of direction key. */
    private static void reply(String key, Runnable merge) {
        // Data.JS_VE_RE is shared, so it is written and merged while holding Data.class's lock.
        // Other code synchronized on that class cannot run between the write and the merge.
        synchronized (Data.class) {
            // The reply's only fare is "1000" on day 15, under "outbound" or "inbound" as given.
            Data.JS_VE_RE = "{\"data\":{\"" + key + "\":{\"15\":\"1000\"}}}";
            merge.run();
        }
    }

    private static String price(GridView g, LocalDate d) {
        // Runs updates posted to the main looper, such as a merge's refresh, before the cell is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) view(g, d).findViewById(R.id.price)).getText().toString();
    }

    private static String title(LocalDate d) {
        // GregorianCalendar months start at 0, hence the -1. The text uses the same "MMMM yyyy"
        // pattern expected in the calendar title.
        return android.text.format.DateFormat.format("MMMM yyyy", new GregorianCalendar(d.getYear(), d.getMonthValue() - 1, 1)).toString();
    }

    private static boolean snackbar(View v, String text) {
        // startsWith lets a message that begins with the resource text match; the rest of the tree
        // is searched depth first.
        if (v.getId() == R.id.snackbar_text && ((TextView) v).getText().toString().startsWith(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (snackbar(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static void waitForSnackbar(Activity a, int res) {
        waitUntil(() -> snackbar(a.getWindow().getDecorView(), a.getString(res)));
    }

    /** Round trip: the departure calendar on next month, then its 20th opens the return calendar. */
    private Activity_ShowVeRe_Ve pickDepartureOn20thOfNextMonth() throws Exception {
        Activity_ShowVeRe di = searchCheap(true);
        GridView g = di.findViewById(R.id.gridview);
        // If the departure day is still in this month the calendar opens here, so it is paged once
        // to next month, whose fares are awaited.
        if (today.plusDays(3).isBefore(month1)) {
            di.findViewById(R.id.next).performClick();
            waitForLowestFares(g, "SGN", "HAN", month1);
        }
        tap(g, month1.withDayOfMonth(20));
        return Robolectric.buildActivity(Activity_ShowVeRe_Ve.class, next(di, Activity_ShowVeRe_Ve.class)).setup().get();
    }

    @Test
    public void roundTripPicksBothDaysOnTheCheapestFaresThenListsTheirFlights() throws Exception {
        LocalDate ngayDi = month1.withDayOfMonth(20), ngayVe = month1.withDayOfMonth(25);
        Activity_ShowVeRe_Ve ve = pickDepartureOn20thOfNextMonth();
        GridView g = ve.findViewById(R.id.gridview);
        waitForLowestFares(g, "HAN", "SGN", month1);
        // A return five days before the departure is refused with a snackbar, and nothing is
        // started.
        tap(g, ngayDi.minusDays(5));
        waitForSnackbar(ve, R.string.loi_chon_ngay_ve_sau_ngay_di);
        assertNull(shadowOf(ve).peekNextStartedActivity());
        tap(g, ngayVe);

        Activity_ShowCB cb = Robolectric.buildActivity(Activity_ShowCB.class, next(ve, Activity_ShowCB.class)).setup().get();
        assertEquals(ngayDi.format(DMY), cb.txtNgayDi.getText().toString());
        ListView list = cb.findViewById(R.id.show_flights_lvShow);
        // Waits for both the outbound list and the static return list to be filled.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 && Activity_ShowCB.arr_ttchuyenbay_cv.size() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every outbound flight leaves on the picked departure day, and every return flight on
            // the picked return day.
            assertEquals(ngayDi.toString(), ((Model_ThongTinChuyenBay) list.getAdapter().getItem(i)).getDep_date());
        }
        for (Model_ThongTinChuyenBay f : Activity_ShowCB.arr_ttchuyenbay_cv) assertEquals(ngayVe.toString(), f.getDep_date());
    }

    @Test
    public void returnCalendarShowsTheFaresOfTheMonthOnScreenWhenPagedBack() throws Exception {
        Activity_ShowVeRe_Ve ve = pickDepartureOn20thOfNextMonth();
        GridView g = ve.findViewById(R.id.gridview);
        waitForLowestFares(g, "HAN", "SGN", month1);
        // a late reply for the month left behind stays out of the next one's cells
        GregorianCalendar asked = (GregorianCalendar) ve.month.clone();
        ve.findViewById(R.id.next).performClick();
        reply("inbound", () -> ve.loadJsonChieuVe(ve, asked));
        // Waiting for every cell of the new month to match the server's fares shows that the
        // day-15 fare of 1,000 from the late reply did not reach it.
        waitForLowestFares(g, "HAN", "SGN", month1.plusMonths(1));
        ve.findViewById(R.id.previous).performClick();
        waitForLowestFares(g, "HAN", "SGN", month1);
        assertEquals(0, g.getAdapter().getCount() % 7); // whole weeks
        // a reply without some days: those have no fare, the others are merged
        reply("inbound", () -> ve.loadJsonChieuVe(ve, ve.month));
        // Merging into the month on screen turns day 15 into "1k" (1000 / 1000) and keeps the
        // no-result panel hidden.
        assertEquals("1k", price(g, month1.withDayOfMonth(15)));
        assertEquals(View.GONE, ve.noResultLayout.getVisibility());
        // no earlier than the departure's month
        ve.findViewById(R.id.previous).performClick();
        waitForSnackbar(ve, R.string.loi_prev);
        // After the refused step the title still names the departure's month.
        assertEquals(title(month1), ((TextView) ve.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void oneWayCalendarStaysWithinItsMonthsRefusesPastDaysAndSetsTheDeparture() throws Exception {
        Activity_ShowVeRe di = searchCheap(false);
        GridView g = di.findViewById(R.id.gridview);
        TextView title = di.findViewById(R.id.title);
        // When the departure day is already in next month the calendar opened there, so it is
        // stepped back to this month, which is allowed.
        if (!today.plusDays(3).isBefore(month1)) {
            di.findViewById(R.id.previous).performClick();
            waitForLowestFares(g, "SGN", "HAN", today);
        }
        // Any month before the current one is refused.
        di.findViewById(R.id.previous).performClick();
        waitForSnackbar(di, R.string.loi_prev);
        // On the 1st there is no earlier day of this month to tap, so the past-day check runs only
        // from the 2nd onward.
        if (today.getDayOfMonth() > 1) {
            tap(g, today.minusDays(1));
            waitForSnackbar(di, R.string.chon_ngay_di_sau_ngay);
            assertNull(shadowOf(di).peekNextStartedActivity());
        }

        // a late reply for the month left behind stays out of the next one's cells
        GregorianCalendar asked = (GregorianCalendar) di.month.clone();
        // Ten steps forward, each waited on; the late reply for the starting month is pushed right
        // after the first step.
        for (int k = 1; k <= 10; k++) {
            di.findViewById(R.id.next).performClick();
            if (k == 1) reply("outbound", () -> di.loadJsonChieuDi(di, asked));
            waitForLowestFares(g, "SGN", "HAN", today.plusMonths(k));
        }
        // An eleventh step is refused, so ten months ahead is the last month the calendar shows.
        di.findViewById(R.id.next).performClick();
        waitForSnackbar(di, R.string.loi_next);
        LocalDate last = today.plusMonths(10);
        assertEquals(title(last), title.getText().toString());
        assertEquals(0, g.getAdapter().getCount() % 7); // whole weeks
        // a reply without some days: those have no fare, the others are merged
        reply("outbound", () -> di.loadJsonChieuDi(di, di.month));
        assertEquals("1k", price(g, last.withDayOfMonth(15)));
        assertEquals(View.GONE, di.notFoundLayout.getVisibility());
        // Tapping day 15 opens Activity_ShowCB and stores that day, formatted dd/MM/yyyy, in
        // Data.NGAY_DI.
        tap(g, last.withDayOfMonth(15));
        next(di, Activity_ShowCB.class);
        assertEquals(last.withDayOfMonth(15).format(DMY), Data.NGAY_DI);
    }
}
