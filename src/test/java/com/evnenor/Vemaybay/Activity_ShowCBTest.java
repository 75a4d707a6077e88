package com.evnenor.Vemaybay;

import android.widget.ListView;

import com.evnenor.AppTestSupport;
import com.evnenor.Data.Tool;
import com.evnenor.Model.Model_ThongTinChuyenBay;
import com.evnenor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import static com.evnenor.AppTestSupport.waitUntil;
import static com.evnenor.Vemaybay.DomesticSearch.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Domestic results: the four providers' flights by price, the sorts, prices with taxes, reload. */
@RunWith(RobolectricTestRunner.class)
public class Activity_ShowCBTest {
    private static final int GIA = R.id.item_show_flights_txtGia;

    private static int gia(ListView lv, int i) {
        return Integer.parseInt(row(lv, i, GIA).replaceAll("\\D", ""));
    }

    @Test
    public void listsAllProvidersByPriceSortsShowsTaxedPricesAndReloads() throws Exception {
        Activity_ShowCB show = DomesticSearch.search(AppTestSupport.startMain());
        ListView lv = Activity_ShowCB.lv_showCB;
        int n = lv.getAdapter().getCount();
        Set<String> hang = new HashSet<>();
        for (int i = 0; i < n; i++) {
            hang.add(row(lv, i, R.id.item_show_flights_txtHangMayBay));
            assertTrue(i == 0 || gia(lv, i - 1) <= gia(lv, i));
        }
        assertEquals(4, hang.size());

        show.btn_sap_dep_theo_tg.performClick();
        assertEquals("06:00", row(lv, 0, R.id.item_show_flights_txtGioDi));
        assertEquals("23:10", row(lv, n - 1, R.id.item_show_flights_txtGioDi));

        // the price with taxes and fees is the flight's total_amount
        show.btn_hien_thi_gia_thue_phi.performClick();
        Model_ThongTinChuyenBay dau = Activity_ShowCB.arr_ttchuyenbay.get(0);
        assertEquals(Tool.formatNumber(Integer.parseInt(dau.getTotal_price())), row(lv, 0, GIA));
        assertTrue(Integer.parseInt(dau.getTotal_price()) > Integer.parseInt(dau.getBase_price()));

        show.btn_reload.performClick();
        waitUntil(() -> Activity_ShowCB.requestCount == 4);
        assertEquals(n, lv.getAdapter().getCount());
        assertEquals(Tool.formatNumber(Integer.parseInt(Activity_ShowCB.arr_ttchuyenbay.get(0).getBase_price())), row(lv, 0, GIA));
    }
}
