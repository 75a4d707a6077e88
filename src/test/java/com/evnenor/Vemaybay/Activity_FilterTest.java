package com.evnenor.Vemaybay;

import android.app.Activity;
import android.widget.ListView;

import com.evnenor.AppTestSupport;
import com.evnenor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.evnenor.Vemaybay.DomesticSearch.next;
import static com.evnenor.Vemaybay.DomesticSearch.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The filter of the domestic results: applying it reloads the list from the database. */
@RunWith(RobolectricTestRunner.class)
public class Activity_FilterTest {

    @Test
    public void vietnamAirlinesWithOneStopLeavesOnlyThatFlight() throws Exception {
        Activity_ShowCB show = DomesticSearch.search(AppTestSupport.startMain());
        show.findViewById(R.id.actionbar_showcb_btnFilter).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(show).getNextStartedActivityForResult();
        Activity_Filter filter = next(show, Activity_Filter.class);
        ListView hang = Activity_Filter.s_listview, diemDung = Activity_Filter.s_listviewDiemDung;
        hang.performItemClick(hang.getChildAt(3), 3, 3);  // Vietnam Airlines
        diemDung.performItemClick(diemDung.getChildAt(2), 2, 2);  // one stop
        filter.applyButton.performClick();
        shadowOf(show).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());

        ListView lv = Activity_ShowCB.lv_showCB;
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("VN120", row(lv, 0, R.id.item_show_flights_txtMaChuyenBay));
        assertEquals("VN164", row(lv, 0, R.id.item_show_flights_txtMaChuyenBay2));
    }
}
