/*
 * Tests Activity_ShowCB, the domestic results screen, after reaching it through
 * DomesticSearch.search. They cover the not-found panel, the price order and spread of airlines in
 * the list, the time sort with an hour range, the price toggle that adds taxes, and reloads. The
 * screen keeps its list, flights, ranges and reply counter in static fields, which the tests read
 * and set directly. The reload checks compare that counter with the expected number of replies.
 * They also count Volley's NetworkDispatcher threads to see whether a reload started another
 * request queue.
 */
package com.evnenor.Vemaybay;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.android.volley.NetworkDispatcher;
import com.evnenor.AppTestSupport;
import com.evnenor.Data.Tool;
import com.evnenor.MainActivity;
import com.evnenor.Model.Model_ThongTinChuyenBay;
import com.evnenor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import static com.evnenor.AppTestSupport.viaProxy;
import static com.evnenor.AppTestSupport.waitUntil;
import static com.evnenor.Vemaybay.DomesticSearch.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Domestic results: the four providers' flights by price, the sorts, prices with taxes, reload. */
@RunWith(RobolectricTestRunner.class)
public class Activity_ShowCBTest {
    private static final int GIA = R.id.item_show_flights_txtGia;

    /**
     * Keeps only the digits of a row's shown price, so a formatted text such as "1.234.000 đ"
     * parses as 1234000.
     */
    private static int gia(ListView lv, int i) {
        return Integer.parseInt(row(lv, i, GIA).replaceAll("\\D", ""));
    }

    /**
     * Counts the live Volley dispatcher threads in the whole JVM; each started request queue runs
     * its own set of them.
     */
    private static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void noFlightsOrUnreadableRepliesShowNotFoundAndCloseTheDialog() throws Exception {
        MainActivity main = AppTestSupport.startMain();
        DomesticSearch.form(main).txtMaNoiDen.setText("PQC");  // nothing flies SGN-PQC
        Activity_ShowCB show = DomesticSearch.search(main);
        assertEquals(View.VISIBLE, show.lin_khong_tim_thay.getVisibility());
        assertFalse(show.progressDialog.isShowing());
        // replies that are not JSON are counted as well
        viaProxy(200, "<html><body>Service Unavailable</body></html>", () -> {
            show.btn_reload.performClick();
            waitUntil(() -> Activity_ShowCB.requestCount == 4);
        });
        assertFalse(show.progressDialog.isShowing());
    }

    @Test
    public void listsAllProvidersByPriceSortsShowsTaxedPricesAndReloads() throws Exception {
        Activity_ShowCB show = DomesticSearch.search(AppTestSupport.startMain());
        ListView lv = Activity_ShowCB.lv_showCB;
        int n = lv.getAdapter().getCount();
        Set<String> hang = new HashSet<>();
        for (int i = 0; i < n; i++) {
            hang.add(row(lv, i, R.id.item_show_flights_txtHangMayBay));
            // Each price is no lower than the previous one, so the default order is ascending
            // price; row 0 has no predecessor and is skipped.
            assertTrue(i == 0 || gia(lv, i - 1) <= gia(lv, i));
        }
        assertEquals(4, hang.size());

        show.btn_sap_dep_theo_tg.performClick();
        assertEquals("06:00", row(lv, 0, R.id.item_show_flights_txtGioDi));
        assertEquals("23:10", row(lv, n - 1, R.id.item_show_flights_txtGioDi));
        // departure hours 6 to 23 keep the flights leaving at 06:00 and at 23:10
        Activity_ShowCB.s_tuGioKH = 6;
        Activity_ShowCB.s_denGioKH = 23;
        show.search_cb_from_database(1, show);
        assertEquals(n, lv.getAdapter().getCount());
        show.Reset();

        // the price with taxes and fees is the flight's total_amount
        show.btn_hien_thi_gia_thue_phi.performClick();
        Model_ThongTinChuyenBay dau = Activity_ShowCB.arr_ttchuyenbay.get(0);
        // The shown price after the toggle is total_price formatted by Tool.formatNumber, and it
        // is larger than base_price, so the toggle really changed the figure.
        assertEquals(Tool.formatNumber(Integer.parseInt(dau.getTotal_price())), row(lv, 0, GIA));
        assertTrue(Integer.parseInt(dau.getTotal_price()) > Integer.parseInt(dau.getBase_price()));

        // a second reload before the first one's replies: those are not counted, and no request queue is added
        long volley = volleyThreads();
        show.btn_reload.performClick();
        show.btn_reload.performClick();
        // waitUntil may stop as soon as four replies are counted. The pause and the looper idle
        // give late replies from the first reload time to arrive and be handled, so an overcount
        // would show in the checks below.
        waitUntil(() -> Activity_ShowCB.requestCount >= 4 && DomesticSearch.stored() == n);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(volley, volleyThreads());
        assertEquals(4, Activity_ShowCB.requestCount);
        assertEquals(n, lv.getAdapter().getCount());
        // After the reloads the list shows base_price again, so the taxes toggle does not carry
        // over a reload.
        assertEquals(Tool.formatNumber(Integer.parseInt(Activity_ShowCB.arr_ttchuyenbay.get(0).getBase_price())), row(lv, 0, GIA));
    }
}
