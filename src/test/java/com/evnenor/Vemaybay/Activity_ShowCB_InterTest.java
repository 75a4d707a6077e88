/*
 * Tests the international path with Robolectric. Each search goes through MainActivity's flight
 * form from SGN. It sets the destination as a picker would return it, builds Activity_ShowCB_Inter
 * from the started intent, and waits until the list has an adapter or the not-found panel is
 * shown. From there the tests check one-way and round-trip rows. They also check the airline
 * filter, which is started for a result and answered by hand, and the range fields the filter
 * writes. The last part covers the details screen opened by tapping a fare. Activity_ShowCB_Inter
 * keeps its airline list and ranges in static fields, which the tests read and set directly.
 */
package com.evnenor.Vemaybay;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evnenor.AppTestSupport;
import com.evnenor.Data.Data;
import com.evnenor.MainActivity;
import com.evnenor.Model.Model_GetChuyenBay;
import com.evnenor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.evnenor.AppTestSupport.waitUntil;
import static com.evnenor.Vemaybay.DomesticSearch.slide;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** International search: MainActivity → Activity_ShowCB_Inter → filter / Activity_Details_Flights. */
@RunWith(RobolectricTestRunner.class)
public class Activity_ShowCB_InterTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, including the one that builds the filter without a search.
        AppTestSupport.startServer();
    }

    /** Splash, then the search form from SGN to the picked destination, then the result list. */
    private Activity_ShowCB_Inter search(String den, boolean khuHoi) {
        MainActivity main = AppTestSupport.startMain();
        Fragment_Flights f = DomesticSearch.form(main);
        // Pressed before the destination is set and Search is clicked, so the search goes out as a
        // round trip.
        if (khuHoi) {
            main.findViewById(R.id.flights_btnKhuHoi).performClick();
        }
        // Calls the fragment's result handler directly with the request code and extras a
        // destination picker would return: "ma" holds the airport code and "vung" holds that code
        // in parentheses.
        f.onActivityResult(f.Request_Code_NoiDen, Activity.RESULT_OK,
                new Intent().putExtra("ma", den).putExtra("vung", "(" + den + ")"));
        main.findViewById(R.id.flights_btnSearchFlights).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Checks that an international destination leads to Activity_ShowCB_Inter before building
        // that activity from the same intent.
        assertEquals(Activity_ShowCB_Inter.class.getName(), next.getComponent().getClassName());
        Activity_ShowCB_Inter inter = Robolectric.buildActivity(Activity_ShowCB_Inter.class, next).setup().get();
        // Stops on either outcome, a list adapter or a visible not-found panel, so searches with
        // and without fares both return here.
        waitUntil(() -> list(inter).getAdapter() != null || inter.findViewById(R.id.showcb_vr_lin_khong_tim_thay).isShown());
        return inter;
    }

    private static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.show_flights_lvShow);
    }

    private static View row(ListView lv, int i) {
        // Passes no convertView, so every call binds a new row. The checks do not depend on which
        // rows the ListView has laid out or recycled.
        return lv.getAdapter().getView(i, null, lv);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Finds a fare by its flight number so the round-trip checks need not rely on list order; an
     * AssertionError is thrown when no row has that number.
     */
    private static int rowOf(ListView lv, String flightNo) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (text(row(lv, i), R.id.item_show_flights_txtMaChuyenBay).equals(flightNo)) return i;
        }
        throw new AssertionError("no row " + flightNo);
    }

    private static int price(View row) {
        // Drops every non-digit, so separators and currency text do not matter: "1,500,000 VND"
        // gives 1500000.
        return Integer.parseInt(text(row, R.id.item_show_flights_txtGia).replaceAll("[^0-9]", ""));
    }

    @Test
    public void oneWaySearchListsFaresCheapestFirstWithoutReturnPart() {
        ListView lv = list(search("BKK", false));

        assertEquals(2, lv.getAdapter().getCount());
        View vj = row(lv, 0), vn = row(lv, 1);
        assertEquals("VJ801", text(vj, R.id.item_show_flights_txtMaChuyenBay));
        assertEquals("VietJet Air", text(vj, R.id.item_show_flights_txtHangMayBay));
        assertEquals("SGN", text(vj, R.id.item_show_flights_txtMaNoiDi));
        assertEquals("BKK", text(vj, R.id.item_show_flights_txtMaNoiDen));
        assertEquals("08:15", text(vj, R.id.item_show_flights_txtGioDi));
        assertEquals("Bay thẳng", text(vj, R.id.item_show_flights_txtDungNghi));
        // On a one-way search the return part of each row is hidden.
        assertEquals(View.GONE, vj.findViewById(R.id.item_show_flights_inter_linChieuVe).getVisibility());
        assertEquals("VN601", text(vn, R.id.item_show_flights_txtMaChuyenBay));
        // The cheaper fare is listed first, which matches rows 0 and 1 in the order the adapter
        // gives them.
        assertTrue(price(vj) < price(vn));
    }

    @Test
    public void roundTripSearchListsBothDirectionsWithTheirOwnStops() {
        ListView lv = list(search("ICN", true));

        assertEquals(2, lv.getAdapter().getCount());
        View ke = row(lv, rowOf(lv, "KE684")), mh = row(lv, rowOf(lv, "MH751"));
        // On a round trip each row shows its return part, with the return leg's own airports,
        // flight number and stop text.
        assertEquals(View.VISIBLE, ke.findViewById(R.id.item_show_flights_inter_linChieuVe).getVisibility());
        assertEquals("ICN", text(ke, R.id.item_show_flights_txtMaNoiDi2));
        assertEquals("SGN", text(ke, R.id.item_show_flights_txtMaNoiDen2));
        assertEquals("KE683", text(ke, R.id.item_show_flights_txtMaChuyenBay2));
        assertEquals(View.VISIBLE, ke.findViewById(R.id.item_show_flights_txtMaChuyenBay2).getVisibility());
        assertEquals("Bay thẳng", text(ke, R.id.item_show_flights_txtDungNghi2));
        assertEquals("MH67", text(mh, R.id.item_show_flights_txtMaChuyenBay2));
        // The second fare has one stop on the way out and another on the way back, shown in the
        // two separate stop fields.
        assertEquals("Một điểm dừng", text(mh, R.id.item_show_flights_txtDungNghi));
        assertEquals("Một điểm dừng", text(mh, R.id.item_show_flights_txtDungNghi2));
    }

    @Test
    public void airlineFilterNarrowsTheListToThatAirline() {
        Activity_ShowCB_Inter inter = search("ICN", false);
        inter.findViewById(R.id.actionbar_showcb_btnFilter).performClick();
        ShadowActivity.IntentForResult open = shadowOf(inter).getNextStartedActivityForResult();
        Activity_Filter_Inter filter = Robolectric.buildActivity(Activity_Filter_Inter.class, open.intent).setup().get();

        // Finds the wanted airline's index in the static airline list. The filter's rows are
        // assumed to be in the same order, so that index is clicked there.
        int k = 0;
        while (!Activity_ShowCB_Inter.arr_airline.get(k).getText().equals("Malaysia Airlines")) k++;
        // getChildAt(k) returns null until the filter's ListView has laid out one child per
        // airline, so the test waits for that first.
        waitUntil(() -> filter.s_listview.getChildCount() == Activity_ShowCB_Inter.arr_airline.size());
        filter.s_listview.performItemClick(filter.s_listview.getChildAt(k), k, k);
        filter.findViewById(R.id.showcb_btn_ApDung).performClick();
        // Delivers the filter's result to the list by hand, as Robolectric does not route it.
        shadowOf(inter).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());

        ListView lv = list(inter);
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("MH751", text(row(lv, 0), R.id.item_show_flights_txtMaChuyenBay));
    }

    @Test
    public void reopenedFilterWidensTheAppliedRanges() {
        // ranges an earlier Apply left narrowed
        Activity_ShowCB_Inter.s_tuGia = 9000000;
        Activity_ShowCB_Inter.s_tuGioKH = 10;
        Activity_Filter_Inter filter = Robolectric.buildActivity(Activity_Filter_Inter.class).setup().get();
        // Runs posted layout work so slide can move the bars' thumbs.
        shadowOf(Looper.getMainLooper()).idle();  // laid out
        slide(filter.priceRangeSeekBar, 0);
        slide(filter.timeRangeSeekBar, 0);
        filter.findViewById(R.id.showcb_btn_ApDung).performClick();
        assertEquals("0 0", Activity_ShowCB_Inter.s_tuGia + " " + Activity_ShowCB_Inter.s_tuGioKH);
    }

    @Test
    public void chosenFareShowsItsLegsTransitDatesAndListedPrice() {
        Activity_ShowCB_Inter inter = search("ICN", false);
        ListView lv = list(inter);
        int i = rowOf(lv, "MH751");
        // The listed price is read before the click so it can be compared with the details' total.
        int listed = price(row(lv, i));
        lv.performItemClick(row(lv, i), i, i);
        Intent next = shadowOf(inter).getNextStartedActivity();
        Activity_Details_Flights d = Robolectric.buildActivity(Activity_Details_Flights.class, next).setup().get();

        // This fare is two legs one way: SGN to KUL, then KUL to ICN. Only the second leg shows a
        // change-of-flight panel naming the transit city.
        assertEquals(2, d.departLayout.getChildCount());
        View leg1 = d.departLayout.getChildAt(0), leg2 = d.departLayout.getChildAt(1);
        assertEquals("MH751", text(leg1, R.id.item_details_txtHangMB_MaCB).split(" - ")[1]);
        assertTrue(text(leg1, R.id.item_details_txtNoiDi).endsWith("(SGN)"));
        assertTrue(text(leg1, R.id.item_details_txtNoiDen).endsWith("(KUL)"));
        // The first leg shows the departure date entered in the search, held in Data.NGAY_DI.
        assertEquals(Data.NGAY_DI, text(leg1, R.id.item_details_txtNgayDi));
        assertEquals(View.GONE, leg1.findViewById(R.id.item_details_linDiemDung).getVisibility());
        assertEquals(View.VISIBLE, leg2.findViewById(R.id.item_details_linDiemDung).getVisibility());
        assertTrue(text(leg2, R.id.item_details_txtDungNghi).startsWith("Thay đổi chuyến bay tại Kuala Lumpur"));
        assertTrue(text(leg2, R.id.item_details_txtNoiDen).endsWith("(ICN)"));
        // One-way, so the whole return section is hidden while the price section is shown.
        assertEquals(View.GONE, d.returnAllLayout.getVisibility());
        assertEquals(View.VISIBLE, d.priceLayout.getVisibility());
        // Both prices are reduced to digits, so the total equals the listed price whatever their
        // formatting.
        assertEquals(listed, Integer.parseInt(d.totalText.getText().toString().replaceAll("[^0-9]", "")));

        // Tapping the passenger section starts the contact-information screen.
        d.passengerNameLayout.performClick();
        assertEquals(Activity_ThongTinLienHe.class.getName(),
                shadowOf(d).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void roundTripFareWithTwoTransitsEachWayShowsAndKeepsEveryStop() {
        Activity_ShowCB_Inter inter = search("HKG", true);
        ListView lv = list(inter);
        int i = rowOf(lv, "VJ624");
        lv.performItemClick(row(lv, i), i, i);
        Activity_Details_Flights d = Robolectric.buildActivity(Activity_Details_Flights.class,
                shadowOf(inter).getNextStartedActivity()).setup().get();

        // Three legs each way means two transits each way; the third row of each side names the
        // second change of flight.
        assertEquals(3, d.departLayout.getChildCount());
        assertTrue(text(d.departLayout.getChildAt(2), R.id.item_details_txtDungNghi).startsWith("Thay đổi chuyến bay tại Hà Nội"));
        assertEquals(3, d.returnLayout.getChildCount());
        assertTrue(text(d.returnLayout.getChildAt(2), R.id.item_details_txtDungNghi).startsWith("Thay đổi chuyến bay tại Đà Nẵng"));
        // the stop rows the booking sends: where each transit is and how long it lasts
        StringBuilder stops = new StringBuilder();
        // The legs with is_transit "1" are the stops. The expected text lists the two outbound
        // stops and then the two return stops, each with its airport code and duration.
        for (Model_GetChuyenBay cb : Data.ARR_GET_CB) {
            if (cb.getIs_transit().equals("1")) stops.append(cb.getDep_code()).append(' ').append(cb.getNice_duration()).append(", ");
        }
        assertEquals("DAD 1h 10m, HAN 1h 35m, HAN 1h 20m, DAD 1h 00m, ", stops.toString());
    }

    @Test
    public void routeWithoutFaresShowsNotFound() {
        Activity_ShowCB_Inter inter = search("NRT", false);
        // With no fares the not-found panel is shown and the list is hidden.
        assertTrue(inter.findViewById(R.id.showcb_vr_lin_khong_tim_thay).isShown());
        assertEquals(View.GONE, list(inter).getVisibility());
    }
}
