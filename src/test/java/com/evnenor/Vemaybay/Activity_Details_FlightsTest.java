/*
 * Tests Activity_Details_Flights for domestic flights. The first test searches from MainActivity's
 * form through DomesticSearch, picks the VN120 row and checks its legs, its per-passenger prices
 * and total, and the contact row. The second test sets the static Data fields directly for a round
 * trip with a one-stop return, and checks the booking rows built in Data.ARR_GET_CB. It then calls
 * showDomesticPrice with decimal amounts, which must hide the price block. Both tests wait for
 * priceLayout to become visible, because prices arrive asynchronously.
 */
package com.evnenor.Vemaybay;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evnenor.AppTestSupport;
import com.evnenor.Data.Data;
import com.evnenor.Data.Tool;
import com.evnenor.MainActivity;
import com.evnenor.Model.Model_GetChuyenBay;
import com.evnenor.Model.Model_ThongTinChuyenBay;
import com.evnenor.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.evnenor.AppTestSupport.waitUntil;
import static com.evnenor.Vemaybay.DomesticSearch.next;
import static com.evnenor.Vemaybay.DomesticSearch.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Details of a domestic flight: its legs and the price TINH_TIEN_ND gives for the passengers. */
@RunWith(RobolectricTestRunner.class)
public class Activity_Details_FlightsTest {

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void oneStopFlightShowsBothLegsAndThePriceOfTwoAdultsAndAChild() throws Exception {
        MainActivity main = AppTestSupport.startMain();
        // Index 1 of each spinner gives 2 adults and 1 child, as the "2 1 3" count check below
        // confirms; the tax count is all 3 passengers.
        DomesticSearch.form(main).spinSoNguoiLon.setSelection(1);
        DomesticSearch.form(main).spinSoTreEm.setSelection(1);
        Activity_ShowCB show = DomesticSearch.search(main);
        ListView lv = Activity_ShowCB.lv_showCB;
        int vn120 = 0;
        while (!row(lv, vn120, R.id.item_show_flights_txtMaChuyenBay).equals("VN120")) vn120++;
        // The total is read at the same index as the clicked row, so it belongs to that flight.
        String tongTien = Activity_ShowCB.arr_ttchuyenbay.get(vn120).getTotal_price();
        lv.performItemClick(null, vn120, vn120);

        Activity_Details_Flights d = next(show, Activity_Details_Flights.class);
        // A one-stop flight gives two leg views; the second leg leaves from the stop.
        assertEquals(2, d.departLayout.getChildCount());
        assertEquals("Vietnam Airlines - VN164", text(d.departLayout.getChildAt(1), R.id.item_details_txtHangMB_MaCB));
        assertEquals("Đà Nẵng", text(d.departLayout.getChildAt(1), R.id.item_details_txtNoiDi));
        assertEquals(View.GONE, d.returnAllLayout.getVisibility());

        waitUntil(() -> d.priceLayout.getVisibility() == View.VISIBLE);
        // Prices are shown formatted; dropping every non-digit, such as separators and the
        // currency text, leaves the plain integer.
        int nguoiLon = Integer.parseInt(d.adultPriceText.getText().toString().replaceAll("\\D", ""));
        int treEm = Integer.parseInt(d.childPriceText.getText().toString().replaceAll("\\D", ""));
        int thuePhi = Integer.parseInt(d.taxPriceText.getText().toString().replaceAll("\\D", ""));
        assertEquals("2 1 3", d.adultCountText.getText() + " " + d.childCountText.getText() + " " + d.taxCountText.getText());
        // the total is the fares for the passengers plus taxes and fees, as the results listed it
        assertEquals(2 * nguoiLon + treEm + thuePhi, Integer.parseInt(tongTien));
        // The total text is formatNumber of the same total, a space, then the currency string.
        assertEquals(Tool.formatNumber(Integer.parseInt(tongTien)) + " " + d.getString(R.string.vnd), d.totalText.getText().toString());

        d.passengerNameLayout.performClick();
        assertEquals(Activity_ThongTinLienHe.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void roundTripKeepsTheOneStopReturnsSecondLegAndADecimalAmountHidesThePrice() throws Exception {
        AppTestSupport.startMain();
        // Departure 3 days and return 5 days from today, both turned from day-month-year into
        // year-month-day.
        String di = Tool.DMYtoYMD(Tool.congSoNgay(Tool.getToday(), 3)), ve = Tool.DMYtoYMD(Tool.congSoNgay(Tool.getToday(), 5));
        // The screen reads these static fields, not an Intent: CHIEU 2 with CHUYEN_BAY_VE set for
        // the return, and one adult only.
        Data.CHIEU = 2; Data.IS_QUOC_TE = 0; Data.NGUOI_LON = 1; Data.TRE_EM = 0; Data.EM_BE = 0;
        Data.CHUYEN_BAY_DI = new Model_ThongTinChuyenBay("SGN", "Hồ Chí Minh", "Tân Sơn Nhất", "HAN", "Hà Nội", "Nội Bài",
                di, "06:00", di, "08:05", "VJ120", "Eco", "Promo", "0", "1290000", "1500000", "9", "0", "", "0",
                "VietJet Air", "VJ", "Việt Nam", "", "125", "2h 05m", "", "", "", "", "", "", "", "", "", "", "", "1");
        Data.CHUYEN_BAY_VE = new Model_ThongTinChuyenBay("HAN", "Hà Nội", "Nội Bài", "DAD", "Đà Nẵng", "Đà Nẵng",
                ve, "12:10", ve, "13:30", "VN171", "Economy", "Economy Saver", "1", "1710000", "2000000", "9", "0", "", "0",
                "Vietnam Airlines", "VN", "Việt Nam", "", "235", "3h 55m", "DAD", "Đà Nẵng", "Đà Nẵng", "SGN",
                "Hồ Chí Minh", "Tân Sơn Nhất", ve, "14:40", ve, "16:05", "VN131", "0");
        Activity_Details_Flights d = Robolectric.buildActivity(Activity_Details_Flights.class).setup().get();

        assertEquals(2, d.returnLayout.getChildCount());
        // The booking rows hold the outbound flight's single leg at 0 and the return's first leg
        // at 1, which puts the second leg at 2.
        Model_GetChuyenBay leg = Data.ARR_GET_CB.get(2); // the booking's row for the return's second leg
        assertEquals("VN131 DAD SGN " + ve + " 14:40 " + ve + " 16:05", leg.getFlight_no() + " " + leg.getDep_code() + " "
                + leg.getArv_code() + " " + leg.getDep_datetime() + " " + leg.getArv_datetime());

        // Waiting for the block to show first means that hiding it can come only from the call
        // below.
        waitUntil(() -> d.priceLayout.getVisibility() == View.VISIBLE);
        // The amounts here have decimal parts, and with them the price block must be hidden rather
        // than shown.
        d.showDomesticPrice(new JSONObject("{\"data\":{\"adt_base_price\":\"1290000.5\",\"total_amount\":\"3390000.5\"}}"));
        assertEquals(View.GONE, d.priceLayout.getVisibility());
    }
}
