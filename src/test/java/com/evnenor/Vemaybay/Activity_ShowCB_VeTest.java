/*
 * Tests the round-trip domestic path through Activity_ShowCB_Ve. A search is made with the
 * round-trip button pressed, and tapping the first outbound row opens the return list. The test
 * then answers the filter by hand, sorts by time and opens the details of the chosen return
 * flight. Finally it saves an unusable key so that a reload's requests fail, and checks that the
 * loading views are hidden anyway.
 */
package com.evnenor.Vemaybay;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evnenor.AppTestSupport;
import com.evnenor.Data.Data;
import com.evnenor.Data.Tool;
import com.evnenor.MainActivity;
import com.evnenor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.evnenor.AppTestSupport.waitUntil;
import static com.evnenor.Vemaybay.DomesticSearch.next;
import static com.evnenor.Vemaybay.DomesticSearch.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Round trip: the return list, its filter and sort, then the details of both flights. */
@RunWith(RobolectricTestRunner.class)
public class Activity_ShowCB_VeTest {
    private static final int MA_CB = R.id.item_show_flights_txtMaChuyenBay;

    @Test
    public void returnListFiltersToVietJetSortsByTimeAndOpensTheDetails() throws Exception {
        MainActivity main = AppTestSupport.startMain();
        DomesticSearch.form(main).Btn_KhuHoi.performClick();
        Activity_ShowCB show = DomesticSearch.search(main);
        // The view passed is null, so only position 0 reaches the listener, which picks the first
        // outbound flight.
        Activity_ShowCB.lv_showCB.performItemClick(null, 0, 0);
        Activity_ShowCB_Ve ve = next(show, Activity_ShowCB_Ve.class);
        ListView lv = ve.lvShow_CB;
        // The return list is for the reverse route, so its first row departs from HAN.
        assertEquals(6, lv.getAdapter().getCount());  // HAN-SGN of the four providers
        assertEquals("HAN", row(lv, 0, R.id.item_show_flights_txtMaNoiDi));

        ve.findViewById(R.id.actionbar_showcb_btnFilter).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(ve).getNextStartedActivityForResult();
        Activity_Filter filter = next(ve, Activity_Filter.class);
        // Row 1 of the filter's airline list is ticked; after Apply only that airline's two
        // flights remain.
        filter.s_listview.performItemClick(filter.s_listview.getChildAt(1), 1, 1);  // VietJet Air
        filter.applyButton.performClick();
        shadowOf(ve).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        // The time sort runs after the filtered list is back, so it orders just those two rows.
        ve.fAction_SapDepTheoThoiGian.performClick();
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("VJ121 VJ159", row(lv, 0, MA_CB) + " " + row(lv, 1, MA_CB));

        lv.performItemClick(null, 0, 0);
        Activity_Details_Flights details = next(ve, Activity_Details_Flights.class);
        assertEquals(View.VISIBLE, details.returnAllLayout.getVisibility());
        // The first return leg in the details is the return flight tapped in row 0.
        TextView chang = details.returnLayout.getChildAt(0).findViewById(R.id.item_details_txtHangMB_MaCB);
        assertEquals("VietJet Air - VJ121", chang.getText().toString());
        // The outbound leg shown is the flight stored in Data.CHUYEN_BAY_DI when row 0 of the
        // outbound list was picked; only the part after " - " is compared.
        assertEquals(Data.CHUYEN_BAY_DI.getFlight_no(), ((TextView) details.departLayout.getChildAt(0)
                .findViewById(R.id.item_details_txtHangMB_MaCB)).getText().toString().split(" - ")[1]);

        // a reload whose three requests all fail (the key is no longer valid) still ends the loading
        Tool.SAVE_PREFERENCES_KEY(ve, "expired");
        ve.fAction_reload.performClick();
        // This list sends three requests, so the counter is awaited at 3 rather than 4.
        waitUntil(() -> Activity_ShowCB.requestCount == 3);
        assertEquals(View.GONE, ve.linLoading.getVisibility());
        assertFalse(ve.mProgressDialog.isShowing());
    }
}
