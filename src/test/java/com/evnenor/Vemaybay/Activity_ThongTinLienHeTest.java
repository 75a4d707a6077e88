/*
 * Robolectric tests of the passenger-and-contact form, run against the stub server. Each test
 * writes the trip into the static Data fields, opens Activity_Details_Flights, waits for its
 * tax-and-fee total, then taps through to Activity_ThongTinLienHe. Child screens (birth-date
 * calendar, baggage, payment method) are built from the intent the form started. Their result is
 * delivered back through that same recorded intent, so each giveBack() must follow the open() of
 * the same child. Expected totals are rebuilt from Data.TONG_TIEN_THUE_PHI as it stands once the
 * form is open, plus or minus what the test chose.
 */
package com.evnenor.Vemaybay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evnenor.Activity_Splash;
import com.evnenor.AppTestSupport;
import com.evnenor.Data.Data;
import com.evnenor.Data.Tool;
import com.evnenor.Model.Model_ThongTinChuyenBay;
import com.evnenor.Model.Model_User;
import com.evnenor.Other.Activity_HinhThucThanhToan;
import com.evnenor.R;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.evnenor.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Passengers and contact, baggage, payment method, promo code and booking, from the flight details. */
@RunWith(RobolectricTestRunner.class)
public class Activity_ThongTinLienHeTest {
    private Context app;
    /**
     * Intent of the screen open() last built; giveBack() replays the child's result against it, so
     * opening a second child before giving back the first would misroute the result.
     */
    private Intent started;

    @Before
    public void setUp() throws Exception {
        // The server runs before any screen is built, since the details total, the baggage list,
        // promo checks and bookings below all wait on its answers.
        AppTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        Activity_Splash splash = Robolectric.buildActivity(Activity_Splash.class).setup().get();
        waitUntil(() -> shadowOf(splash).getNextStartedActivity() != null); // MainActivity: the key is stored
    }

    /** VJ120 SGN-HAN as the search lists it, chosen on Activity_ShowCB; then details and the passenger row. */
    private Activity_ThongTinLienHe openForm(int adt, int chd, int inf) {
        String d = setTrip(adt, chd, inf);
        // The eleven empty slots after the duration are the second-leg fields (connecting airport,
        // times, flight number) that the one-stop booking test fills. Left empty, the flight is a
        // direct VJ120.
        Data.CHUYEN_BAY_DI = new Model_ThongTinChuyenBay("SGN", "Hồ Chí Minh", "Tân Sơn Nhất", "HAN", "Hà Nội", "Nội Bài",
                d, "06:00", d, "08:05", "VJ120", "Eco", "Promo", "0", "1290000", "1500000", "9", "0", "", "0",
                "VietJet Air", "VJ", "Việt Nam", "", "125", "2h 05m", "", "", "", "", "", "", "", "", "", "", "", "1");
        return openDetailsThenForm();
    }

    private String setTrip(int adt, int chd, int inf) {
        // Writes the search state straight into Data, as the search form would: domestic, the
        // given passenger counts, and CHIEU 1, where the round-trip search in Fragment_FlightsTest
        // leaves 2.
        Data.CHIEU = 1; Data.IS_QUOC_TE = 0; Data.NGUOI_LON = adt; Data.TRE_EM = chd; Data.EM_BE = inf;
        // Three days ahead keeps the flight in the future. Data holds the date day-first, while
        // the flight model and the posted dep_datetime use the year-first form returned here.
        Data.NGAY_DI = Tool.congSoNgay(Tool.getToday(), 3);
        return Tool.DMYtoYMD(Data.NGAY_DI);
    }

    private Activity_ThongTinLienHe openDetailsThenForm() {
        // Reset first so the wait below can end only when the details screen has computed a fresh
        // total; a value left over from an earlier test would otherwise pass at once.
        Data.TONG_TIEN_THUE_PHI = 0;
        Activity_Details_Flights details = Robolectric.buildActivity(Activity_Details_Flights.class).setup().get();
        waitUntil(() -> Data.TONG_TIEN_THUE_PHI > 0);
        // Tapping the passenger-name area is what starts the form; open() then asserts that is the
        // started screen.
        details.passengerNameLayout.performClick();
        return open(details, Activity_ThongTinLienHe.class);
    }

