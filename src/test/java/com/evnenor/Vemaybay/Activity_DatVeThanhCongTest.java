/*
 * Tests the booking-success screen: its bank row opens Activity_NganHang, whose list fills from
 * the local server, and both the "book another" row and the back button start a fresh
 * MainActivity. setUp runs the splash once so a key is stored before the screen asks the server
 * for anything. open() sets the static booking code before building, since the screen is built
 * without an Intent. Each way out finishes the screen, so a second instance is built to test the
 * back button.
 */
package com.evnenor.Vemaybay;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evnenor.Activity_Splash;
import com.evnenor.AppTestSupport;
import com.evnenor.MainActivity;
import com.evnenor.Other.Activity_NganHang;
import com.evnenor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.evnenor.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The success screen: the agency's bank accounts, and "book another" / close back to a fresh MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class Activity_DatVeThanhCongTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        Activity_Splash splash = Robolectric.buildActivity(Activity_Splash.class).setup().get();
        // Using get rather than peek in the condition takes the splash's Intent off the queue, so
        // it is not read later as one started by this screen.
        waitUntil(() -> shadowOf(splash).getNextStartedActivity() != null); // MainActivity: the key is stored
    }

    /** As Activity_ThongTinLienHe leaves it after the stand-in answered a booking. */
    private Activity_DatVeThanhCong open() {
        Activity_DatVeThanhCong.maBooking = "EVN100001";
        return Robolectric.buildActivity(Activity_DatVeThanhCong.class).setup().get();
    }

    private static void assertFreshMain(Activity_DatVeThanhCong done) {
        Intent next = shadowOf(done).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // getFlags must equal exactly these two flags, so any extra flag fails the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertTrue(done.isFinishing());
    }

    @Test
    public void bankRowListsTheAgencyAccountsAndBothWaysOutReturnToFreshMain() {
        Activity_DatVeThanhCong done = open();
        done.bankLayout.performClick();
        Intent started = shadowOf(done).getNextStartedActivity();
        assertEquals(Activity_NganHang.class.getName(), started.getComponent().getClassName());
        Activity_NganHang banks = Robolectric.buildActivity(Activity_NganHang.class, started).setup().get();
        ListView list = banks.findViewById(R.id.ngan_hang_lvNganHang);
        // The adapter is set only after the server's reply arrives.
        waitUntil(() -> list.getAdapter() != null);
        // The server answers three accounts. The first row's name, number and branch are compared
        // field by field.
        assertEquals(3, list.getAdapter().getCount());
        android.view.View first = list.getAdapter().getView(0, null, list);
        assertEquals("Ngân hàng TMCP Ngoại thương Việt Nam", ((TextView) first.findViewById(R.id.tknh_tenNganHang)).getText().toString());
        assertEquals("0011004123456", ((TextView) first.findViewById(R.id.tknh_soTaiKhoan)).getText().toString());
        assertEquals("Chi nhánh Sở Giao dịch", ((TextView) first.findViewById(R.id.tknh_chiNhanh)).getText().toString());

        done.otherBookingLayout.performClick();
        assertFreshMain(done);
        // The first screen finished after "book another", so a new one is needed to test the back
        // button.
        Activity_DatVeThanhCong again = open();
        again.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_btnBack).performClick();
        assertFreshMain(again);
    }
}
