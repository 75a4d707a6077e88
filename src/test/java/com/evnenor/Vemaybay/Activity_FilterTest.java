/*
 * Tests Activity_Filter with Robolectric. One test runs the full domestic search and starts the
 * filter for a result from Activity_ShowCB. It ticks an airline row and a stop row, applies, and
 * hands the filter's result intent back by hand so the list is rebuilt. The other tests build the
 * filter on its own after starting the server. They rely on the static range fields of
 * Activity_ShowCB keeping their values between openings, so they set those fields before building
 * the filter and read them after Apply or Back.
 */
package com.evnenor.Vemaybay;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.evnenor.AppTestSupport;
import com.evnenor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.evnenor.Vemaybay.DomesticSearch.next;
import static com.evnenor.Vemaybay.DomesticSearch.row;
import static com.evnenor.Vemaybay.DomesticSearch.slide;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The filter of the domestic results: applying it reloads the list from the database. */
@RunWith(RobolectricTestRunner.class)
public class Activity_FilterTest {

    @Test
    public void vietnamAirlinesWithOneStopLeavesOnlyThatFlight() throws Exception {
        Activity_ShowCB show = DomesticSearch.search(AppTestSupport.startMain());
        show.findViewById(R.id.actionbar_showcb_btnFilter).performClick();
        // The filter is started for a result, so this request is kept and its intent is given to
        // receiveResult below.
        ShadowActivity.IntentForResult asked = shadowOf(show).getNextStartedActivityForResult();
        Activity_Filter filter = next(show, Activity_Filter.class);
        ListView hang = filter.s_listview, diemDung = filter.s_listviewDiemDung;
        hang.performItemClick(hang.getChildAt(3), 3, 3);  // Vietnam Airlines
        diemDung.performItemClick(diemDung.getChildAt(2), 2, 2);  // one stop
        filter.applyButton.performClick();
        // Robolectric does not pass results between activities by itself, so the filter's result
        // intent is delivered to the results screen here.
        shadowOf(show).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());

        ListView lv = Activity_ShowCB.lv_showCB;
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("VN120", row(lv, 0, R.id.item_show_flights_txtMaChuyenBay));
        assertEquals("VN164", row(lv, 0, R.id.item_show_flights_txtMaChuyenBay2));
    }

    /**
     * Builds the filter with no results screen behind it, then idles the main looper so anything
     * posted during setup has run before slide moves the range bars.
     */
    private static Activity_Filter open() {
        AppTestSupport.startServer();
        Activity_Filter filter = Robolectric.buildActivity(Activity_Filter.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();  // laid out
        return filter;
    }

    @Test
    public void reopenedFilterWidensTheAppliedRangesAndOnlyApplyKeepsADrag() {
        // ranges an earlier Apply left narrowed
        Activity_ShowCB.s_tuGia = 2000000;
        Activity_ShowCB.s_denGia = 3000000;
        Activity_ShowCB.s_tuGioKH = 10;
        Activity_ShowCB.s_denGioKH = 14;
        Activity_Filter filter = open();
        // Only the low thumb (0) of each bar is dragged to its start. So after Apply the lower
        // bounds become 0 and the upper bounds keep 3000000 and 14, giving "0-3000000 0-14".
        slide(filter.priceRangeBar, 0);
        slide(filter.hourRangeBar, 0);
        filter.applyButton.performClick();
        assertEquals("0-3000000 0-14", Activity_ShowCB.s_tuGia + "-" + Activity_ShowCB.s_denGia + " "
                + Activity_ShowCB.s_tuGioKH + "-" + Activity_ShowCB.s_denGioKH);

        filter = open();
        // The high thumb (1) is moved this time, but Back closes without applying, so s_denGia
        // still holds the 3000000 from the last Apply.
        slide(filter.priceRangeBar, 1);
        filter.findViewById(R.id.actionbar_btnBack).performClick();  // close, not Apply
        assertEquals(3000000, Activity_ShowCB.s_denGia);
    }

    @Test
    public void rowRecycledFromAllIsNotTicked() {
        ListView hang = open().s_listview;
        // Row 0 is freshly inflated. It is then passed as the convertView for position 2, so the
        // adapter must rebind the checkbox for row 2 rather than keep row 0's ticked state.
        View all = hang.getAdapter().getView(0, null, hang);
        hang.getAdapter().getView(2, all, hang);  // the list reuses row 0's view as it scrolls
        assertFalse(((CheckBox) all.findViewById(R.id.item_spin_checkBox)).isChecked());
    }
}