    private <T extends Activity> T open(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent from Robolectric's queue, so a second call for
        // the same start returns null and the next line throws.
        started = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), started.getComponent().getClassName());
        // The child is built from the very intent the parent sent, so the extras the form puts
        // there reach it.
        return Robolectric.buildActivity(cls, started).setup().get();
    }

    private void giveBack(Activity from, Activity child) {
        // The child must already have called finish() with its result; otherwise the result code
        // and intent read below are not the ones a real return would deliver.
        assertTrue(child.isFinishing());
        shadowOf(from).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private String total(int vnd) {
        // Mirrors the form's total label: the tong_tien string, the amount as Tool.formatNumber
        // writes it, then the vnd string, separated by single spaces.
        return app.getString(R.string.tong_tien) + " " + Tool.formatNumber(vnd) + " " + app.getString(R.string.vnd);
    }

    private static String text(View v) { return ((TextView) v).getText().toString(); }

    /** Clicks the first enabled day of the month the birth-date calendar shows. */
    private static boolean clickFirstDay(View v) {
        // Only an enabled cell reading "1" counts, so a disabled "1" is skipped and the
        // depth-first walk goes on to the next match.
        if (v instanceof CheckedTextView && v.isEnabled() && text(v).equals("1")) return v.performClick();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (clickFirstDay(((ViewGroup) v).getChildAt(i))) return true;
        return false;
    }

    private void pickBirthDate(Activity_ThongTinLienHe form, View row, int linId, int txtId) {
        row.findViewById(linId).performClick();
        // The row's date area starts Activity_Calendar_NS; the day picked there comes back as the
        // form's activity result.
        Activity_Calendar_NS cal = open(form, Activity_Calendar_NS.class);
        assertTrue(clickFirstDay(cal.calendarView));
        giveBack(form, cal);
        // The row shows the date day-first, so day 1 of any month starts with "01/".
        assertTrue(text(row.findViewById(txtId)).startsWith("01/"));
    }

    private void assertError(TextView field, String message) {
        // getError() is null when no error is set; String.valueOf turns that into "null", so a
        // missing error fails the comparison instead of throwing.
        assertEquals(message, String.valueOf(field.getError()));
    }

    /**
     * With a saved user, the contact fields start filled and there is one row per passenger. Each
     * check_data() call reports the next problem in order: adult names, the child's name and birth
     * date, the infant's birth date, then contact name, phone and email. Error messages append the
     * 1-based row number.
     */
    @Test
    public void rowsPerPassengerContactFromSavedUserAndEachCheckShowsItsMessage() {
        Tool.SAVE_PREFERENCES(app, new Model_User("1", "NamPhuong", "Nguyen Van An", "demo@evnenor.vn", "0912345678", "", "", ""));
        Activity_ThongTinLienHe form = openForm(2, 1, 1);
        assertEquals(2, form.adultContainer.getChildCount());
        assertEquals(1, form.childContainer.getChildCount());
        assertEquals(1, form.infantContainer.getChildCount());
        assertEquals("Nguyen Van An", form.fullNameInput.getText().toString());
        assertEquals("0912345678", form.phoneInput.getText().toString());
        assertEquals("demo@evnenor.vn", form.emailInput.getText().toString());
        assertEquals(total(Data.TONG_TIEN_THUE_PHI), text(form.totalPriceText));

        View adult2 = form.adultContainer.getChildAt(1), child = form.childContainer.getChildAt(0), infant = form.infantContainer.getChildAt(0);
        ((EditText) form.adultContainer.getChildAt(0).findViewById(R.id.item_nguoi_lon_txtHoTen)).setText("Tran Van Binh");
        // Adult 1 is filled, so the first error lands on adult row 2, hence " 2".
        assertFalse(form.check_data());
        assertError(adult2.findViewById(R.id.item_nguoi_lon_txtHoTen), app.getString(R.string.loi_nhap_ho_ten_lh) + " 2");
        ((EditText) adult2.findViewById(R.id.item_nguoi_lon_txtHoTen)).setText("Tran Thi Cuc");
        assertFalse(form.check_data());
        assertError(child.findViewById(R.id.item_tre_em_txtHoTen), app.getString(R.string.loi_nhap_ho_ten_lh2) + " 1");
        ((EditText) child.findViewById(R.id.item_tre_em_txtHoTen)).setText("Tran Van Dung");
        assertFalse(form.check_data());
        assertError(child.findViewById(R.id.item_tre_em_txtNgaySinh), app.getString(R.string.loi_nhap_ngay_sinh2) + " 1");
        pickBirthDate(form, child, R.id.item_tre_em_linNgaySinh, R.id.item_tre_em_txtNgaySinh);
        ((EditText) infant.findViewById(R.id.item_em_be_txtHoTen)).setText("Tran Thi Em");
        assertFalse(form.check_data());
        assertError(infant.findViewById(R.id.item_em_be_txtNgaySinh), app.getString(R.string.loi_nhap_ngay_sinh3) + " 1");
        pickBirthDate(form, infant, R.id.item_em_be_linNgaySinh, R.id.item_em_be_txtNgaySinh);

        // A non-empty two-letter name is still refused, as later are a six-digit phone and an
        // email with nothing after the @.
        form.fullNameInput.setText("An");
        assertFalse(form.check_data());
        assertError(form.fullNameInput, app.getString(R.string.loi_nhap_ho_ten_lh4));
        form.fullNameInput.setText("Nguyen Van An");
        form.phoneInput.setText("091234");
        assertFalse(form.check_data());
        assertError(form.phoneInput, app.getString(R.string.loi_dien_thoai2));
        form.phoneInput.setText("0912345678");
        form.emailInput.setText("demo@");
        assertFalse(form.check_data());
        assertError(form.emailInput, app.getString(R.string.loi_email2));
        form.emailInput.setText("demo@evnenor.vn");
        assertTrue(form.check_data());
    }

    @Test
    public void checkedBaggagePickShowsOnRowAndAddsItsPriceToTotal() {
        Activity_ThongTinLienHe form = openForm(1, 0, 0);
        int fare = Data.TONG_TIEN_THUE_PHI;
        View row = form.adultContainer.getChildAt(0);
        row.findViewById(R.id.item_nguoi_lon_linHanhLyDi).performClick();
        Activity_HanhLyKyGui bag = open(form, Activity_HanhLyKyGui.class);
        ListView list = bag.listView;
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(4, list.getAdapter().getCount()); // VietJet's four options
        // Position 1 is the second of the four options, which the row text below shows as 20 kg
        // for 190,000.
        list.performItemClick(null, 1, 1); // 20 kg, 190,000
        giveBack(form, bag);
        assertEquals("20 kg / 190,000 " + app.getString(R.string.vnd), text(row.findViewById(R.id.item_nguoi_lon_txtHanhLyDi)));
        // Total grows by exactly the chosen bag price: fare + 190000.
        assertEquals(total(fare + 190000), text(form.totalPriceText));
    }

    @Test
    public void payingAtHomeShowsOnRowAndAddsDeliveryFee() {
        Activity_ThongTinLienHe form = openForm(1, 0, 0);
        int fare = Data.TONG_TIEN_THUE_PHI;
        form.paymentMethodLayout.performClick();
        Activity_HinhThucThanhToan pay = open(form, Activity_HinhThucThanhToan.class);
        // Bank transfer is the preselected method when the payment screen opens.
        assertTrue(((RadioButton) pay.findViewById(R.id.hinh_thuc_radChuyenKhoan)).isChecked());
        pay.findViewById(R.id.hinh_thuc_radTaiNha).performClick();
        giveBack(form, pay);
        assertEquals(app.getString(R.string.hinh_thuc_thanh_toan_c) + " " + app.getString(R.string.thanh_toan_tai_nha), text(form.paymentMethodText));
        // Choosing payment at home sets the delivery fee in Data.PHI_GIAO_VE, and the total grows
        // by that 30000.
        assertEquals(30000, Data.PHI_GIAO_VE);
        assertEquals(total(fare + 30000), text(form.totalPriceText));
    }

    @Test
    public void promoCodeEmptyUnknownThenValidLowersTotal() {
        Activity_ThongTinLienHe form = openForm(1, 0, 0);
        int fare = Data.TONG_TIEN_THUE_PHI;
        form.promoButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View apply = dialog.findViewById(R.id.dialog_promo_btnApDungMaGiamGia);
        TextView error = dialog.findViewById(R.id.dialog_promo_txtLoi);
        EditText code = dialog.findViewById(R.id.dialog_promo_txtMaGiamGia);
        apply.performClick();
        // An empty code is refused at once with no wait, while the unknown code's error below
        // arrives only after the server answers.
        assertEquals(app.getString(R.string.nhap_ma_giam_gia), text(error));
        code.setText("KHONGCO");
        apply.performClick();
        waitUntil(() -> text(error).equals(app.getString(R.string.ma_giam_gia_khong_dung)));
        code.setText("EVN50K");
        apply.performClick();
        // A valid code closes the dialog, and the total drops by 50000.
        waitUntil(() -> !dialog.isShowing());
        assertEquals(total(fare - 50000), text(form.totalPriceText));
    }

    @Test
    public void bookingOfOneStopFlightIsPostedWithBothLegsAndItsNumberOpensSuccessScreen() throws Exception {
        Tool.SAVE_PREFERENCES(app, new Model_User("1", "NamPhuong", "Nguyễn Văn An", "demo@evnenor.vn", "0900000000", "", "", ""));
        String d = setTrip(1, 1, 0);
        Data.CHUYEN_BAY_DI = new Model_ThongTinChuyenBay("SGN", "Hồ Chí Minh", "Tân Sơn Nhất", "DAD", "Đà Nẵng", "Đà Nẵng",
                d, "07:00", d, "08:20", "VN120", "Economy", "Economy Saver", "1", "1690000", "2000000", "9", "0", "", "0",
                "Vietnam Airlines", "VN", "Việt Nam", "", "215", "3h 35m", "DAD", "Đà Nẵng", "Đà Nẵng", "HAN",
                "Hà Nội", "Nội Bài", d, "09:20", d, "10:35", "VN164", "1");
        Activity_ThongTinLienHe form = openDetailsThenForm();
        int fare = Data.TONG_TIEN_THUE_PHI;
        View child = form.childContainer.getChildAt(0);
        ((EditText) form.adultContainer.getChildAt(0).findViewById(R.id.item_nguoi_lon_txtHoTen)).setText("Trần Văn Bình");
        ((EditText) child.findViewById(R.id.item_tre_em_txtHoTen)).setText("Tran Van Dung");
        pickBirthDate(form, child, R.id.item_tre_em_linNgaySinh, R.id.item_tre_em_txtNgaySinh);
        form.fullNameInput.setText("Nguyễn Văn An");
        form.phoneInput.setText("0933445566");
        form.emailInput.setText("demo@evnenor.vn");
        form.bookButton.performClick();
        // peek leaves the intent queued so that open() on the success screen can still take it.
        waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);

        // The last booking the server recorded is the one this tap posted.
        Map<String, String> sent = AppTestSupport.server().bookings().get(AppTestSupport.server().bookings().size() - 1);
        assertEquals("Nguyen Van An", sent.get("contact_name"));
        assertEquals("Tran Van Binh", sent.get("pax_data[0][name]"));
        // Passenger index 1 is the child, posted with type "1".
        assertEquals("1", sent.get("pax_data[1][type]"));
        assertEquals("VN120", sent.get("route_data[0][flight_no]"));
        assertEquals("SGN", sent.get("route_data[0][dep_code]"));
        assertEquals("VN164", sent.get("route_data[1][flight_no]"));
        assertEquals("DAD", sent.get("route_data[1][dep_code]"));
        // The second leg leaves DAD at 09:20 on the same day, as given in the flight model.
        assertEquals(d + " 09:20", sent.get("route_data[1][dep_datetime]"));
        // No bag, home delivery or promo was chosen, so the posted total is the details total
        // unchanged.
        assertEquals(String.valueOf(fare), sent.get("total_amount"));
        Activity_DatVeThanhCong done = open(form, Activity_DatVeThanhCong.class);
        assertEquals(sent.get("booking_no"), text(done.bookingCodeView));
        assertEquals("Nguyen Van An", text(done.fullNameView));
        assertEquals("0933445566", text(done.phoneView));
        assertEquals("demo@evnenor.vn", text(done.emailView));
        // the contact saved on the user reaches the server
        waitUntil(() -> AppTestSupport.server().user("1").getString("phone_mobile").equals("0933445566"));
        assertEquals("Nguyen Van An", AppTestSupport.server().user("1").getString("name"));
    }
}
