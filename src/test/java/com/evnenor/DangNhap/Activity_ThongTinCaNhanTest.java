/*
 * Tests the profile screen that MainActivity's header opens once a user is stored: showing the
 * user, editing and saving, failed saves, form checks and sign-out. openProfile reaches it by
 * chaining Activity_DangNhapTest's helpers through a Google login. Each save click shows a
 * progress dialog or sets a field error. An asynchronous reply later ends in a snackbar, which
 * snackbar() waits for. The local server keeps the users it is sent, so signing out and logging in
 * again reads back what was saved.
 */
package com.evnenor.DangNhap;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evnenor.AppTestSupport;
import com.evnenor.Data.Tool;
import com.evnenor.MainActivity;
import com.evnenor.Model.Model_User;
import com.evnenor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.evnenor.AppTestSupport.startMain;
import static com.evnenor.AppTestSupport.viaProxy;
import static com.evnenor.AppTestSupport.waitUntil;
import static com.evnenor.DangNhap.Activity_DangNhapTest.loginGoogle;
import static com.evnenor.DangNhap.Activity_DangNhapTest.openHeader;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile from MainActivity's header: shows, edits, saves through UPDATE_USER, signs out. */
@RunWith(RobolectricTestRunner.class)
public class Activity_ThongTinCaNhanTest {
    private Context app;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        // Reset for the same reason as in Activity_DangNhapTest, since these tests log in through
        // that screen.
        Activity_DangNhap.flag_dn = 0;
    }

    /** Logs in with Google as this e-mail and opens the profile from the new MainActivity's header. */
    private Activity_ThongTinCaNhan openProfile(String email) throws Exception {
        // startMain opens the login screen from the header. The Google login saves a user, so the
        // header of the MainActivity built next opens the profile instead.
        Intent next = loginGoogle(openHeader(startMain(), Activity_DangNhap.class), email);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        return openHeader(main, Activity_ThongTinCaNhan.class);
    }

    private String snackbar(Activity_ThongTinCaNhan tt) {
        // The snackbar view exists only once the reply has been handled, so its presence is what
        // the test waits for.
        waitUntil(() -> tt.findViewById(R.id.snackbar_text) != null);
        return ((TextView) tt.findViewById(R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void editSaveThenSignOutAndTheServerKeptTheChange() throws Exception {
        Activity_ThongTinCaNhan tt = openProfile("binh.le@gmail.com");
        // A new Google user's name is the e-mail's part before '@'. Fields stay disabled until
        // edit is clicked.
        assertEquals("binh.le", tt.nameEditText.getText().toString());
        assertEquals("binh.le@gmail.com", tt.emailEditText.getText().toString());
        assertFalse(tt.nameEditText.isEnabled());

        tt.editButton.performClick();
        assertTrue(tt.nameEditText.isEnabled());
        tt.nameEditText.setText("Lê Văn Bình");
        tt.phoneEditText.setText("0987654321");
        tt.addressEditText.setText("1 Nguyễn Huệ");
        // A successful save updates the stored user, the static header name and the snackbar, and
        // hides the save button.
        tt.saveButton.performClick();
        assertEquals(app.getString(R.string.doi_thong_tin_thanh_cong), snackbar(tt));
        assertEquals("Lê Văn Bình", Tool.GET_USER_FROM_PREFERENCES(app).getHoVaTen());
        assertEquals("Lê Văn Bình", MainActivity.header_txtName.getText().toString());
        assertEquals(View.GONE, tt.saveButton.getVisibility());

        // Sign-out asks for confirmation first. Clicking the positive button clears "User"
        // asynchronously, hence the wait.
        tt.findViewById(R.id.actionbar_btnthoat).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !Tool.IS_EXIST_PREFERENCES(app, "User"));
        assertEquals(app.getString(R.string.chua_dang_nhap), MainActivity.header_txtName.getText().toString());
        assertEquals(View.GONE, MainActivity.header_txtEmail.getVisibility());
        // After sign-out the profile starts MainActivity, whose static header now shows that no
        // one is logged in.
        Intent main = shadowOf(tt).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // logging in again brings back what the server stored
        Activity_ThongTinCaNhan again = openProfile("binh.le@gmail.com");
        // Sign-out removed the local copy, so these values can only come from the server's reply
        // to the second login with the same e-mail.
        assertEquals("Lê Văn Bình", again.nameEditText.getText().toString());
        assertEquals("0987654321", again.phoneEditText.getText().toString());
        assertEquals("1 Nguyễn Huệ", again.addressEditText.getText().toString());
    }

    /** Clicks save and waits for the save failed message. */
    private void saveFails(Activity_ThongTinCaNhan tt) {
        tt.saveButton.performClick();
        // The progress dialog shows at once. Waiting for it to close covers the asynchronous reply
        // before the message is read.
        assertTrue(tt.progressDialog.isShowing());
        waitUntil(() -> !tt.progressDialog.isShowing());
        assertEquals(app.getString(R.string.luu_thong_tin_that_bai), snackbar(tt));
    }

    @Test
    public void refusedSaveNoNetworkOrAnErrorPageShowSaveFailedAndKeepTheStoredUser() throws Exception {
        // startMain stores no user, so one is saved directly. This lets the header open the
        // profile without logging in.
        MainActivity main = startMain();
        // a user the server does not know: it answers {"error":"true",...}
        Tool.SAVE_PREFERENCES(app, new Model_User("999", "Google", "Gone User", "gone@gmail.com", "0912345678", "", "image", ""));
        Activity_ThongTinCaNhan tt = openHeader(main, Activity_ThongTinCaNhan.class);
        tt.editButton.performClick();
        tt.nameEditText.setText("New Name");
        // Same three causes as the login test: the server's refusal, a closed port, then a 502
        // HTML page.
        saveFails(tt);
        viaProxy(0, null, () -> saveFails(tt));
        viaProxy(502, "<html><body>502 Bad Gateway</body></html>", () -> saveFails(tt));
        // A failed save must leave the stored user unchanged and keep the save button, so the user
        // can try again.
        assertEquals("Gone User", Tool.GET_USER_FROM_PREFERENCES(app).getHoVaTen());
        assertEquals(View.VISIBLE, tt.saveButton.getVisibility());
    }

    /**
     * String.valueOf turns a missing error into "null", so the comparison fails instead of
     * throwing. Clearing the error afterwards keeps it from carrying over into the next check.
     */
    private void checkRejected(Activity_ThongTinCaNhan tt, EditText field, String text, int message) {
        field.setText(text);
        tt.saveButton.performClick();
        assertEquals(app.getString(message), String.valueOf(field.getError()));
        field.setError(null);
    }

    @Test
    public void eachFormCheckShowsItsMessageAndSendsNothing() throws Exception {
        Activity_ThongTinCaNhan tt = openProfile("cuong.pham@gmail.com");
        tt.editButton.performClick();
        // Each field is made valid before the next field's cases. That way a failure earlier in
        // the check order cannot be the error that shows.
        tt.phoneEditText.setText("0912345678");
        checkRejected(tt, tt.nameEditText, " ", R.string.loi_nhap_ho_ten);
        // Blank input and the two-character "ab" are both rejected with the same name message.
        checkRejected(tt, tt.nameEditText, "ab", R.string.loi_nhap_ho_ten);
        tt.nameEditText.setText("Phạm Cường");
        checkRejected(tt, tt.emailEditText, "", R.string.loi_email);
        // An empty e-mail and one without '@' get different messages.
        checkRejected(tt, tt.emailEditText, "cuong.pham", R.string.loi_email2);
        tt.emailEditText.setText("cuong.pham@gmail.com");
        checkRejected(tt, tt.phoneEditText, "", R.string.loi_dien_thoai);
        // Nine and twelve digits are rejected. The ten-digit number saved in the first test
        // passes.
        checkRejected(tt, tt.phoneEditText, "091234567", R.string.loi_dien_thoai2);
        checkRejected(tt, tt.phoneEditText, "091234567890", R.string.loi_dien_thoai2);
        // Nothing was sent: no progress dialog, no snackbar, and the stored name is still the one
        // from the Google login.
        assertFalse(tt.progressDialog.isShowing());
        assertNull(tt.findViewById(R.id.snackbar_text));
        assertEquals("cuong.pham", Tool.GET_USER_FROM_PREFERENCES(app).getHoVaTen());
    }
}
